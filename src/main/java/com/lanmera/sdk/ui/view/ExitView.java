package com.lanmera.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.view.ViewOperation;
import biu.core.SdkController;
import callback.DialogHolder;
import callback.ViewListener;
import messages.Messages;

import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import sdk.dialog.SdkDialog;
import sdk.dialog.SdkDialog.DialogClickListener;

/**
 * Exit confirmation: a message plus exit and continue buttons that act on the SdkDialog reached
 * through the holder.
 */
public class ExitView extends BaseView {

    public ExitView(Context context) {
        this(context, new ViewListener() {
            @Override
            public void onState(ViewOperation viewOperation) {

            }

            @Override
            public void onClose(ViewOperation viewOperation) {

            }
        });
    }

    public ExitView(Context context, ViewListener viewListener) {
        this(context, viewListener, null);
    }

    /**
     * holder is the DialogClickListener of the SdkDialog showing this view; both button handlers
     * act on its dialog. Without one (the shorter constructors) they only tell the game listener.
     */
    public ExitView(Context context, ViewListener viewListener, final DialogHolder holder) {
        super(context, viewListener);
        double scale = SdkDialog.scale;
        setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));
        // All sizes are design units times SdkDialog.scale, truncated by intValue(): with scale
        // 1.5, 20 becomes 30 px and 140 becomes 210.
        setPadding(Double.valueOf(20 * scale).intValue(),
                Double.valueOf(20 * scale).intValue(),
                Double.valueOf(20 * scale).intValue(),
                Double.valueOf(20 * scale).intValue());

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout layout1 = new LinearLayout(context);
        layout1.setOrientation(LinearLayout.VERTICAL);
        layout1.setGravity(Gravity.CENTER);
        addView(layout1, lp1);

        LinearLayout.LayoutParams linLp = new LinearLayout.LayoutParams(-1, -2);
        linLp.height = Double.valueOf(140 * scale).intValue();
        LinearLayout titleHeaderView = createTitleLogoLayout(context);
        layout1.addView(titleHeaderView, linLp);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-2, -2);
        lp2.topMargin = Double.valueOf(40 * scale).intValue();
        TextView textView = new TextView(context);
        textView.setPadding(Double.valueOf(20 * scale).intValue(),
                Double.valueOf(20 * scale).intValue(),
                Double.valueOf(20 * scale).intValue(),
                Double.valueOf(20 * scale).intValue());
        textView.setText(Messages.confirmExitGame);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        // setTextSize(float) takes sp, so the scaled size is further multiplied by the system font
        // scale; 18 * 1.5 gives 27 sp.
        textView.setTextSize(Double.valueOf(18 * scale).intValue());
        layout1.addView(textView, lp2);

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, -2);
        lp3.topMargin = Double.valueOf(50 * scale).intValue();
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        layout1.addView(bottomLayout, lp3);

        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2,
                    Double.valueOf(120 * scale).intValue());
            // Equal weights split the row's leftover width between the two buttons; the 10 * scale
            // margins on their facing sides leave a 20 * scale gap.
            lp.weight = 1;
            lp.rightMargin = Double.valueOf(10 * scale).intValue();

            Button buyButton = new Button(context);
            buyButton.setPadding(Double.valueOf(0 * scale).intValue(),
                    Double.valueOf(0 * scale).intValue(),
                    Double.valueOf(0 * scale).intValue(),
                    Double.valueOf(0 * scale).intValue());
            buyButton.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_off"));
            buyButton.setText(Messages.exitGame);
            buyButton.setTextColor(Color.WHITE);
            buyButton.setGravity(Gravity.CENTER);
            buyButton.setTextSize(Double.valueOf(20 * scale).intValue());
            buyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder == null) {
                        SdkController.getInstance().listener.onExist(true);
                        return;
                    }
                    // Dismiss the dialog, clear its exiting flag, then report onExist(true) to the
                    // game listener.
                    DialogClickListener dialogClickListener = (DialogClickListener) holder;
                    dialogClickListener.dialog.dismiss();
                    SdkDialog.setExiting(dialogClickListener.dialog, false);
                    SdkController.getInstance().listener.onExist(true);
                }
            });
            bottomLayout.addView(buyButton, lp);
        }
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2,
                    Double.valueOf(120 * scale).intValue());
            lp.weight = 1;
            lp.leftMargin = Double.valueOf(10 * scale).intValue();

            Button buyButton = new Button(context);
            buyButton.setPadding(Double.valueOf(0 * scale).intValue(),
                    Double.valueOf(0 * scale).intValue(),
                    Double.valueOf(0 * scale).intValue(),
                    Double.valueOf(0 * scale).intValue());
            buyButton.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
            buyButton.setText(Messages.continueGame);
            buyButton.setTextColor(Color.WHITE);
            buyButton.setGravity(Gravity.CENTER);
            buyButton.setTextSize(Double.valueOf(20 * scale).intValue());
            buyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder == null) {
                        SdkController.getInstance().listener.onExist(false);
                        return;
                    }
                    DialogClickListener dialogClickListener = (DialogClickListener) holder;
                    SdkDialog dialog = dialogClickListener.dialog;
                    // If another state was waiting behind the exit prompt, return the dialog to it
                    // and clear pendingState so a later continue dismisses instead; otherwise
                    // close the dialog.
                    if (dialog.pendingState != null) {
                        dialog.showState(dialog.pendingState);
                        dialogClickListener.dialog.pendingState = null;
                    } else {
                        dialog.dismiss();
                    }
                    // Here the listener is told before the exiting flag is cleared, the reverse of
                    // the exit button's order.
                    SdkController.getInstance().listener.onExist(false);
                    SdkDialog.setExiting(dialogClickListener.dialog, false);
                }
            });
            bottomLayout.addView(buyButton, lp);
        }
    }

    /**
     * Appends the runtime class name so the log names this view.
     */
    @Override
    public void error(Throwable e, String msg) {
        super.error(e, msg + "\nActivity:" + getClass().getSimpleName());
    }

    @Override
    public void log(String flag, Object object) {
        super.log(flag + "\nActivity:" + getClass().getSimpleName(), object);
    }

    @Override
    public void warn(String tag, String msg) {
        super.warn(tag + "\nActivity:" + getClass().getSimpleName(), msg);
    }
}
