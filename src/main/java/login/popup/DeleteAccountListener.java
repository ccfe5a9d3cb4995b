/*
 * Removes a saved account once the user confirms a dialog. It deletes the account's row from the
 * user_ table by uid and drops the same object from the holder's list, then closes both the dialog
 * and the popup.
 */
package login.popup;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanmera.sdk.model.local.LocalUserBean;

import biu.core.SdkController;
import data.DataManager;
import user.UserDao;

public class DeleteAccountListener implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;
    public final LocalUserBean user;
    public final PopupHolder holder;
    public DeleteAccountListener(PopupHolder holder, LocalUserBean user,AlertDialog dialog){
        this.holder = holder;
        this.user = user;
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DataManager.getInstance();
        UserDao userDao = SdkController.getInstance().userDao;
        int uid = user.getUid();
        // A failed delete is only reported through userDao.error; the account is still removed
        // from the in-memory list and both windows still close.
        try {
            userDao.log("delete",
                    "Data delete Success , Uid : " + uid + " , Result : " + userDao.database.getWritableDatabase()
                    .delete("user_", "user_uid" + " = ?", new String[]{String.valueOf(uid)}));
        } catch (Exception e) {
            userDao.error(e, "delete");
        }
        this.holder.accounts.remove(user);
        this.dialog.dismiss();
        this.holder.popup.dismiss();
    }
}
