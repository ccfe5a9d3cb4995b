/*
 * Order query parameters: a single platform order number on top of the signed common fields.
 */
package com.lanmera.sdk.model.api.request;

/** 订单查询请求参数
 */
public class OrderInquiryRequest extends ApiRequest {
	private String platformOrder;			//平台订单号

	public String getPlatformOrder() {
		return platformOrder;
	}
	public void setPlatformOrder(String platformOrder) {
		this.platformOrder = platformOrder;
	}
}
