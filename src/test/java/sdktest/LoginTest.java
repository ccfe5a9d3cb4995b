/*
 * Robolectric tests of the Login screen inside the SDK dialog. They check its size in landscape
 * and portrait, and a successful login that reaches Lua, fills gameConfig and saves the account
 * for automatic login. They also check a refused password, local rules that stop bad input before
 * any request, and the saved-accounts popup. openLogin reaches Login through phone registration
 * because no account is stored yet. The other helpers read the form, the UserDao held by the
 * controller, and the popup window.
 */
package sdktest;

import android.app.AlertDialog;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanmera.sdk.model.local.LocalUserBean;
import com.lanmera.sdk.ui.view.login.LoginView;

import org.cocos2dx.lua.LuaJavaBridge;
import org.cocos2dx.lua.PlatformSDK;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.view.ViewCode;
import biu.core.SdkController;
import messages.Messages;
import sdk.dialog.SdkDialog;
import server.SdkServerStub;
import user.UserDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTestCase {

    /** Lua asks for a login; with no saved account that is phone registration, whose "登录" link opens the Login screen. */
    private void openLogin() {
        startSdk();
        PlatformSDK.loginSDK(activity);
        awaitScreen(ViewCode.PhoneRegister);
        ((View) text("登录").getParent()).performClick();
        awaitScreen(ViewCode.Login);
    }

    /**
     * Fills the first two inputs, account then password, and clicks the button labelled 登录.
     */
    private static void enter(String account, String password) {
        inputs().get(0).setText(account);
        inputs().get(1).setText(password);
        click("登录");
    }

    private static UserDao store() {
        return SdkController.getInstance().userDao;
    }

    private static LoginView loginView() {
        return views(content(), LoginView.class, v -> true).get(0);
    }

    /** Clicks the arrow of the account row and returns the popup's list. */
    private static ListView openAccountList() throws Exception {
        LinearLayout row = loginView().usernameRow;
        // The arrow that opens the account popup is the row's last child.
        row.getChildAt(row.getChildCount() - 1).performClick();
        idle();
        // The popup is a separate window outside the dialog content, so WindowManagerGlobal's
        // hidden mViews list is read by reflection to visit every window root.
        Field views = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
        views.setAccessible(true);
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        for (View root : (List<View>) views.get(global)) {
            List<ListView> lists = views(root, ListView.class, v -> true);
            // The first shown root holding a ListView is taken; finding none raises an
            // AssertionError.
            if (!lists.isEmpty() && root.isShown()) return lists.get(0);
        }
        throw new AssertionError("no account list");
    }

    @Test
    public void theLoginButtonHasARealSizeInTheDialogWindowOnTheLandscapeDevice() {
        openLogin();
        WindowManager.LayoutParams window = dialog().getWindow().getAttributes();
        // The content is measured and laid out by hand at the window's width and height, so the
        // button's size comes from the dialog window.
        content().measure(View.MeasureSpec.makeMeasureSpec(window.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.height, View.MeasureSpec.EXACTLY));
        content().layout(0, 0, window.width, window.height);
        View button = text("登录");
        assertTrue(button.getWidth() + "x" + button.getHeight(), button.getWidth() > 0 && button.getHeight() > 0);
    }

    @Test
    @Config(qualifiers = "+port")
    public void inPortraitTheLoginDialogFitsTheScreen() {
        openLogin();
        // With the +port qualifier the device is in portrait, and the dialog window must match the
        // full screen in pixels.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams window = dialog().getWindow().getAttributes();
        assertEquals(metrics.widthPixels, window.width);
        assertEquals(metrics.heightPixels, window.height);
    }

    @Test
    public void loginThroughTheScreenReachesLuaAndSavesTheAccountThenTheNextLoginIsAutomatic() {
        // The server account exists before the dialog opens; mail is set so that gameConfig.email
        // can be checked.
        SdkServerStub.Account account = server.addAccount("player01", "pass1234");
        account.mobile = null; // the answer has no "mobile": no phone bound
        account.mail = "player01@mail.example";
        openLogin();
        SdkDialog sdkDialog = dialog();
        enter("player01", "pass1234");

        await("onLoginBiu", () -> lua("onLoginBiu") != null);
        // split takes a regex, so the bar is escaped. The message has seven fields: userId at 1,
        // channelId at 4, appId at 5 and 0 at 6.
        String[] parts = lua("onLoginBiu").split("\\|");
        assertEquals(String.valueOf(account.userId), parts[1]);
        assertEquals(7, parts.length);
        assertEquals(SdkController.getInstance().gameConfig.channelId, parts[4]);
        assertEquals(SdkController.getInstance().initParams.getAppId(), parts[5]);
        assertEquals("0", parts[6]);
        // After login, the SDK asks once each for the pay host and the real-name status.
        await("pay host and real-name status", () -> server.requests("/SdkServer/system/customer/payhost").size() == 1
                && server.requests("/SdkServer/user/realname/realnamestats").size() == 1);
        await("dialog closed", () -> !sdkDialog.isShowing());
        assertEquals("player01", SdkController.getInstance().gameConfig.passport);
        assertEquals(String.valueOf(account.userId), SdkController.getInstance().gameConfig.userId);
        // An answer without mobile leaves phone as an empty string, not null.
        assertEquals("", SdkController.getInstance().gameConfig.phone);
        assertEquals("player01@mail.example", SdkController.getInstance().gameConfig.email);

        List<LocalUserBean> users = store().getAllUsers();
        assertEquals(1, users.size());
        assertEquals(account.userId, users.get(0).getUid());
        // The store returns the plain password, with auto-login switched on.
        assertEquals("pass1234", users.get(0).getPassword());
        assertTrue(users.get(0).isAutoLogin());
        // The raw user_password column must differ from the plain text, which shows the value is
        // stored encoded; try-with-resources closes the cursor.
        try (Cursor row = store().database.getReadableDatabase().rawQuery("select user_password from user_", null)) {
            row.moveToFirst();
            assertNotEquals("pass1234", row.getString(0));
        }

        // the saved account is set to auto-login: the next login() opens AutoLogin, which logs in after its wait
        LuaJavaBridge.messages.clear();
        PlatformSDK.loginSDK(activity);
        awaitScreen(ViewCode.AutoLogin);
        assertTrue(shows("player01"));
        await("auto login", () -> lua("onLoginBiu") != null);
        // The automatic login is a second request to the same login path, and it sends the saved
        // passport.
        assertEquals(2, server.requests("/SdkServer/user/login").size());
        assertEquals("player01", server.requests("/SdkServer/user/login").get(1).fields.get("passport"));
    }

    @Test
    public void wrongPasswordKeepsTheScreenAndShowsTheServersMessage() {
        server.addAccount("player01", "pass1234");
        openLogin();
        SdkDialog sdkDialog = dialog();
        enter("player01", "wrong999");

        // the server's 520 answer, as the program words it
        await("login answer", () -> Messages.invalidCredentials.equals(ShadowToast.getTextOfLatestToast()));
        // idle() lets late UI work run before the test checks that the dialog, the screen and the
        // loading state stayed as they were.
        idle();
        assertTrue(sdkDialog.isShowing());
        assertEquals(ViewCode.Login, sdkDialog.currentState.code);
        assertFalse(sdkDialog.loadingDialog.isShowing());
        assertNull(lua("onLoginBiu"));
        // A refused login saves nothing locally.
        assertEquals(0, store().getAllUsers().size());
    }

    @Test
    public void emptyOrTooShortEntriesAreRefusedBeforeAnyRequest() {
        openLogin();
        // Each case breaks one local rule: an empty account, a 3-character account below the
        // minimum of 4, and a 5-character password below the minimum of 6.
        String[][] cases = {{"", "pass1234", "输入不能为空！"}, {"abc", "pass1234", "账号长度应为4～32位大小写英文或数字！"},
                {"player01", "12345", "密码长度应为6～32位大小写英文或数字！"}};
        for (String[] c : cases) {
            enter(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(ViewCode.Login, screen());
        }
        idle();
        // None of the three cases reached the server.
        assertEquals(0, server.requests("/SdkServer/user/login").size());
    }

    @Test
    public void pickingASavedAccountFillsTheFormAndDeletingOneRemovesItFromTheStore() throws Exception {
        startSdk();
        // Two saved accounts with login times 1700000000 and 1700000100; the later one, newer01,
        // is the one prefilled.
        for (String name : new String[]{"older01", "newer01"}) {
            LocalUserBean user = new LocalUserBean();
            user.setUid(name.startsWith("older") ? 1 : 2);
            user.setUsername(name);
            user.setPassword(name + "pw");
            user.setLoginTime(name.startsWith("older") ? 1700000000 : 1700000100);
            store().insertUser(user);
        }
        PlatformSDK.loginSDK(activity);
        awaitScreen(ViewCode.Login);
        assertEquals("newer01", inputs().get(0).getText().toString());

        ListView list = openAccountList();
        // Row 0 is older01 while newer01 is in the form; once older01 is picked, row 0 becomes
        // newer01.
        View older = list.getAdapter().getView(0, null, list);
        list.performItemClick(older, 0, 0);
        assertEquals("older01", inputs().get(0).getText().toString());
        assertEquals("older01pw", inputs().get(1).getText().toString());

        list = openAccountList();
        View newer = list.getAdapter().getView(0, null, list);
        // The row's first ImageView is its delete icon; the neutral button of the confirm dialog
        // carries out the delete.
        views(newer, ImageView.class, v -> true).get(0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要删除账号：newer01？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        List<LocalUserBean> users = store().getAllUsers();
        assertEquals(1, users.size());
        assertEquals("older01", users.get(0).getUsername());
    }
}
