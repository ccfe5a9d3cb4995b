/*
 * Carries the three values the SDK is started with: the game's Activity, an app id and an app key.
 * The three-argument constructor fills them all at once. The empty constructor leaves all three
 * null until the setters are called.
 */
package com.lanmera.sdk.model.sdk;

import android.app.Activity;

import androidx.annotation.NonNull;

public class InitParams {
    private Activity gameActivity;
    private String   appId;
    private String   appKey;

    public InitParams() {
    }

    public InitParams(@NonNull Activity activity, @NonNull String appId, @NonNull String appKey) {
        this.gameActivity = activity;
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setGameActivity(Activity activity) {
        this.gameActivity = activity;
    }

}
