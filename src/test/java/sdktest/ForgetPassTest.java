/*
 * Robolectric tests of the forgotten-password flow reached from the Login screen. They cover
 * requesting a code for the phone field, resetting with the code the server issued, refusing a
 * wrong code, and the customer-info page with its dial and chat intents. Each test starts from
 * openForgetPassFromLogin, which creates an account bound to PHONE with password oldpass1, so the
 * server's records can be compared before and after.
 */
package sdktest;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanmera.sdk.utils.Md5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.view.ViewCode;
import app.view.ViewOperation;
import biu.core.SdkController;
import messages.Messages;
import server.SdkServerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPassTest extends SdkTestCase {
    static final String PHONE = "13800138000";

    @Test
    public void resetThroughTheScreenChangesThePasswordOnTheServer() {
        SdkServerStub.Account account = openForgetPassFromLogin();
        List<EditText> fields = inputs();
        fields.get(0).setText(PHONE);
        // The button is kept before the click because its text changes to the resend countdown,
        // after which a lookup by the captcha label would not find it.
        Button codeButton = (Button) text(Messages.getCaptcha);
        click(Messages.getCaptcha);
        // the countdown runs on the code button
        assertFalse(codeButton.isEnabled());
        // Right after the click, the label shows the full 120 seconds.
        assertEquals(Messages.resend + "(120)", codeButton.getText().toString());
        await("code", () -> server.lastCode(PHONE) != null);
        idle();

        // The inputs are ordered phone, code, new password; the code typed is the one the server
        // issued for PHONE.
        fields.get(1).setText(server.lastCode(PHONE));
        fields.get(2).setText("newpass1");
        click(Messages.changePassword);
        awaitScreen(ViewCode.Login);
        SdkServerStub.Request reset = server.requests("/SdkServer/user/rePwd").get(0);
        // The new password is sent as its MD5 hex, and the server's account then holds that same
        // hash, not the plain text.
        assertEquals(Md5Utils.getMD5String("newpass1"), reset.fields.get("newPassword"));
        assertEquals("mms1", reset.fields.get("mmsId"));
        assertEquals(Messages.passwordResetSuccess, ShadowToast.getTextOfLatestToast());
        assertEquals(Md5Utils.getMD5String("newpass1"), account.password);

        // on Login the old password is refused and the new one logs in
        logIn("oldpass1");
        // Both logins use the same form, so the refusal toast for the old password must appear
        // before the new password is tried.
        await("refusal", () -> Messages.invalidCredentials.equals(ShadowToast.getTextOfLatestToast()));
        logIn("newpass1");
        await("onLoginBiu", () -> lua("onLoginBiu") != null);
        assertTrue(lua("onLoginBiu"), lua("onLoginBiu").startsWith("onLoginBiu|" + account.userId + "|"));
    }

    @Test
    public void wrongCodeGivesTheServersMessageKeepsThePasswordAndBackReturnsToLogin() {
        SdkServerStub.Account account = openForgetPassFromLogin();
        List<EditText> fields = inputs();
        fields.get(0).setText(PHONE);
        click(Messages.getCaptcha);
        await("code", () -> server.lastCode(PHONE) != null);
        idle();
        // Picks a six-digit code that surely differs from the issued one: 111111 if the server
        // issued 000000, otherwise 000000.
        String wrong = server.lastCode(PHONE).equals("000000") ? "111111" : "000000";
        fields.get(1).setText(wrong);
        fields.get(2).setText("newpass1");
        click(Messages.changePassword);
        await("server's message", () -> Messages.captchaWrong.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wrong, server.requests("/SdkServer/user/rePwd").get(0).fields.get("verifyCode"));
        // The account still holds the old password's hash, and the page still offers the other
        // recovery route.
        assertEquals(Md5Utils.getMD5String("oldpass1"), account.password);
        assertTrue(shows(Messages.recoverPasswordOther));

        // fromUserCenter is off: back goes to Login
        ((View) text(Messages.back).getParent()).performClick();
        awaitScreen(ViewCode.Login);
    }

    @Test
    public void infoPageShowsTheServersRowsHidesAOneAndStartsTheQqAndPhoneIntents() {
        openForgetPassFromLogin();
        // The email value is set to "1" to check that such a row exists but is not shown.
        server.customerInfo.put("email", "1");
        click(Messages.recoverPasswordOther);
        awaitScreen(ViewCode.ForgetPassCustomerInfo);
        await("infoApple", () -> shows("400-000-0000"));
        // The info request names the game by the init app id.
        assertEquals(SdkController.getInstance().initParams.getAppId(),
                server.requests("/SdkServer/system/customer/infoApple").get(0).fields.get("gameId"));
        assertTrue(shows("9:00-18:00") && shows("10000") && shows("sdk-support"));
        // Each row is its label's parent: that parent is the view checked as hidden here and the
        // view clicked below.
        assertFalse(((View) text("1").getParent()).isShown());

        ((View) text("400-000-0000").getParent()).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // with QQ installed the QQ row opens the chat with the stand-in's number
        PackageInfo qq = new PackageInfo();
        // The package is installed and a resolver is added for the chat URL before the click, and
        // the started intent must carry that URL.
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = qq.packageName;
        chat.activityInfo.name = "QqChat";
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), chat);
        ((View) text("10000").getParent()).performClick();
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Starts the SDK with an account bound to PHONE, opens Login and follows its "forgot password" link. */
    private SdkServerStub.Account openForgetPassFromLogin() {
        SdkServerStub.Account account = server.addAccount("player01", "oldpass1");
        account.mobile = PHONE;
        startSdk();
        SdkController.getInstance().showDialog(new ViewOperation(ViewCode.Login));
        awaitScreen(ViewCode.Login);
        click(Messages.forgotPassword);
        awaitScreen(ViewCode.ForgetPass);
        return account;
    }

    /**
     * Accepts either Login or Loading as the screen before typing, then fills account player01 and
     * the given password.
     */
    private void logIn(String password) {
        await("login screen", () -> screen() == ViewCode.Login || screen() == ViewCode.Loading);
        inputs().get(0).setText("player01");
        inputs().get(1).setText(password);
        click(Messages.login);
    }
}
