/*
 * Only closes the update dialog; the updater is ignored, so nothing downloads and no state
 * changes.
 */
package app.update;

import android.content.DialogInterface;

public class LaterClickListener implements DialogInterface.OnClickListener
{
    public LaterClickListener(AppUpdater updater)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
