package sdk.request;

import app.view.ViewCode;
import app.view.ViewOperation;

class TwoStatusRealNameTask implements Runnable {
    private final RealNameStatsCallback callback;

    public TwoStatusRealNameTask(RealNameStatsCallback callback1) {
        this.callback = callback1;
    }

    @Override
    public void run() {
        callback.viewListener.onState(new ViewOperation(ViewCode.RealName));
    }
}
