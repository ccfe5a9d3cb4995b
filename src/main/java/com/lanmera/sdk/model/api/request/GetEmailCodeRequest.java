/*
 * Parameters for asking for an email verification code before an email is bound. Each field is
 * stored as given, and a field left null is omitted when connect builds the sign together with the
 * inherited common fields.
 */
package com.lanmera.sdk.model.api.request;

/** 绑定邮箱获取邮箱验证码
 */
public class GetEmailCodeRequest extends ApiRequest {
	private String passport;//	是	登录用户名	6-20位字符，唯一。由字母和数字组成，字母开头，字母区分大小写。
	private String email;//	是	邮箱账号	
	private String bindType;//	否	已注册用户，则值为1	值为1，则代表邮箱已注册，则进行邮箱直接绑定。值为2代表邮箱未注册，则先进行邮箱注册。若为2，则后续进行修改密码、重设密码不校验该新密码
	private String first;//	是	是否首次调用该接口	1:是，0:否
	public String getPassport() {
		return passport;
	}
	public String getEmail() {
		return email;
	}
	public String getBindType() {
		return bindType;
	}
	public String getFirst() {
		return first;
	}
	public void setPassport(String passport) {
		this.passport = passport;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setBindType(String bindType) {
		this.bindType = bindType;
	}
	public void setFirst(String first) {
		this.first = first;
	}
}
