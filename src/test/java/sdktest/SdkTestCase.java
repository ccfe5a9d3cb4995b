/*
 * Base of every test here. Before each test it starts the stub, points plain HTTP at it through
 * JVM proxy properties, points HTTPS at a socket that only records attempts, grants the
 * controller's permissions and builds AppActivity. After each test it closes both sockets and
 * nulls the listed singletons' instance fields and PlatformSDK's statics, so the next test builds
 * a fresh SDK. The helpers find views by walking the newest SDK dialog's tree and wait by pumping
 * the main looper.
 */
package sdktest;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LuaJavaBridge;
import org.cocos2dx.lua.PlatformSDK;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.view.ViewCode;
import biu.core.SdkController;
import sdk.dialog.SdkDialog;
import server.SdkServerStub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Android does (BiuApplication, then AppActivity) against the server stand-in, reached through
 * the JVM's proxy setting, and clears the program's process-wide state after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    /**
     * Each class listed must have a static field named instance; otherwise clearProgram throws
     * NoSuchFieldException. A singleton left out keeps its state into the next test.
     */
    static final String[] SINGLETONS = {"com.lanmera.sdk.BiuSdk", "biu.core.SdkController", "network.HttpClient",
            "sdk.request.SdkRequestManager", "device.DeviceManager", "floating.FloatWindow", "app.update.AppUpdater",
            "app.payment.SdkLauncher", "analytics.EventReporter", "app.logging.LoggerBridge", "data.DataManager",
            "com.lanmera.sdk.utils.AssetsUtils", "com.lanmera.sdk.utils.DeviceUtils", "com.lanmera.sdk.utils.NetWorkUtils",
            "com.pillowcase.normal.tools.permission.PermissionUtils"};

    protected SdkServerStub server;
    protected AppActivity activity;
    /** HTTPS goes to a local socket that notes each request line (a CONNECT to the outside host) and answers nothing. */
    protected ServerSocket httpsProxy;
    protected final List<String> httpsAttempts = new CopyOnWriteArrayList<>();

    @Before
    public void startProgram() throws Exception {
        // Port 0 lets the stub take a free port, read back with getPort.
        server = new SdkServerStub(0);
        server.start();
        // These properties are JVM-wide and outlive the test; each @Before overwrites them with
        // the new ports.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        httpsProxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread recorder = new Thread(() -> {
            while (!httpsProxy.isClosed()) {
                try (Socket socket = httpsProxy.accept()) {
                    // Only the first line of each connection is kept; the socket then closes
                    // without an answer, so every HTTPS call fails.
                    httpsAttempts.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                } catch (IOException closed) {
                }
            }
        });
        // Daemon so a blocked accept never holds the JVM; closing the socket in clearProgram makes
        // accept throw and ends the loop.
        recorder.setDaemon(true);
        recorder.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsProxy.getLocalPort()));
        Application application = RuntimeEnvironment.getApplication();
        // Granted before the activity is built so its start finds them; this call also creates the
        // controller's instance early.
        shadowOf(application).grantPermissions(SdkController.getInstance().requiredPermissions);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void clearProgram() throws Exception {
        server.stop();
        httpsProxy.close();
        // The bridge's message list is static and only grows, so without this lua() could return
        // an earlier test's message.
        LuaJavaBridge.messages.clear();
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        for (Field field : PlatformSDK.class.getDeclaredFields()) {
            // Non-final static object fields become null and static booleans become false; TAG and
            // other primitive statics such as int are left as they are.
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()
                    && !field.getName().equals("TAG")) {
                field.setAccessible(true);
                field.set(null, null);
            } else if (field.getType() == boolean.class) {
                field.setAccessible(true);
                field.set(null, false);
            }
        }
    }

    /** The Lua side's part of the start: init, then initSDK, until the SDK reports initSuccess. */
    protected void startSdk() {
        PlatformSDK.init(activity);
        PlatformSDK.initSDK(activity);
        // isInit turns true only when initSuccess arrives, not on init alone.
        await("initSuccess", () -> PlatformSDK.isInit);
    }

    /** Runs the main looper until the condition holds; network answers arrive from OkHttp's threads. */
    protected static void await(String what, BooleanSupplier condition) {
        // 400 rounds of 25 ms give about ten seconds; the looper is idled before each check, so
        // main-thread work posted by those threads runs first.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SDK dialog shown last (the loading spinner is a dialog of its own and is passed over). */
    protected static SdkDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from the newest, so a screen shown in a later dialog wins over an earlier one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof SdkDialog) {
                return (SdkDialog) shown.get(i);
            }
        }
        return null;
    }

    /** The screen the SDK dialog shows, once it is showing. */
    protected static ViewCode screen() {
        SdkDialog dialog = dialog();
        // Null when no SdkDialog was shown or the last one is closed.
        return dialog == null || !dialog.isShowing() ? null : dialog.currentState.code;
    }

    protected static void awaitScreen(ViewCode code) {
        await("screen " + code, () -> screen() == code);
    }

    protected static String lua(String name) {
        synchronized (LuaJavaBridge.messages) {
            // Read from the end under the list's lock, so the newest message wins; a name matches
            // only when followed by '|'.
            for (int i = LuaJavaBridge.messages.size() - 1; i >= 0; i--) {
                if (LuaJavaBridge.messages.get(i).startsWith(name + "|")) {
                    return LuaJavaBridge.messages.get(i);
                }
            }
        }
        return null;
    }

    protected static <T extends View> List<T> views(View root, Class<T> type, Predicate<T> match) {
        List<T> found = new ArrayList<>();
        // Depth first with the root before its children, so views come back in layout order.
        if (type.isInstance(root) && match.test(type.cast(root))) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type, match));
            }
        }
        return found;
    }

    protected static View content() {
        return dialog().getWindow().getDecorView();
    }

    /** The view that shows exactly this text on the current screen. */
    protected static TextView text(String text) {
        // Matches hidden views too, unlike shows, which requires isShown.
        List<TextView> found = views(content(), TextView.class, v -> text.equals(v.getText().toString()));
        if (found.isEmpty()) {
            fail("no view shows \"" + text + "\"");
        }
        return found.get(0);
    }

    protected static boolean shows(String text) {
        return !views(content(), TextView.class, v -> v.isShown() && text.equals(v.getText().toString())).isEmpty();
    }

    protected static List<EditText> inputs() {
        return views(content(), EditText.class, v -> true);
    }

    protected static void click(String text) {
        // Idles once; anything that waits on the network still needs await.
        text(text).performClick();
        idle();
    }
}
