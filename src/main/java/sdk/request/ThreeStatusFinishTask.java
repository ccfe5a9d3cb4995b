/*
 * UI-thread task posted for real-name status 3; it closes the view through the callback's
 * ViewListener with the Finish code.
 */
package sdk.request;

import app.view.ViewCode;
import app.view.ViewOperation;

class ThreeStatusFinishTask implements Runnable {
    private final RealNameStatsCallback callback;

    public ThreeStatusFinishTask(RealNameStatsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.viewListener.onClose(new ViewOperation(ViewCode.Finish));
    }
}
