/*
 * Registration parameters for phone, email or registration-free sign-up, chosen by regType; the
 * code does not check that the fields match the chosen type. The password is stored as its MD5
 * digest while every other field is stored as given, and connect signs whatever is non-null.
 */
package com.lanmera.sdk.model.api.request;

import com.lanmera.sdk.utils.Md5Utils;

/**
 * 注册请求参数
 *
 */
public class RegisterRequest extends ApiRequest {
    private String mobile;//; false	注册类型为1的时候，需要传该值进来	手机号码
    private String passport;//; header	是	登录用户名，最小长度为4，唯一
    private String password;//; false	当注册方式为1时，密码为必填	密码
    private String mail;//; false	注册类型为2，可用，需要传邮箱地址
    private String regType;//; false	注册方式（免注册传3/手机方式传1/邮件方式传2）
    private String newPassword;
    private String verifyCode;//; false	验证码（当注册方式为1，该字段必填）
    private String first;//; true	是	是否首次调用该接口	1:是，0:否
    private String oaid;//; false	目前没有权限 需要申请	设设备唯一标志
    private String mmsId;//; false	创意ID 如果来源是从oaid上报而来 需上送该值

    public String getMmsId() {
        return mmsId;
    }

    public void setMmsId(String mmsId) {
        this.mmsId = mmsId;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Only password is hashed on the way in, while newPassword goes through a plain setter.
     * Calling setPassword a second time replaces the stored value with the digest of the new text.
     */
    public void setPassword(String password) {
        this.password = Md5Utils.getMD5String(password);
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getRegType() {
        return regType;
    }

    /**
     * Nothing ties regType to which of mobile, mail, password or verifyCode has been set, so the
     * caller must fill the fields that match the chosen type.
     */
    public void setRegType(String regType) {
        this.regType = regType;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
