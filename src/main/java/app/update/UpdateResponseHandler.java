/*
 * Handles the update-check reply: when it names a newer package, it stores the URL, name and mode
 * on the updater and shows the update dialog.
 */
package app.update;

import callback.ReportListener;

import org.json.JSONObject;

public class UpdateResponseHandler implements ReportListener
{
    public final AppUpdater updater;

    public UpdateResponseHandler(AppUpdater updater)
    {
        this.updater = updater;
    }

    @Override
    public void onStringResult(String result)
    {
        updater.log("checkUpdate", result);
    }

    @Override
    public void onJsonResult(JSONObject result)
    {
        // getInt and getString throw on a missing or unconvertible key; the catch below logs it
        // and no dialog appears.
        try
        {
            // 没有新版本
            if(result.getInt("versionnumber") < 1)
            {
                // A versionnumber below 1, e.g. 0, leaves the updater untouched.
                return;
            }

            // 获取下载路径
            updater.packUrl = result.getString("packurl");
            // 获取文件名
            updater.packName = result.getString("packname");
            // 获取更新方式
            updater.forceUpdate = result.getInt("forces");

            // 如果不是不更新
            if(!updater.packUrl.equals("0"))
            {
                // 显示更新
                AppUpdater.showUpdateDialog(updater);
            }
        }
        catch (Exception e)
        {
            // Fields may already be partly assigned when a later key fails.
            updater.error(e, "checkUpdate");
        }
    }
}
