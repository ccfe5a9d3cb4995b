/*
 * Hooks SDK setup into app start by calling BiuSdk.initApplication from onCreate.
 */
package com.lanmera.sdk;

import android.app.Application;

public class BiuApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        BiuSdk.getInstance().initApplication(this);
    }

}
