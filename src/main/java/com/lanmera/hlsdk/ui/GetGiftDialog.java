/*
 * Shows the gift code from SdkComm.Current_GiftCode in a non-cancelable dialog and, when its
 * commit control is pressed, copies that code to the system clipboard as plain text, shows a
 * confirmation toast and closes.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.util.ResUtil;

public class GetGiftDialog extends Dialog implements View.OnClickListener {
    private TextView mCode;
    private Activity mAc;

    public GetGiftDialog(Activity ac, int themeid) {
        super(ac, themeid);
        mAc = ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_getgift_layout"));
        InitView();
        setCancelable(false);
    }

    private void InitView() {
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_getgift_commit")).setOnClickListener(this);
        mCode = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_giftcode"));
        // The code text is set once when the views are built; the copy step reads Current_GiftCode
        // again at click time.
        mCode.setText(SdkComm.Current_GiftCode);
    }

    @Override
    public void onClick(View v) {
        int uiId = v.getId();
        if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_getgift_commit")) {
            ClipboardManager cm = (ClipboardManager) mAc.getSystemService(Context.CLIPBOARD_SERVICE);
            // The label only names the clip; the text placed on the clipboard is the gift code.
            ClipData clipData = ClipData.newPlainText("Label", SdkComm.Current_GiftCode);
            // 将ClipData内容放到系统剪贴板里
            assert cm != null;
            cm.setPrimaryClip(clipData);
            Toast.makeText(mAc, "拷贝成功，请到游戏中兑换", Toast.LENGTH_LONG).show();
            dismiss();
        }
    }
}
