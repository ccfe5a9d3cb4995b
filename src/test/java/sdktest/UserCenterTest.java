/*
 * Robolectric tests that drive the SDK's user center through its real views against a test server.
 * Each test logs in on the Login screen as player01 and taps the float button to open the user
 * center. It then clicks items or types into fields, and checks the server's recorded requests,
 * the session config, toasts and calls pushed to Lua. logIn must run before everything else,
 * because it starts the SDK and adds the account. Touches are built as MotionEvents and dispatched
 * straight to the views.
 */
package sdktest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.view.ViewCode;
import app.view.ViewOperation;
import biu.core.SdkController;
import floating.FloatWindow;
import com.lanmera.sdk.ui.view.user.UserCenterView;
import messages.Messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserCenterTest extends SdkTestCase {

    @Test
    public void tapOnTheFloatButtonOpensTheUserCenterAndATapOutsideFoldsItBack() {
        logIn();
        FloatWindow floatWindow = FloatWindow.getInstance();
        // Logging in ends with the float button on screen; this is the state every later step
        // starts from.
        assertTrue(floatWindow.shown);

        tapFloatButton();
        awaitScreen(ViewCode.UserCenter);
        // Opening the user center hides the float button, and closing it brings the button back.
        assertFalse(floatWindow.shown);
        assertNull(item("绑定邮箱"));

        long now = SystemClock.uptimeMillis();
        // A press at (-500, -500) lies outside the dialog's bounds, so it counts as a touch
        // outside that should close the user center.
        dialog().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -500, -500, 0));
        idle();
        assertNull(screen());
        assertTrue(floatWindow.shown);
    }

    @Test
    public void theFloatButtonReleasedOnTheRightHalfSnapsInsideTheRightEdge() {
        logIn();
        FloatWindow floatWindow = FloatWindow.getInstance();
        long now = SystemClock.uptimeMillis();
        // All three events share the down time `now`: a press at x=10, a move to x=1000, then a
        // release there.
        floatWindow.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatWindow.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 1000, 10, 0));
        floatWindow.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1000, 10, 0));
        // The button should sit flush with the right edge, for example x = 1080 - 150 = 930 on a
        // 1080-wide screen with a 150-wide button. This holds only while x=1000 lies past the
        // screen's middle.
        assertEquals(floatWindow.screenWidth - floatWindow.layoutParams.width, floatWindow.layoutParams.x);
    }

    @Test
    public void phoneBindThroughTheViewReachesTheServerAndSetsTheSessionPhone() {
        logInToUserCenter();
        item("绑定手机").performClick();
        awaitScreen(ViewCode.BindingPhone);

        // The test relies on the field order: index 1 takes the phone number and index 2 the
        // verification code.
        List<EditText> fields = inputs();
        fields.get(1).setText("13800138000");
        click(Messages.getCaptcha);
        await("code request", () -> server.lastCode("13800138000") != null);
        // Waits for the loading dialog of the code request to close before the code is typed and
        // the bind is clicked.
        await("loading closed", () -> !dialog().loadingDialog.isShowing());
        // Types in the exact code the server issued, so the bind passes only if the view forwards
        // it unchanged.
        fields.get(2).setText(server.lastCode("13800138000"));
        click(Messages.bindPhone);

        await("session phone", () -> "13800138000".equals(SdkController.getInstance().gameConfig.phone));
        // The first bindMobile request must carry the logged-in passport.
        assertEquals("player01", server.requests("/SdkServer/user/bindMobile").get(0).fields.get("passport"));
        assertEquals("13800138000", server.account("player01").mobile);
        await("view closed", () -> screen() == null);
        assertEquals(Messages.bindSuccess, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidPhoneNumberIsRefusedBeforeAnyRequest() {
        logInToUserCenter();
        item("绑定手机").performClick();
        awaitScreen(ViewCode.BindingPhone);
        // Counts the requests beforehand, so an equal count afterwards proves the click sent
        // nothing.
        int before = server.requests.size();

        // The five-digit "12345" must fail the phone check before any request is built.
        inputs().get(1).setText("12345");
        click(Messages.getCaptcha);

        assertEquals(Messages.promptValidPhone, ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests.size());
    }

    @Test
    public void switchAccountPushesOnLogoutToLuaAndOpensLogin() {
        logInToUserCenter();
        // the switch-account icon: the user center's fourth child (after the item list, back and the service line)
        views(content(), UserCenterView.class, v -> true).get(0).getChildAt(3).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test uses the neutral button as the confirm action of the switch-account dialog.
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        await("onLogout", () -> lua("onLogout") != null);
        // The recorded Lua call must be exactly "onLogout|", with nothing after the separator.
        assertEquals("onLogout|", lua("onLogout"));
        awaitScreen(ViewCode.Login);
    }

    // ---- helpers ----

    /** Logs in through the Login screen; the SDK dialog then closes to the float button. */
    private void logIn() {
        startSdk();
        server.addAccount("player01", "secret01");
        SdkController.getInstance().showDialog(new ViewOperation(ViewCode.Login));
        awaitScreen(ViewCode.Login);
        List<EditText> fields = inputs();
        fields.get(0).setText("player01");
        fields.get(1).setText("secret01");
        click(Messages.login);
        // Waits for both the Lua login callback and the closed screen; the callback alone does not
        // prove that the dialog was dismissed.
        await("logged in", () -> lua("onLoginBiu") != null && screen() == null);
    }

    private void logInToUserCenter() {
        logIn();
        tapFloatButton();
        awaitScreen(ViewCode.UserCenter);
    }

    private static void tapFloatButton() {
        View floatView = FloatWindow.getInstance().floatView;
        long now = SystemClock.uptimeMillis();
        // A press and a release at the same point 50 ms apart, with no move in between, form a tap
        // rather than a drag.
        floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /** A user center item, found by the title it is tagged with (null when the item is not shown). */
    private static View item(String title) {
        // Matches LinearLayouts whose tag equals the title and returns the first one. A missing
        // item gives null, so item(...).performClick() throws if the item is absent.
        List<LinearLayout> found = views(content(), LinearLayout.class, v -> title.equals(v.getTag()));
        return found.isEmpty() ? null : found.get(0);
    }
}
