/*
 * Records every ISdkListener callback in arrival order as one string in calls, so a test can
 * compare the whole list at once, such as "[onExist|false]". An error keeps only its Code and
 * drops the message.
 */
package sdktest;

import com.lanmera.sdk.impl.sdk.ISdkListener;
import com.lanmera.sdk.model.code.Code;

import java.util.ArrayList;
import java.util.List;

/** The game's listener, as a test sees it: every callback is written down as "name|value". */
class RecordingListener implements ISdkListener {
    final List<String> calls = new ArrayList<>();

    public void initSuccess() { calls.add("initSuccess"); }
    public void loginSuccess(String result) { calls.add("loginSuccess|" + result); }
    public void logout() { calls.add("logout"); }
    public void onErrorCallback(Code code, String message) { calls.add("error|" + code); }
    public void payCallback(String result) { calls.add("payCallback|" + result); }
    public void submitGameInfoSuccess() { calls.add("submitGameInfoSuccess"); }
    public void onExist(boolean isConfirm) { calls.add("onExist|" + isConfirm); }
}
