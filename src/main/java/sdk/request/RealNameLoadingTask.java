/*
 * UI-thread task posted when the real-name query fails or returns a string result; it closes the
 * Loading view through the callback's ViewListener.
 */
package sdk.request;

import app.view.ViewCode;
import app.view.ViewOperation;

class RealNameLoadingTask implements Runnable {
    private final RealNameStatsCallback callback;

    public RealNameLoadingTask(RealNameStatsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.viewListener
                .onClose(new ViewOperation(
                        ViewCode.Loading));
    }
}
