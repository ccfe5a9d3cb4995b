/*
 * Carries a name and an identity number together with the game id and user id, which are read from
 * SdkController when the object is built. It is not an ApiRequest subclass, so connect cannot sign
 * it and it carries no device or channel fields.
 */
package com.lanmera.sdk.model.api.request;

import biu.core.SdkController;

/** 实名制
 */
public class RealNameRequset {
	private String gameId = SdkController.getInstance().getInitParams().getAppId();
	private String userId =SdkController.getInstance().getGameConfig().getUserId();			// 用户id
	private String name;				// 用户姓名
	private String idNum;				// 用户身份证id号码
	public String getGameId() {
		return gameId;
	}
	public String getIdNum() {
		return idNum;
	}
	public String getName() {
		return name;
	}
	public String getUserId() {
		return userId;
	}
	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
