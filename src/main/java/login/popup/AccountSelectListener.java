/*
 * Fills the login form from a saved account picked in a popup list. On an item click it copies
 * that account's username and password into the login view's inputs and applies the account's
 * auto-login flag as the remember state. It then sets the remember icon to match and closes the
 * popup.
 */
package login.popup;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanmera.sdk.model.local.LocalUserBean;
import com.lanmera.sdk.ui.view.login.LoginView;
import com.lanmera.sdk.utils.ResourceHelper;

import java.util.List;

public class AccountSelectListener implements AdapterView.OnItemClickListener {
    public final LoginView loginView;
    public final Context context ;
    /**
     * Raw list: each element is cast to LocalUserBean on click, so an element of any other type
     * throws ClassCastException.
     */
    public final List accounts;
    public final PopupWindow popup ;
    public AccountSelectListener(LoginView loginView, List accounts,Context context, PopupWindow popup){
        this.loginView=loginView;
        this.accounts = accounts;
        this.context = context;
        this.popup = popup;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes accounts directly, so the adapter must list accounts in the same
        // order as this list.
        Log.i("showMoreAccountClick", ((LocalUserBean)accounts.get(position)).getUsername());
        Log.i("usernameEdt", "usernameEdt" + loginView.usernameInput);
        if (loginView.usernameInput != null) {
            loginView.usernameInput.setText(((LocalUserBean)accounts.get(position)).getUsername());
        }
        if (loginView.passwordInput != null) {
            Log.i("passwordEdt", "passwordEdt");
            loginView.passwordInput.setText(((LocalUserBean)accounts.get(position)).getPassword());
        }
        // 点击后设置自动登录
        LoginView.setRememberAccount(loginView, ((LocalUserBean)accounts.get(position)).isAutoLogin());
        // The flag is read after setRememberAccount runs, so the drawable (resolved by name
        // through ResourceHelper) follows whatever that call left in rememberAccount.
        if(this.loginView.rememberAccount) {
            loginView.rememberIcon.setImageResource(ResourceHelper.getRes(this.context, ResourceHelper.ResourceType.DRAWABLE,"biu_treaty_blue"));
        } else {
            loginView.rememberIcon.setImageResource(ResourceHelper.getRes(this.context, ResourceHelper.ResourceType.DRAWABLE,"biu_treaty_gray"));
        }
        this.popup.dismiss();
    }
}
