/*
 * Unwraps the "data" field of a response, which holds JSON text, and hands the resulting object to
 * a ReportListener; string results pass straight through.
 */
package sdk.request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import callback.ReportCallback;
import callback.ReportListener;
import messages.Messages;

/**
 * 返回的json数据data字段使用JSONObject包装
 */
public class JsonDataUnwrapCallback implements ReportCallback {
    private final ReportListener callback;

    public JsonDataUnwrapCallback(SdkRequestManager sdkRequestManager, ReportListener reportListener) {
        this.callback = reportListener;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        try {
            Object data = new JSONTokener(jsonObject.getString("data")).nextValue();
            // An array yields its first element, so data "[{"a":1}]" delivers {"a":1}. An empty
            // array, a missing field or a non-object value throws, and the listener gets
            // Messages.systemError instead.
            JSONObject webJson = data instanceof JSONArray ? ((JSONArray) data).getJSONObject(0) : (JSONObject) data;
            this.callback.onJsonResult(webJson);
        } catch (Exception e) {
            this.callback.onStringResult(Messages.systemError);
        }
    }

    @Override
    public void onStringResult(String info) {
        this.callback.onStringResult(info);
    }
}
