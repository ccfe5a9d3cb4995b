package com.lanmera.sdk.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;

import biu.core.SdkController;

public class BaseActivity extends Activity implements ILoggerOperation {

    public void Toast(Context ct,String content){
        Toast.makeText(ct,content,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void error(Throwable throwable, String s) {
        SdkController.getInstance().getLogger().error(throwable,s);
    }

    @Override
    public void log(String s, Object o) {
        SdkController.getInstance().getLogger().log(s,o);
    }

    @Override
    public void onBackPressed(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void warn(String s, String s1) {
        SdkController.getInstance().getLogger().warn(s,s1);
    }
}
