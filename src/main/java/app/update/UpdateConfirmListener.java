/*
 * Update button action: swaps the update dialog for a horizontal progress dialog and stores it on
 * the updater before starting the download thread, because that thread and the handler use it.
 */
package app.update;

import android.app.ProgressDialog;
import android.content.DialogInterface;

public class UpdateConfirmListener implements DialogInterface.OnClickListener
{
    public final AppUpdater updater;

    public UpdateConfirmListener(AppUpdater updater)
    {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        // 创建文件下载对话框
        updater.progressDialog = new ProgressDialog(updater.context);
        // 设置文件下载对话框
        updater.progressDialog.setTitle("正在下载");
        updater.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 判断是否强制更新
        if(updater.forceUpdate == 0)
        {
            updater.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消下载",
                    new CancelDownloadListener(updater));
        }
        updater.progressDialog.show();
        // 创建文件下载线程
        updater.new DownloadThread().start();
    }
}
