/*
 * Tests, one per media id setting, of what the SDK sends to attribution libraries and servers
 * after start. They cover whether a payment report is forwarded to AppLog depending on the eport
 * answer code, and which id TurboAgent receives. They check that the init data upload happens
 * once, and that under the mcc901 configuration an event is stored encrypted in the cache and an
 * HTTPS upload is tried.
 */
package sdktest;

import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;

import org.cocos2dx.lua.PlatformSDK;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import analytics.EventReporter;
import app.device.TagentManager;
import app.payment.SdkLauncher;
import biu.core.SdkController;
import engine.SdkEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AttributionTest extends SdkTestCase {

    @Test
    public void payReportReachesTheAdSdkOnlyWhenTheServerSaysSo() {
        SdkController.getInstance().gameConfig.mediaId = 1;
        startSdk();
        // Events recorded during start are cleared, so only the payment's event can be counted.
        AppLog.events.clear();

        SdkLauncher.getInstance().reportPayment("gems", 650, 60);
        await("eport", () -> server.requests("/SdkServer/eport").size() == 1);
        // idle() runs before the empty check so that a late purchase event would still show up.
        idle();
        assertEquals("[]", AppLog.events.toString());

        // With eport code 1, the same report must reach AppLog, and the second request still
        // carries mediaId 1.
        server.setEportCode(1);
        SdkLauncher.getInstance().reportPayment("gems", 650, 60);
        await("purchase report", () -> !AppLog.events.isEmpty());
        assertEquals("1", server.requests("/SdkServer/eport").get(1).fields.get("mediaId"));
        assertTrue(AppLog.events.get(0), AppLog.events.get(0).startsWith("onEventPurchase|") && AppLog.events.get(0).endsWith("|6"));
    }

    @Test
    public void mediaTypeTwoTurboSdkGetsTheIdInitSdkWasHandedAsOaid() {
        SdkController.getInstance().gameConfig.mediaId = 2;
        // The oaid is set before startSdk, and TurboAgent must end up holding exactly that value.
        PlatformSDK.oaid = "oaid-2";
        startSdk();
        assertEquals("oaid-2", TurboAgent.oaid);
    }

    @Test
    public void baiduInitUploadHappensOnlyOnTheFirstStart() {
        SdkController.getInstance().gameConfig.mediaId = 5;
        startSdk();
        await("baidu upload", () -> server.requests("/LW_GDT/sign-baidudata").size() == 1);
        // A second init must not add another upload request.
        SdkLauncher.getInstance().init(activity);
        idle();
        assertEquals(1, server.requests("/LW_GDT/sign-baidudata").size());
    }

    @Test
    @Config(qualifiers = "mcc901")
    public void ucStartSavesAnEncryptedEventAndTriesToUploadIt() throws Exception {
        startSdk();
        assertTrue(EventReporter.ready);
        File cache = new File(activity.getCacheDir(), "tagent");
        await("saved event", () -> cache.listFiles() != null && cache.listFiles().length > 0);
        String saved = new String(Files.readAllBytes(cache.listFiles()[0].toPath()), "UTF-8");
        // The raw file must not contain the plain event text, while the manager's decoded pending
        // list does.
        assertFalse(saved, saved.contains("active"));
        // The casts pin down the wiring the test relies on: the dispatcher is an SdkEngine whose
        // manager is a TagentManager.
        TagentManager manager = (TagentManager) ((SdkEngine) EventReporter.getInstance().dispatcher).manager;
        String pending = String.join("\n", manager.fileStore.loadPending());
        assertTrue(pending, pending.contains("type=active"));
        await("upload attempt", () -> !httpsAttempts.isEmpty());
        assertTrue(httpsAttempts.get(0), httpsAttempts.get(0).startsWith("CONNECT huichuan.uc.cn:443"));
    }
}
