/*
 * Holds the game id and user id read from SdkController at construction. This class does not
 * extend ApiRequest, so it has no common fields, no token and no connect sign.
 */
package com.lanmera.sdk.model.api.request;

import biu.core.SdkController;

/** 是否实名制查询
 */
public class QueryRealNameRequset {
	private String gameId = SdkController.getInstance().getInitParams().getAppId();
	private String userId =SdkController.getInstance().getGameConfig().getUserId();			// 用户id
	
	public String getGameId() {
		return gameId;
	}
	public String getUserId() {
		return userId;
	}
}
