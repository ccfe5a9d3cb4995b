/*
 * ReportCallback that passes each JSON or string result unchanged to the ReportListener given at
 * construction. The manager argument is ignored, and a null listener fails on the first result.
 */
package sdk.request;

import org.json.JSONObject;

import callback.ReportCallback;
import callback.ReportListener;

/**
 * 转发回调
 */
public class ForwardingCallback implements ReportCallback {
    private final ReportListener callback;

    public ForwardingCallback(SdkRequestManager sdkRequestManager, ReportListener reportListener) {
        this.callback = reportListener;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        this.callback.onJsonResult(jsonObject);
    }

    @Override
    public void onStringResult(String info) {
        this.callback.onStringResult(info);
    }
}
