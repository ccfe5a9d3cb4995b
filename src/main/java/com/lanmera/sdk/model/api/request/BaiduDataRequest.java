/*
 * Parameters for a report, carried on top of the common ApiRequest fields. Every field here is an
 * optional string, and connect signs only the fields that are non-null.
 */
package com.lanmera.sdk.model.api.request;

/**
 * 首次激活请求参数
 *
 */
public class BaiduDataRequest extends ApiRequest {
	private String gameType;//是	游戏类别编号	游戏类别编号，游戏与百度侧约定
	private String convType;//否	转化类型	<p>适用于非默认转化场景，默认转化场景依据百度侧唯一识别码进行识别</p><p>以下为转化类型枚举值：</p><p>注册 = 1</p><p>充值 =7</p>

	private String muid;//否	百度侧推广计划唯一标识码	百度汇川平台为广告创意提供的唯一标识码。后期会追加唯一标识码变更和新增唯一标识码功能，成功变更后会在汇川平台发送变更通知并修改标识码字段值。<p>MUID、Device_id、oaid和gpss_id四个标识码，至少提供一个标识码</p>
	private String androidId;//否	安卓ID	安卓设备ID MD5加密之前的值需要大写
	private String first;
	public String getMuid() {
		return muid;
	}
	public String getAndroidId() {
		return androidId;
	}
	public void setMuid(String muid) {
		this.muid = muid;
	}
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	public String getGameType() {
		return gameType;
	}
	public String getConvType() {
		return convType;
	}
	public void setGameType(String gameType) {
		this.gameType = gameType;
	}
	public void setConvType(String convType) {
		this.convType = convType;
	}
	public String getFirst() {
		return first;
	}
	public void setFirst(String first) {
		this.first = first;
	}


	/**
	 * The underscore is kept in the getter name getOaid_md5, which matches the name connect
	 * derives, so this field is signed under the key oaid_md5.
	 */
	private String oaid_md5;


	public String getOaid_md5() {
		return oaid_md5;
	}

	public void setOaid_md5(String oaid_md5) {
		this.oaid_md5 = oaid_md5;
	}

	/**
	 * Declaring userId after its neighbours does not change its place in the sign, because connect
	 * sorts field names; userId sorts after platformType.
	 */
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
