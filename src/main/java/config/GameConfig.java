/*
 * Mutable session holder reached through SdkController.gameConfig. Startup and login code write
 * the public fields directly. The getters return the fields, some under other names: getUserName
 * returns passport, isRealNameEnabled returns antiaddiction, and getPayBaseUrl returns host.
 */
package config;

/**
 * 游戏配置与登录会话：应用启动时从 biu_* 字符串资源填入，登录后填入账号信息。
 */
public class GameConfig {
    public String appId;
    public String appName;
    public String channelId;
    public int mediaId;
    public String pushChannel;
    public String actionSetId;
    public String appSecretKey;
    public String qiyuKey;

    public String guid;
    public String deviceId;
    public String imsi;
    // 百度上报用的推广标识与 oaid 的 md5
    public String muid;
    public String oaidMd5;
    public int language;

    public String userId;
    public String passport;
    public String nickName;
    /**
     * PhoneBindCallback sets this to an empty string after an unbind.
     */
    public String phone;
    public String email;
    public boolean antiaddiction;
    /**
     * Numeric code; PayOrderTask blocks payment for 2 and 4 when antiaddiction is on.
     */
    public int realNameStatus;
    // 支付地址（payhost 接口返回）与当前订单号
    public String host;
    public String orderId;

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return passport;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public int getLanguage() {
        return language;
    }

    public boolean isRealNameEnabled() {
        return antiaddiction;
    }

    public String getPayBaseUrl() {
        return host;
    }

    public String getOrderId() {
        return orderId;
    }
}
