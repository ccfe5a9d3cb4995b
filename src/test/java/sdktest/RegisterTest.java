/*
 * Covers the two ways a new player gets an account: one-key registration, which fills in a
 * generated name, and phone registration with a code the stub sends. Both start from Lua's
 * loginSDK with no saved account, which opens PhoneRegister. Success is read from the stub's
 * accounts, from the onLoginBiu message sent to Lua and from the image inserted into the media
 * store. A third test shows that an empty code or an unticked agreement stops the flow before any
 * register request.
 */
package sdktest;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import org.cocos2dx.lua.PlatformSDK;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.view.ViewCode;
import messages.Messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends SdkTestCase {

    /** Lua asks for a login with no saved account: phone registration opens. */
    private void openPhoneRegister() {
        startSdk();
        PlatformSDK.loginSDK(activity);
        awaitScreen(ViewCode.PhoneRegister);
    }

    /** After registering, the account image is saved and the new account logs in. */
    private void assertSavedAndLoggedIn(String account) {
        await("onLoginBiu", () -> lua("onLoginBiu") != null);
        // The field after onLoginBiu is the new account's user id as the stub assigned it; the
        // assertion message shows the whole line.
        assertTrue(lua("onLoginBiu"), lua("onLoginBiu").startsWith("onLoginBiu|" + server.account(account).userId + "|"));
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(activity.getContentResolver()).getInsertStatements();
        // Only the first insert is checked: it goes to shared external images, with a display name
        // of the account followed by a hyphen.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(0).getUri());
        ContentValues values = saved.get(0).getContentValues();
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith(account + "-"));
    }

    @Test
    public void oneKeyRegistrationCreatesTheAccountSavesItsImageAndLogsIn() {
        openPhoneRegister();
        ((android.view.View) text(Messages.oneKeyRegister).getParent()).performClick();
        awaitScreen(ViewCode.Register);
        String account = inputs().get(0).getText().toString();
        // The generated name, 10 characters long, is already in the first field before any click.
        assertEquals(10, account.length());
        click(Messages.register);
        await("register", () -> server.account(account) != null);
        assertSavedAndLoggedIn(account);
    }

    @Test
    public void phoneRegistrationWithTheCodeCreatesTheAccountAndLogsIn() {
        openPhoneRegister();
        List<EditText> fields = inputs();
        fields.get(0).setText("13800138000");
        click(Messages.getCaptcha);
        await("code sent", () -> server.lastCode("13800138000") != null);
        String code = server.lastCode("13800138000");
        // Fields are in view order: phone, code, password.
        fields.get(1).setText(code);
        fields.get(2).setText("secret01");
        click(Messages.register);
        await("register", () -> server.account("13800138000") != null);
        Map<String, String> sent = server.requests("/SdkServer/user/register").get(0).fields;
        assertEquals("5", sent.get("regType"));
        assertEquals(code, sent.get("verifyCode"));
        assertNotNull(sent.get("mmsId"));
        // A phone account is checked by its passport, which the image name and login are expected
        // to use.
        assertSavedAndLoggedIn(server.account("13800138000").passport);
    }

    @Test
    public void emptyCodeOrAgreementTurnedOffIsRefusedBeforeAnyRequest() {
        openPhoneRegister();
        List<EditText> fields = inputs();
        fields.get(0).setText("13800138000");
        fields.get(2).setText("secret01");
        // Field 1, the code, is left empty on purpose.
        click(Messages.register);
        assertEquals(Messages.inputEmpty, ShadowToast.getTextOfLatestToast());

        ((android.view.View) text(Messages.oneKeyRegister).getParent()).performClick();
        awaitScreen(ViewCode.Register);
        ViewGroup agreement = (ViewGroup) text(Messages.agreedPrivacy).getParent();
        // The agreement row's first child is a toggle expected to start ticked, so one click
        // unticks it.
        agreement.getChildAt(0).performClick();
        click(Messages.register);
        assertEquals(Messages.readPrivacyFirst, ShadowToast.getTextOfLatestToast());
        // Flushes anything posted before the count, so a late register request would still be
        // seen.
        idle();
        assertEquals(0, server.requests("/SdkServer/user/register").size());
        assertNotNull(screen());
    }
}
