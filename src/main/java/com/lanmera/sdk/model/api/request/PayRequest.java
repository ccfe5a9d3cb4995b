/*
 * Parameters for creating an order, signed by connect together with the common fields. Only
 * gameCustomInfo has a default; every other field stays null until it is set, and connect leaves
 * null fields out of the sign.
 */
package com.lanmera.sdk.model.api.request;

/**
 * 支付请求实体
 **/
public class PayRequest extends ApiRequest {
    /**
     * 必填	用户唯一id
     */
    private String userId;
    /**
     * 必填	用户Guid
     */
    private String passport;
    /**
     * 必填	游戏订单号，需保证唯一性
     */
    private String gameOrder;
    /**
     * 必填	商品ID
     */
    private String productId;
    /**
     * 必填	游戏自定义角色id
     */
    private String roleId;
    /**
     * 必填	游戏服务器id
     */
    private String serverId;
    /**
     * 必填	商品名称
     */
    private String productName;
    /**
     * 必填	订单发起人（Default、debug、test, pro, pre）
     */
    private String orderInitiator;
    /**
     * false	第三方自定义信息（游戏侧商品详情逗号隔开，默认为"Default"）
     */
    private String gameCustomInfo;
    /**
     * 必填	订单金额
     */
    private String payMoney;
    /**
     * 必填	订单创建毫秒值时间戳 ; header	是	发送次请求当的毫秒数
     */
    private String first;

    /**
     * The constructor sets gameCustomInfo to Default, so this field is always signed unless a
     * caller sets it back to null.
     */
    public PayRequest() {
        gameCustomInfo = "Default";
    }

    public String getFirst() {
        return first;
    }

    public String getGameCustomInfo() {
        return gameCustomInfo;
    }

    /**
     * The uniqueness of gameOrder is not checked here; the value is only stored.
     */
    public String getGameOrder() {
        return gameOrder;
    }

    public String getOrderInitiator() {
        return orderInitiator;
    }

    public String getPassport() {
        return passport;
    }

    /**
     * payMoney is kept as text and signed exactly as written, so an amount of 6 and an amount of
     * 6.00 produce different signs.
     */
    public String getPayMoney() {
        return payMoney;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Any string is accepted for first, and connect signs it unchanged.
     */
    public void setFirst(String first) {
        this.first = first;
    }

    public void setGameCustomInfo(String gameCustomInfo) {
        this.gameCustomInfo = gameCustomInfo;
    }

    public void setGameOrder(String gameOrder) {
        this.gameOrder = gameOrder;
    }

    public void setOrderInitiator(String orderInitiator) {
        this.orderInitiator = orderInitiator;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
