/*
 * Carries one purchase request: price, item name, description and id, the caller's order id, an
 * extra payload, a notify URL, a pay type, an exchange rate and an SDK order id. The fields are
 * public and the setters assign them directly. mSdkOrderId starts null and has no setter here, so
 * it is filled in only by direct field writes.
 */
package com.lanmera.hlsdk.entity;

import java.io.Serializable;

public class PayParams implements Serializable {
    /**
     * 支付金额
     */
    public double mPayMoney;

    /**
     * 道具名称
     */
    public String mGoodsName;

    /**
     * 道具描述
     */
    public String mGoodsDesc;

    /**
     * 道具ID
     */
    public String mGoodsId;

    /**
     * CP订单号
     */
    public String mCpOrderId;

    public String mCpExt;
    /**
     * 支付通知地址
     */
    public String mCpNotifyUrl;

    public int mPayType;

    /**
     * 元宝支付比例
     */
    public int ExchangeGoldRate = 10;

    public String mSdkOrderId = null;

    public PayParams() {

    }

    /**
     * Leaves mCpNotifyUrl, mPayType and mSdkOrderId unset, and replaces the default
     * ExchangeGoldRate of 10 with the argument.
     */
    public PayParams(double money, String goodname, String desc, String goodsId, String orderid, String body, int exchangerate) {
        this.mPayMoney = money;
        this.mGoodsName = goodname;
        this.mGoodsDesc = desc;
        this.mGoodsId = goodsId;
        this.mCpOrderId = orderid;
        this.mCpExt = body;
        // The null test comes first so equals is never called on null; a null or empty payload is
        // stored as "mjext" rather than as given.
        if (body == null || body.equals("")) {
            this.mCpExt = "mjext";
        }
        this.ExchangeGoldRate = exchangerate;
    }

    public void setPayMoney(double money) {
        mPayMoney = money;
    }

    public void setGoodsName(String goodsName) {
        this.mGoodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.mGoodsDesc = goodsDesc;
    }

    public void setGoodsId(String goodsId) {
        this.mGoodsId = goodsId;
    }

    public void setCpOrderId(String orderId) {
        this.mCpOrderId = orderId;
    }

    public void setCpNotifyUrl(String notifyUrl) {
        mCpNotifyUrl = notifyUrl;
    }

    public void setCpExt(String attach) {
        mCpExt = attach;
    }

    public void setPayType(int id) {
        mPayType = id;
    }

    public void setExchangeGoldRate(int exnum) {
        this.ExchangeGoldRate = exnum;
    }
}
