package sdk.request;

import org.json.JSONObject;

import callback.ReportCallback;

/**
 * 空回调
 */
class EmptyCallback implements ReportCallback {
    EmptyCallback(SdkRequestManager sdkRequestManager) {
    }

    @Override
    public void onStringResult(String info) {
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
    }
}
