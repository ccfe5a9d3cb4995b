/*
 * Stores the "host" string from a JSON response into the shared SdkController game config. A
 * missing host only prints the stack trace and leaves the old host in place. String results are
 * ignored.
 */
package sdk.request;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ReportCallback;
import biu.core.SdkController;

/**
 * 支付基地址回调处理
 */
class HostUpdateCallback implements ReportCallback {
    HostUpdateCallback(SdkRequestManager sdkRequestManager) {
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        try {
            SdkController.getInstance().gameConfig.host = jsonObject.getString("host");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStringResult(String info) {
    }
}
