/*
 * Shows a non-cancelable notice from the biu_adulttip_layout layout whose one wired control ends
 * the whole process. Views are found by the ids ResUtil returns for their names against the
 * activity's base context.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.util.ResUtil;

public class AdultTipDialog extends Dialog implements View.OnClickListener {
    //点击退出
    private TextView mAdultClose;
    private Activity mAc;

    public AdultTipDialog(Activity ac, int themeid) {
        super(ac, themeid);
        mAc = ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_adulttip_layout"));
        InitView();
        setCancelable(false);
    }

    private void InitView() {
        mAdultClose = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_adult_clse"));
        mAdultClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int uiId = v.getId();
        // The clicked id is matched against a fresh ResUtil lookup of the same name; a match calls
        // System.exit(0), which ends the app process rather than just closing this dialog.
        if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_adult_clse")) {
            //退出
            System.exit(0);
        }
    }

    private void ShowMsg(String tip) {
        Toast.makeText(mAc, tip, Toast.LENGTH_LONG).show();
    }

}
