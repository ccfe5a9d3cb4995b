/*
 * Login parameters for the account named by passport; connect signs them with the common fields.
 */
package com.lanmera.sdk.model.api.request;

import com.lanmera.sdk.utils.Md5Utils;

/** 登录请求参数
 */
public class LoginRequest extends ApiRequest {
	private String passport;//; header	是	登录用户名，最小长度为4，唯一
	private String password;//; false	当登录方式为1时必填	密码
	private String newPassword;//; false	当登录方式为2时必填	新密码
	private String first;//; false	是否首次调用该接口	1:是，0:否
	public String getPassport() {
		return passport;
	}
	public String getPassword() {
		return password;
	}
	public String getNewPassword() {
		return newPassword;
	}
	public String getFirst() {
		return first;
	}
	public void setPassport(String passport) {
		this.passport = passport;
	}
	/**
	 * The setter stores the MD5 of the given text rather than the text itself, so getPassword and
	 * the sign both see the digest. newPassword, by contrast, is kept exactly as given.
	 */
	public void setPassword(String password) {
		this.password = Md5Utils.getMD5String(password);
	}
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	
}
