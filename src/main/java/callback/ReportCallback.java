package callback;

import org.json.JSONObject;

/**
 *  函数处理结果为字符串或JSON的处理结果接口
 */
public interface ReportCallback {

    /**
     * 字符串结果的处理函数
     *
     * @param result 字符串结果
     */
    void onStringResult(String result);

    /**
     * JSON结果的处理函数
     *
     * @param result json对象
     */
    void onJsonResult(JSONObject result);
}
