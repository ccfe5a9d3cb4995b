/*
 * Closes the given dialog when a dialog button is pressed, with no other effect; the holder passed
 * to the constructor is not kept.
 */
package login.popup;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;
    public DismissListener(PopupHolder holder, AlertDialog dialog){
        this.dialog = dialog ;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
