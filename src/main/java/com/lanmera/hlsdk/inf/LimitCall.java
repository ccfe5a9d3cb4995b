/*
 * Receives play-time limit decisions; ActionCall gets the numeric id, which matches the
 * LimitAction ids 0 to 3.
 */
package com.lanmera.hlsdk.inf;

public interface LimitCall {
    public static enum LimitAction {
        NONE(0), RealOrOffline(1), Offline(2), Ban(3);

        private int mId = 0;

        private LimitAction(int id) {
            mId = id;
        }
    }

    void ActionCall(int action, String msg);
}
