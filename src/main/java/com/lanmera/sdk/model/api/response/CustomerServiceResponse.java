/*
 * Read-only model of the customer-service reply with no setters, so values come only from whatever
 * deserializes it. Check isSuccess and a non-null getData before reading the contact fields.
 */
package com.lanmera.sdk.model.api.response;

/**
 * 联系客服信息返回（/SdkServer/system/customer/infoApple），字段在 data 中
 */
public class CustomerServiceResponse {
    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static nested class, so it is created without an outer response; any contact field absent
     * from the reply stays null.
     */
    public static class Data {
        private String time;    // 客服时间
        private String webUrl;  // 官网地址
        private String email;   // 客服邮箱
        private String weChat;  // 微信公众号
        private String qq;      // 客服QQ
        private String tel;     // 客服电话

        public String getTime() {
            return time;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public String getEmail() {
            return email;
        }

        public String getWeChat() {
            return weChat;
        }

        public String getQq() {
            return qq;
        }

        public String getTel() {
            return tel;
        }
    }
}
