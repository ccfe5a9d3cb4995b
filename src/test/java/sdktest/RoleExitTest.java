/*
 * Exercises role reporting and the exit dialog. Lua's submitUserInfo takes a role JSON whose
 * subType picks the report: these tests pair 4 with role/levelUp, 2 with role/login and 6 with
 * role/logout, which also opens Login. Each test swaps a RecordingListener into the controller's
 * listener proxy right after startSdk, so callbacks can be counted. The exit tests reach the Exit
 * screen by a back press and by onExit, and check onExist and what is torn down.
 */
package sdktest;

import com.lanmera.sdk.BiuSdk;

import org.cocos2dx.lua.PlatformSDK;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

import app.view.ViewCode;
import biu.core.SdkController;
import floating.FloatWindow;
import messages.Messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RoleExitTest extends SdkTestCase {

    /** The game's listener behind the controller's proxy becomes a recording one (PlatformSDK's would end the JVM). */
    private RecordingListener record() {
        RecordingListener listener = new RecordingListener();
        ((SdkController.SdkListenerProxy) SdkController.getInstance().listener).listener = listener;
        return listener;
    }

    private static JSONObject role(int subType) throws Exception {
        // A complete role; roleLevel is a string while the two times are longs, and tests remove a
        // key to make it incomplete.
        return new JSONObject().put("subType", subType).put("job", 1).put("jobName", "warrior").put("sex", 0)
                .put("vipLevel", 2).put("guildName", "g").put("guildId", 7).put("guildTitle", 1).put("guildTitleName", "chief")
                .put("roleId", "r-42").put("roleName", "Hero").put("roleLevel", "15").put("roleCreateTime", 1700000000L)
                .put("roleLevelUpTime", 1700003600L).put("zoneId", "s3").put("zoneName", "Zone 3");
    }

    @Test
    public void levelUpReachesTheServerWithTheRoleAndAJsonMissingAFieldSendsNothing() throws Exception {
        startSdk();
        RecordingListener listener = record();
        JSONObject broken = role(4);
        // The role without roleId must send nothing; the await alone can't prove that, which is
        // why exactly one levelUp is counted below.
        broken.remove("roleId");
        PlatformSDK.submitUserInfo(activity, broken);
        PlatformSDK.submitUserInfo(activity, role(4));
        await("submitGameInfoSuccess", () -> listener.calls.contains("submitGameInfoSuccess"));

        assertEquals(1, server.requests("/SdkServer/role/levelUp").size());
        Map<String, String> fields = server.requests("/SdkServer/role/levelUp").get(0).fields;
        // zoneId and zoneName reach the server as serverId and serverName, and roleLevel as level.
        assertEquals("s3", fields.get("serverId"));
        assertEquals("Zone 3", fields.get("serverName"));
        assertEquals("r-42", fields.get("roleId"));
        assertEquals("Hero", fields.get("roleName"));
        assertEquals("15", fields.get("level"));
        // The token is sent 32 characters long.
        assertTrue(fields.get("token").length() == 32);
    }

    @Test
    public void enterGameReachesTheServerWithTheRole() throws Exception {
        startSdk();
        RecordingListener listener = record();
        PlatformSDK.submitUserInfo(activity, role(2));
        await("submitGameInfoSuccess", () -> listener.calls.contains("submitGameInfoSuccess"));
        assertEquals("r-42", server.requests("/SdkServer/role/login").get(0).fields.get("roleId"));
    }

    @Test
    public void loginOutReportsAndOpensLogin() throws Exception {
        startSdk();
        RecordingListener listener = record();
        PlatformSDK.submitUserInfo(activity, role(6));
        awaitScreen(ViewCode.Login);
        // A logout is also reported to the game as submitGameInfoSuccess.
        await("logout report", () -> listener.calls.contains("submitGameInfoSuccess"));
        assertEquals("r-42", server.requests("/SdkServer/role/logout").get(0).fields.get("roleId"));
    }

    @Test
    public void backThenContinueRestoresThePreviousScreen() {
        startSdk();
        RecordingListener listener = record();
        BiuSdk.getInstance().login();
        awaitScreen(ViewCode.PhoneRegister);
        // Back on the SDK dialog opens Exit over the screen that was showing.
        dialog().onBackPressed();
        awaitScreen(ViewCode.Exit);

        click(Messages.continueGame);
        // Continue restores that screen, gives onExist(false) as the only callback and leaves the
        // float window shown.
        assertEquals(ViewCode.PhoneRegister, screen());
        assertEquals("[onExist|false]", listener.calls.toString());
        assertTrue(FloatWindow.getInstance().shown);
    }

    @Test
    public void exitGameReportsOnExistTrueAndClearsTheSdk() {
        startSdk();
        RecordingListener listener = record();
        BiuSdk.getInstance().onExit();
        awaitScreen(ViewCode.Exit);

        click(Messages.exitGame);
        assertEquals("[onExist|true]", listener.calls.toString());
        // Exiting closes the dialog, marks the controller uninitialized and removes the float
        // view.
        assertFalse(dialog().isShowing());
        assertFalse(SdkController.getInstance().initialized);
        assertNull(FloatWindow.getInstance().floatView);
    }
}
