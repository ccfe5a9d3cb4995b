/*
 * Parameters for binding an email address to the account named by passport, checked by the code
 * sent to that address. connect signs these fields together with the inherited common fields and
 * skips any field left null.
 */
package com.lanmera.sdk.model.api.request;

/** 绑定邮箱请求
 */
public class BindEmailRequest extends ApiRequest {
	private String passport;//	是	登录用户名，唯一	登录用户名，唯一。
	private String email;//	是	待绑定的邮箱地址	
	private String verifyCode;//	是	待绑定的邮箱收到的验证码	
	private String bindType;//否	已注册用户，则值为1	值为1，则代表邮箱已注册，则进行邮箱直接绑定。值为2代表邮箱未注册，则先进行邮箱注册。若为2，则后续进行修改密码、重设密码不校验该新密码
	private String first;//	是	是否首次调用该接口	1:是，0:否
	/**
	 * When mmsId is left null it is omitted from the sign rather than sent empty.
	 */
	private String mmsId;// 否	创意ID	创意ID 如果来源是从oaid上报而来 需上送该值
	public String getPassport() {
		return passport;
	}
	public String getEmail() {
		return email;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public String getBindType() {
		return bindType;
	}
	public String getFirst() {
		return first;
	}
	public String getMmsId() {
		return mmsId;
	}
	public void setPassport(String passport) {
		this.passport = passport;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	public void setBindType(String bindType) {
		this.bindType = bindType;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	public void setMmsId(String mmsId) {
		this.mmsId = mmsId;
	}
}
