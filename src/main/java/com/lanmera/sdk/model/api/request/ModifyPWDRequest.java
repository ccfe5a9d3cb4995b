/*
 * Parameters for resetting a password through either a mobile number or an email address, checked
 * by the matching verification code. The new password is hashed when it is set, and connect signs
 * all fields that are set.
 */
package com.lanmera.sdk.model.api.request;

import com.lanmera.sdk.utils.Md5Utils;

/** 根据邮箱重设密码
 */
public class ModifyPWDRequest extends ApiRequest {
	private String mobile;//; false	手机号	在mobile和email字段二者之一必填
	private String email;//; false	邮箱地址	在mobile和email字段二者之一必填
	private String verifyCode;//; header	是	根据不同的方式上送手机验证码或邮箱验证码	
	private String newPassword;//; header	是	登录密码	Md5Utils加密
	private String first;//; true	是	是否首次调用该接口	1:是，0:否
	private String mmsId;

	public String getMmsId() {
		return mmsId;
	}
	public void setMmsId(String mmsId) {
		this.mmsId = mmsId;
	}
	public String getMobile() {
		return mobile;
	}
	public String getEmail() {
		return email;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public String getNewPassword() {
		return newPassword;
	}
	public String getFirst() {
		return first;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	/**
	 * Hashing happens here, so callers must pass the plain new password; an already hashed value
	 * would be hashed a second time.
	 */
	public void setNewPassword(String newPassword) {
		this.newPassword = Md5Utils.getMD5String(newPassword);
	}
	public void setFirst(String first) {
		this.first = first;
	}
}
