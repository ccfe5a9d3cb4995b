/*
 * UI-thread task posted for real-name status 0; it closes the view through the callback's
 * ViewListener with the Finish code.
 */
package sdk.request;

import app.view.ViewCode;
import app.view.ViewOperation;

class ZeroStatusFinishTask implements Runnable {
    private final RealNameStatsCallback callback;

    public ZeroStatusFinishTask(RealNameStatsCallback callback) {

        this.callback = callback;
    }

    @Override
    public void run() {
        callback.viewListener.onClose(new ViewOperation(ViewCode.Finish));
    }
}
