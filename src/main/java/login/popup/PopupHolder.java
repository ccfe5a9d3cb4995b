/*
 * Bundles the account list, context and popup so DeleteAccountListener can remove an account and
 * close the popup; the login view argument is not stored.
 */
package login.popup;

import android.content.Context;
import android.widget.PopupWindow;

import callback.PopupOwner;

import com.lanmera.sdk.ui.view.login.LoginView;

import java.util.List;

public class PopupHolder implements PopupOwner {
    /** 账号列表 */
    public final List accounts;
    public final Context context ;
    public final PopupWindow popup ;
    public PopupHolder(LoginView loginView, List accounts, Context context, PopupWindow popup){
        this.accounts = accounts ;
        this.context = context;
        this.popup = popup;
    }
}
