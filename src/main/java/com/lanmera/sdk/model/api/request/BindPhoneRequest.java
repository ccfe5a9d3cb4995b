/*
 * Parameters for binding a mobile number to the account named by passport, checked by an SMS
 * verification code. connect signs them together with the inherited common fields.
 */
package com.lanmera.sdk.model.api.request;

/**
 * 绑定手机请求参数
 *
 */
public class BindPhoneRequest extends ApiRequest {

    /**
     * Every field is stored exactly as given, without hashing or trimming, so it enters the sign
     * as set. Each getter follows the get-plus-capitalized-name pattern that connect relies on.
     */
    private String passport;//; header	是	登录用户名，最小长度为4，唯一
    private String mobile;    //; header	是	原手机号	
    private String verifyCode;    //; header	是	手机验证码	
    private String first;//; true	是	是否首次调用该接口	1:是，0:否
    private String mmsId;//; false	创意ID 如果来源是从oaid上报而来 需上送该值
    private String bindType;// ; false	3	绑定方式1oaid

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getMmsId() {
        return mmsId;
    }

    public void setMmsId(String mmsId) {
        this.mmsId = mmsId;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
