package sdk.request;

import org.json.JSONObject;

import callback.ReportCallback;
import callback.ReportListener;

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
            String data = jsonObject.getString("data")
                    .replace("[", "").replace("]", "");
            JSONObject webJson = new JSONObject(data);
            this.callback.onJsonResult(webJson);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStringResult(String info) {
        this.callback.onStringResult(info);
    }
}
