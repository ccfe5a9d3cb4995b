/*
 * Parameters for asking for an SMS verification code. bindType picks between the mobile and
 * passport fields as the target. connect signs whichever of the four fields are set, together with
 * the inherited common fields.
 */
package com.lanmera.sdk.model.api.request;

/**
 * 获取短信验证码 请求参数
 *
 */
public class GetSmsCodeRequest extends ApiRequest {
    private String mobile;//	是	手机号	
    private String passport;//	是	邮箱地址	
    private String bindType;// ; false	1	绑定方式1手机号码2邮箱地址
    private String first;//; true	是	是否首次调用该接口	1:是，0:否


    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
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

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }


}
