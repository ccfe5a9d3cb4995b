/*
 * Runs the Lua-side sequence once and prints what came back instead of asserting on it.
 */
package sdktest;

import org.cocos2dx.lua.LuaJavaBridge;
import org.cocos2dx.lua.PlatformSDK;
import org.junit.Test;

/**
 * The README's example: starts BiuApplication and AppActivity against the server stand-in, does the Lua side's part
 * (initSDK, then loginSDK) and prints what Lua receives and which screen opens.
 * Run: mvn -B -ntp test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Example extends SdkTestCase {

    @Test
    public void run() {
        PlatformSDK.init(activity);
        PlatformSDK.initSDK(activity);
        // loginSDK is called only after isInit is set, keeping init before login.
        await("initSuccess", () -> PlatformSDK.isInit);
        PlatformSDK.loginSDK(activity);
        await("a screen", () -> screen() != null);
        for (String message : LuaJavaBridge.messages) {
            System.out.println("Lua <- " + message);
        }
        System.out.println("screen: " + screen());
    }
}
