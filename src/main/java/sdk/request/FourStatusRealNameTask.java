/*
 * UI-thread task that RealNameStatsCallback posts for real-name status 4 when dialogs are enabled;
 * it asks the callback's ViewListener to show the RealName view.
 */
package sdk.request;

import app.view.ViewCode;
import app.view.ViewOperation;

class FourStatusRealNameTask implements Runnable {
    private final RealNameStatsCallback callback;

    public FourStatusRealNameTask(RealNameStatsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.viewListener.onState(new ViewOperation(ViewCode.RealName));
    }
}
