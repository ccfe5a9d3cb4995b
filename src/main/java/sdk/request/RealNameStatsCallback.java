/*
 * Interprets the real-name status response. It records in the shared SdkController game config
 * whether anti-addiction is on and which real-name status applies, then posts one of the small
 * view tasks to the game activity's UI thread. Those tasks read viewListener back from this
 * object, which is why the field is package-visible. A response whose success is false changes
 * nothing and posts no task. Any parsing error instead falls into onStringResult, which closes the
 * loading view.
 */
package sdk.request;

import android.util.Log;

import org.json.JSONObject;

import callback.ReportCallback;
import biu.core.SdkController;
import callback.ViewListener;

class RealNameStatsCallback implements ReportCallback {
    /**
     * Shared with the posted tasks, which call onState or onClose on it from the UI thread.
     */
    final ViewListener viewListener;
    /**
     * When false, statuses 2 and 4 still record the status and start the timer, but no real-name
     * form is shown.
     */
    final boolean showDialog;

    RealNameStatsCallback(SdkRequestManager manager, ViewListener viewListener, boolean showDialog) {
        this.viewListener = viewListener;
        this.showDialog = showDialog;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        try {
            if (jsonObject.getBoolean("success")) {
                int antiaddiction = jsonObject
                        .getInt("antiaddiction");
                //0未开启防沉迷，1已经开启防沉迷
                if (antiaddiction == 1) {
                    SdkController
                            .getInstance().gameConfig.antiaddiction = true;
                    //如果防沉迷开启
                    int realnamestats = jsonObject
                            .getInt("realnamestats");

                    // Each known status from 0 to 4 is stored in gameConfig.realNameStatus before
                    // any UI work. Any other value leaves the previous status in place and posts
                    // nothing, so the view stays as it is.
                    switch (realnamestats) {
                        // Statuses 0, 1 and 3 all end the same way, by closing the view with the
                        // Finish code on the UI thread.
                        case 0:
                            SdkController
                                    .getInstance().gameConfig.realNameStatus = 0;
                            SdkController.getInstance()
                                    .initParams.getGameActivity()
                                    .runOnUiThread(
                                            new ZeroStatusFinishTask(this));
                            break;
                        case 1:
                            SdkController
                                    .getInstance().gameConfig.realNameStatus = 1;
                            SdkController.getInstance()
                                    .initParams
                                    .getGameActivity()
                                    .runOnUiThread(
                                            new OneStatusFinishTask(this));
                            break;
                        case 2:
                            SdkController
                                    .getInstance().gameConfig.realNameStatus = 2;
                            //弹出实名填写框
                            if (showDialog) {
                                SdkController.getInstance()
                                        .initParams
                                        .getGameActivity()
                                        .runOnUiThread(
                                                new TwoStatusRealNameTask(this));
                            }
                            // The online timer starts for statuses 2 and 4 whether or not the form
                            // was shown.
                            SdkController.getInstance()
                                    .startOnlineTimer();
                            break;
                        case 3:
                            SdkController
                                    .getInstance().gameConfig.realNameStatus = 3;
                            SdkController.getInstance()
                                    .initParams
                                    .getGameActivity()
                                    .runOnUiThread(
                                            new ThreeStatusFinishTask(this));
                            break;
                        case 4:
                            SdkController
                                    .getInstance().gameConfig.realNameStatus = 4;
                            //弹出实名填写框
                            if (showDialog) {
                                SdkController.getInstance()
                                        .initParams
                                        .getGameActivity()
                                        .runOnUiThread(
                                                new FourStatusRealNameTask(this));
                            }
                            SdkController.getInstance()
                                    .startOnlineTimer();
                            break;
                    }
                } else {
                    //未开启防沉迷
                    SdkController
                            .getInstance().gameConfig.antiaddiction = false;
                    SdkController.getInstance().initParams
                            .getGameActivity()
                            .runOnUiThread(
                                    new NotAntiaddictionFinishTask(this));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing success, antiaddiction or realnamestats key, is
            // logged and then routed to onStringResult, which ignores its argument.
            Log.e("RealNameStatsCallback", "realnamestats answer", e);
            onStringResult(e.getMessage());
        }
    }

    @Override
    public void onStringResult(String info) {
        // Every string result, including error text from the request layer, just closes the
        // loading view; the info text is never shown.
        SdkController.getInstance().initParams.getGameActivity().runOnUiThread(new RealNameLoadingTask(this));
    }
}
