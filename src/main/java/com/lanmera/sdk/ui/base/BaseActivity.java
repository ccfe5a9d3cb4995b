/*
 * Base Activity for SDK screens. It forwards error, log and warn calls to the logger held by the
 * SdkController singleton and offers a short-toast helper.
 */
package com.lanmera.sdk.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;

import biu.core.SdkController;

public class BaseActivity extends Activity implements ILoggerOperation {

    public void showToast(Context context,String content){
        Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void error(Throwable throwable, String tag) {
        SdkController.getInstance().getLogger().error(throwable,tag);
    }

    @Override
    public void log(String tag, Object o) {
        SdkController.getInstance().getLogger().log(tag,o);
    }

    /**
     * Left empty, so the back key no longer finishes the Activity as the default implementation
     * would.
     */
    @Override
    public void onBackPressed(){

    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void warn(String tag, String content) {
        SdkController.getInstance().getLogger().warn(tag,content);
    }
}
