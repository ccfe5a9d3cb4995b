/*
 * Drives the SDK's real-name check through its UI against the server stub. A login of an account
 * the stub marks unverified opens the RealName screen, and a valid entry is sent and closes it.
 * Malformed entries are refused with a toast and send no request. The online timer opens its
 * reminder from 120 minutes on. Each test finds the screen's fields by walking the dialog's views,
 * then pumps the main looper until the stub has recorded a request or the dialog has changed.
 */
package sdktest;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.view.ViewCode;
import app.view.ViewOperation;
import biu.core.SdkController;
import sdk.dialog.SdkDialog;
import server.SdkServerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RealNameTest extends SdkTestCase {
    /**
     * An 18-digit number whose birth-date digits read 1990-03-07, so it passes the screen's checks
     * and is the entry these tests expect to succeed.
     */
    static final String ADULT_ID = "110101199003071233";

    /** Types into the RealName screen's two fields and presses its submit button (the loading spinner, a dialog of its own, may stand on top). */
    private static void submit(SdkDialog dialog, String name, String idNumber) {
        View root = dialog.getWindow().getDecorView();
        // The first two EditTexts in view order are taken as name, then ID, so another field
        // placed ahead of them would shift every entry.
        List<EditText> fields = views(root, EditText.class, v -> true);
        fields.get(0).setText(name);
        fields.get(1).setText(idNumber);
        // The button is found by its exact text; a changed label makes get(0) throw instead of
        // failing an assertion.
        views(root, TextView.class, v -> "提交信息".equals(v.getText().toString())).get(0).performClick();
        // Runs the local validation and anything posted to the main thread; answers from the
        // network still need await.
        idle();
    }

    @Test
    public void loginOfAnUnverifiedAccountOpensRealNameAndAValidAdultEntryClosesItAndStopsTheTimer() {
        SdkServerStub.Account account = server.addAccount("player01", "pass1234");
        // State 2 is the same value later read back as gameConfig.realNameStatus, and with it the
        // login leads on to RealName.
        server.setRealNameState("player01", 2);
        startSdk();
        SdkController controller = SdkController.getInstance();
        controller.showDialog(new ViewOperation(ViewCode.Login));
        awaitScreen(ViewCode.Login);
        // Kept from the Login screen: the same dialog object is expected to switch to RealName,
        // and the lambdas below check this instance.
        SdkDialog sdkDialog = dialog();
        inputs().get(0).setText("player01");
        inputs().get(1).setText("pass1234");
        click("登录");

        await("RealName", () -> sdkDialog.isShowing() && sdkDialog.currentState.code == ViewCode.RealName);
        assertEquals(String.valueOf(account.userId), server.requests("/SdkServer/user/realname/realnamestats").get(0).fields.get("userId"));
        assertTrue(controller.gameConfig.antiaddiction);
        assertEquals(2, controller.gameConfig.realNameStatus);
        // An unverified account under anti-addiction starts the online timer; after a successful
        // entry it is cleared to null, not merely stopped.
        assertNotNull(controller.onlineTimer);

        submit(sdkDialog, "张三", ADULT_ID);
        await("real-name answer", () -> !sdkDialog.isShowing());
        SdkServerStub.Request action = server.requests("/SdkServer/user/realname/realnameaction").get(0);
        assertEquals("张三", action.fields.get("name"));
        assertEquals(ADULT_ID, action.fields.get("idNum"));
        assertEquals(String.valueOf(account.userId), action.fields.get("userId"));
        assertEquals("实名认证已成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, controller.gameConfig.realNameStatus);
        assertNull(controller.onlineTimer);
    }

    @Test
    public void badEntriesAreRefusedWithTheirMessagesBeforeAnyRequest() {
        startSdk();
        SdkController.getInstance().showDialog(new ViewOperation(ViewCode.RealName));
        awaitScreen(ViewCode.RealName);

        // Rows are name, ID and expected toast: an empty name, a non-Chinese name, 14 digits, a
        // last digit of 4 where ADULT_ID has 3, a non-digit inside the birth date, and a 2015
        // birth date refused as a minor.
        String[][] cases = {
                {"", ADULT_ID, "真实姓名或身份证号都不能为空！"},
                {"Zhang San", ADULT_ID, "姓名中含有非中文！"},
                {"张三", "11010119900307", "身份证号长度应为15～18位数字！"},
                {"张三", "110101199003071234", "身份证号有误！"},
                {"张三", "110101199003|71233", "身份证号有误！"}, // '|' in the day's tens place
                {"张三", "11010120150307123X", "未成年限制注册！"}, // born 2015, check character right
        };
        for (String[] c : cases) {
            submit(dialog(), c[0], c[1]);
            // The ID is the assertion message, so a failure names its row; the screen must stay
            // RealName so the next row can reuse it.
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(ViewCode.RealName, screen());
        }
        idle();
        assertEquals(0, server.requests("/SdkServer/user/realname/realnameaction").size());
    }

    @Test
    public void aFifteenDigitIdIsReadAsBornInThe1900sAndSent() {
        startSdk();
        SdkController.getInstance().showDialog(new ViewOperation(ViewCode.RealName));
        awaitScreen(ViewCode.RealName);
        // The 15-digit form has a two-digit year, 90, read as 1990, so it passes the adult check
        // and is sent as typed, not widened to 18 digits.
        submit(dialog(), "张三", "110101900307123");
        await("real-name request", () -> server.requests("/SdkServer/user/realname/realnameaction").size() == 1);
        assertEquals("110101900307123", server.requests("/SdkServer/user/realname/realnameaction").get(0).fields.get("idNum"));
    }

    @Test
    public void fromTwoHoursOnlineEveryTickOpensTheReminderWhoseButtonsCloseOrGoVerify() {
        startSdk();
        SdkController controller = SdkController.getInstance();
        // the clock stands five minutes short of two hours: the timer's first tick reaches 120
        controller.onlineMinutes = 115;
        controller.startOnlineTimer();
        awaitScreen(ViewCode.ShowUnAdultMsg);
        assertEquals(120, controller.onlineMinutes);
        assertTrue(shows("您已累计在线2.0小时"));
        click("关闭窗口");
        assertNull(screen());

        // a restart keeps the count: the next tick (125 minutes) opens the reminder again
        controller.stopOnlineTimer();
        controller.startOnlineTimer();
        await("second reminder", () -> screen() == ViewCode.ShowUnAdultMsg && shows("您已累计在线2.1小时"));
        click("前往认证");
        assertEquals(ViewCode.RealName, screen());
        assertTrue(shows("提交信息"));
        // Stopped so the timer cannot tick into the next test.
        controller.stopOnlineTimer();
    }
}
