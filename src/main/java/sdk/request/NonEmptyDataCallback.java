/*
 * Delivers the object in a successful response's "data" field to a ReportListener. Responses that
 * report failure, or that carry empty data, are dropped. String results pass straight through.
 */
package sdk.request;

import org.json.JSONObject;

import callback.ReportCallback;
import callback.ReportListener;

public class NonEmptyDataCallback implements ReportCallback {
    private final SdkRequestManager owner;
    private final ReportListener callback;

    public NonEmptyDataCallback(SdkRequestManager sdkRequestManager, ReportListener reportListener) {
        this.owner = sdkRequestManager;
        this.callback = reportListener;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        try {
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // Removing every bracket turns "[{...}]" into "{...}" and "[]" into an empty
                // string, which skips the listener. Parse errors and missing keys go to the
                // manager's error log, not to the listener.
                String data = jsonObject.getString("data")
                        .replace("[", "").replace("]", "");
                if (!data.equals("")) {
                    JSONObject webJson = new JSONObject(data);
                    this.callback.onJsonResult(webJson);
                }
            }
        } catch (Exception e) {
            this.owner.error(e, "updata");
        }
    }

    @Override
    public void onStringResult(String info) {
        this.callback.onStringResult(info);
    }
}
