/*
 * Runs an in-app package update: UpdateResponseHandler fills in the download URL, file name and
 * update mode, the update dialog offers the download, a worker thread streams the package into the
 * external download directory, and a Handler moves the progress bar and opens the installer. All
 * state is shared through public fields. So context, packUrl, packName and forceUpdate must be set
 * before the dialog is shown, and progressDialog before the thread starts. Logging is forwarded to
 * the SDK logger.
 */
package app.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import biu.core.SdkController;

import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppUpdater implements ILoggerOperation
{
    public static AppUpdater instance;

    /**
     * Used to build both dialogs, to create the FileProvider Uri and to start the installer.
     */
    public Context context;

    // 更新包下载地址和文件名
    public String packUrl = "";
    public String packName = "";

    public int forceUpdate = 0;	// 更新方式：0-可取消，非0-强制

    /**
     * Created by UpdateConfirmListener just before DownloadThread starts; the thread and the
     * handler use it without a null check.
     */
    public ProgressDialog progressDialog;

    // 下载包保存路径
    public String downloadDir;
    // 更新进度条
    public int progress;
    // 是否取消更新
    public boolean cancelled = false;

    // 显示下载进度，下载完成后安装
    public Handler handler = new Handler()
    {
        // The no-argument Handler binds to the looper of the thread that constructs AppUpdater, so
        // that thread must have a looper for these dialog calls to run on it.
        public void handleMessage(Message msg)
        {
            // What 1 reads the shared progress field when handled, so several queued 1 messages
            // may all show the latest value; what 2 opens the installer.
            switch (msg.what)
            {
                // 正在下载
                case 1:
                    // 设置进度条位置
                    progressDialog.setProgress(progress);
                    break;
                case 2:
                    // 下载完成，点击安装
                    File file = new File(downloadDir, packName);
                    // If the file is missing, nothing happens, and the thread has already
                    // dismissed the dialog.
                    if(file.exists())
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("file://" + file.toString());

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //通过 FileProvider 创建一个 content 类型的 Uri
                            uri = FileProvider.getUriForFile(context,"com.lanmera.demo.fileprovider",file);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }

                        // The package-archive MIME type routes the intent to the system installer.
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 更新介绍弹窗
    public static void showUpdateDialog(AppUpdater updater)
    {
        // The dialog can't be dismissed by back or outside touch, so a button must be pressed;
        // with a non-zero forceUpdate only the update button exists.
        AlertDialog.Builder dialog = new AlertDialog.Builder(updater.context);
        dialog.setCancelable(false);
        dialog.setTitle("更新");
        dialog.setMessage("需要更新");
        dialog.setPositiveButton("立即更新", new UpdateConfirmListener(updater));
        if(updater.forceUpdate == 0)
        {
            dialog.setNegativeButton("稍后更新",  new LaterClickListener(updater));
        }
        dialog.create().show();
    }

    // 设置是否取消下载
    public static boolean setCancelled(AppUpdater updater, boolean cancelled)
    {
        // Returns the value passed in, not the previous one.
        updater.cancelled = cancelled;
        return cancelled;
    }

    // 下载包线程
    public class DownloadThread extends Thread
    {
        /**
         * If external storage isn't mounted, nothing is downloaded and only the dialog is
         * dismissed.
         */
        public void run()
        {
            try
            {
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    // 获取存储卡路径
                    String SDPath = Environment.getExternalStorageDirectory() + "/";
                    downloadDir = SDPath + "download";
                    // Canonical paths resolve ".." and links, so a packName such as "../x.apk"
                    // resolves outside download and is rejected before any network access.
                    if (!isInsideDir(new File(downloadDir), new File(downloadDir, packName)))
                    {
                        throw new IOException("Invalid package name: " + packName);
                    }
                    URL url = new URL(packUrl);

                    // 打开与包的链接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // 链接包
                    conn.connect();

                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 从服务器获取包
                    InputStream is = conn.getInputStream();

                    // 创建下载目录
                    File file = new File(downloadDir);
                    if (!file.exists())
                    {
                        file.mkdir();
                    }
                    // 写入文件写入路径
                    File apkFile = new File(downloadDir, packName);
                    // An existing file of the same name is overwritten.
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    // 写入后已完成文件大小
                    int count = 0;
                    // 缓冲区
                    byte[] buf = new byte[1024];

                    try
                    {
                        do
                        {
                            // 读取包
                            int numRead = is.read(buf);
                            // read returns -1 at end of stream, and max keeps that from lowering
                            // count; progress is the percentage of Content-Length, e.g. 512 of
                            // 2048 bytes gives 25, and stays 0 when no length (-1) is sent.
                            count += Math.max(numRead, 0);
                            // 计算进度条位置
                            progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                            // 更新进度
                            handler.sendEmptyMessage(1);

                            // Message 2 is sent only on end of stream; leaving the loop through
                            // cancellation skips installation and keeps the partial file.
                            if(numRead <= 0)
                            {
                                // 下载完成，通知安装
                                handler.sendEmptyMessage(2);
                                break;
                            }
                            // 写入文件
                            fos.write(buf, 0, numRead);
                        }
                        while (!cancelled);// 点击取消就停止下载
                    }
                    finally
                    {
                        // Runs on completion, on cancel and on a failed write alike.
                        fos.close();
                        is.close();
                        conn.disconnect();
                    }
                }
            }
            catch (MalformedURLException e)
            {
                // Errors are only printed: no install message is sent, but the dialog is still
                // dismissed below.
                e.printStackTrace();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            // 取消下载对话框显示
            progressDialog.dismiss();
        }
    }

    /**
     * Appending the separator stops a sibling such as "downloadx" from matching the "download"
     * prefix.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException
    {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * log, warn and error all forward to the logger held by SdkController; UpdateResponseHandler
     * uses log and error.
     */
    @Override
    public void log(String who, Object log)
    {
        SdkController.getInstance().getLogger().log(who, log);
    }

    @Override
    public void warn(String who, String warn)
    {
        SdkController.getInstance().getLogger().warn(who, warn);
    }

    @Override
    public void error(Throwable t, String who)
    {
        SdkController.getInstance().getLogger().error(t, who);
    }
}
