/*
 * Parameters for the SDK init call, on top of the common fields that ApiRequest fills at
 * construction. guid has a getter like every other field, so it is signed whenever it is set; a
 * field left null is skipped.
 */
package com.lanmera.sdk.model.api.request;

/** 初始化SDK 请求参数 
 *
 */
public class InitSdkRequest extends ApiRequest {
	private String deviceParam;//; false	设备参数	下列二者之一不能为空<br>iDFA和hdmidentifier 需要上送加密json后的设备参数给服务端 如：()<br /><br />
	private String guid;
	private String pushMedia;//; false	推送媒体	
    private String first;
    public String getDeviceParam() {
        return deviceParam;
    }

    public String getFirst() {
        return first;
    }

    public void setDeviceParam(String deviceParam) {
        this.deviceParam = deviceParam;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getPushMedia() {
		return pushMedia;
	}
	public void setPushMedia(String pushMedia) {
		this.pushMedia = pushMedia;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
}
