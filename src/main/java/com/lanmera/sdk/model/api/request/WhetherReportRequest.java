/*
 * Report-check parameters: a media id and a user id on top of the signed common fields.
 */
package com.lanmera.sdk.model.api.request;

/**
 * 是否上报dafa
 * 
 *
 */
public class WhetherReportRequest extends ApiRequest {

    /**
     * As an int, mediaId is boxed by its getter and is never null, so connect always signs it, as
     * mediaId=0 when it was never set.
     */
    private int mediaId;
    private String userId;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
