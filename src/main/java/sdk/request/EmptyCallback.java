/*
 * ReportCallback that ignores every string and JSON result; the manager passed to the constructor
 * is not kept.
 */
package sdk.request;

import org.json.JSONObject;

import callback.ReportCallback;

/**
 * 空回调
 */
public class EmptyCallback implements ReportCallback {
    public EmptyCallback(SdkRequestManager sdkRequestManager) {
    }

    @Override
    public void onStringResult(String info) {
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
    }
}
