/*
 * Negative button of the progress dialog: closes it and sets the cancelled flag, which the
 * download loop checks after each write.
 */
package app.update;

import android.content.DialogInterface;

public class CancelDownloadListener implements DialogInterface.OnClickListener
{
    public final AppUpdater updater;

    public CancelDownloadListener(AppUpdater updater)
    {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        AppUpdater.setCancelled(updater, true);
    }
}
