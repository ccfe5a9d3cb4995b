/*
 * Checks the start sequence and bridge calls outside any screen. Lua's init reports onInit at
 * once, and a login asked for before initSDK is held until init succeeds, then opens
 * PhoneRegister. An init with an empty app key fails and sends nothing. A language switch changes
 * a screen's texts. The bridge copies to the clipboard and reports waiting without any SDK start.
 */
package sdktest;

import android.content.ClipboardManager;
import android.content.Context;

import com.biu.djdsq.R;
import com.lanmera.sdk.BiuSdk;
import com.lanmera.sdk.model.sdk.InitParams;

import org.cocos2dx.lua.PlatformSDK;
import org.junit.Test;

import app.view.ViewCode;
import app.view.ViewOperation;
import biu.core.SdkController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends SdkTestCase {

    @Test
    public void startReportsToLuaInitsOnTheServerAndRunsTheLoginAskedForBefore() {
        PlatformSDK.init(activity);
        assertTrue(lua("onInit"), lua("onInit").startsWith("onInit|1|1|"));
        PlatformSDK.loginSDK(activity);
        // The early login neither inits the SDK nor fails; isInit is still false here.
        assertEquals(false, PlatformSDK.isInit);

        PlatformSDK.initSDK(activity);
        await("initSuccess", () -> PlatformSDK.isInit);
        await("init request", () -> server.requests("/SdkServer/system/init").size() == 1);
        // The init request's pushMedia is the app's biu_push_channel string resource.
        assertEquals(activity.getString(R.string.biu_push_channel), server.requests("/SdkServer/system/init").get(0).fields.get("pushMedia"));
        // no saved account: the deferred login opens phone registration
        awaitScreen(ViewCode.PhoneRegister);
    }

    @Test
    public void initWithoutAppKeyFailsAndLoginBeforeInitIsRefused() {
        RecordingListener listener = new RecordingListener();
        // The empty third argument, the app key, makes init fail; the login after it fails too,
        // and neither reaches the stub.
        BiuSdk.getInstance().init(new InitParams(activity, "1001", ""), "guid", 0, listener);
        BiuSdk.getInstance().login();
        idle();
        // Both errors arrive in call order once the main looper is idled.
        assertEquals("[error|INIT_FAILED, error|LOGIN_FAILED]", listener.calls.toString());
        assertEquals(0, server.requests.size());
    }

    @Test
    public void languageSwitchChangesTheTextsAScreenShows() {
        startSdk();
        BiuSdk.getInstance().initLanguage(3);
        // Login is opened again after each switch so its texts are checked on a fresh show;
        // language 3 gives 로그인 and 0 gives 登录.
        SdkController.getInstance().showDialog(new ViewOperation(ViewCode.Login));
        awaitScreen(ViewCode.Login);
        assertTrue(shows("로그인"));

        BiuSdk.getInstance().initLanguage(0);
        SdkController.getInstance().showDialog(new ViewOperation(ViewCode.Login));
        awaitScreen(ViewCode.Login);
        assertTrue(shows("登录"));
    }

    @Test
    public void luaBridgeCopiesToTheClipboardAndEntersWaiting() {
        PlatformSDK.copyClipboard(activity, "order-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("order-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        PlatformSDK.enterWaitingScene();
        assertEquals("onEnterWaiting|true", lua("onEnterWaiting"));
    }
}
