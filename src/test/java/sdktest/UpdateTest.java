/*
 * Checks the update prompt shown at start when the stub's version answer offers a newer package.
 * Accepting downloads the package from the stub into external storage's download folder and starts
 * an install intent. A forced update hides the later button, and version 0 shows no dialog.
 * External storage is marked mounted before each test, after SdkTestCase's own setup.
 */
package sdktest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.update.AppUpdater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends SdkTestCase {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static AlertDialog awaitUpdateDialog() {
        // Waits for the newest AlertDialog of any kind; the update prompt is expected to be the
        // first one shown.
        await("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateNowDownloadsThePackageAndStartsItsInstall() throws Exception {
        byte[] pack = new byte[5000];
        // 5000 bytes counting 0 to 255 over and over, so a truncated or reordered write fails the
        // byte comparison.
        for (int i = 0; i < pack.length; i++) pack[i] = (byte) i;
        // The third argument is 0 here; the forced test passes 1 and gets no later button.
        server.setVersion(2, "game-2.apk", 0, pack);
        startSdk();
        AlertDialog dialog = awaitUpdateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("稍后更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting replaces the prompt with a progress dialog whose negative button cancels the
        // download.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消下载", progress.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The download runs off the main thread; the install intent appears only once it has
        // finished.
        await("install intent", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        File file = new File(Environment.getExternalStorageDirectory() + "/download", "game-2.apk");
        assertArrayEquals(pack, Files.readAllBytes(file.toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent points at the file just written under download.
        assertEquals(file.getAbsolutePath(), install.getData().getPath());
        await("progress closed", () -> !progress.isShowing());
        // Exactly one download request, so the package is fetched once.
        assertEquals(1, server.requests("/SdkServer/download/game-2.apk").size());
    }

    @Test
    public void aForcedUpdateHasNoLaterButton() {
        server.setVersion(3, "game-3.apk", 1, "apk".getBytes(StandardCharsets.UTF_8));
        startSdk();
        AlertDialog dialog = awaitUpdateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void versionZeroShowsNothing() throws Exception {
        startSdk();
        await("version request", () -> server.requests("/SdkServer/version").size() == 1);
        // Nothing marks that no dialog will come, so the test waits half a second for a late one
        // before checking.
        Thread.sleep(500);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With no update offered, packUrl stays an empty string.
        assertEquals("", AppUpdater.instance.packUrl);
    }
}
