/*
 * Builds the exit-confirmation panel: a header row from createTitleLogoLayout, a prompt text, and
 * a row with an exit button and a continue button. All sizes are in pixels derived from
 * SdkDialog.scale. Each button reports the choice to the game through SdkController's
 * listener.onExist, passing true for exit and false for continue. When a DialogHolder is given,
 * the buttons also act on the SdkDialog it holds: they dismiss it or switch it to its pending
 * state, and clear the dialog's exiting flag through SdkDialog.setExiting.
 */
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

public class ExitView extends BaseView {

    /**
     * Passes a listener whose callbacks do nothing, so the base view always receives a non-null
     * listener.
     */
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
        // Passes no holder, so both buttons only call onExist and leave any dialog untouched.
        this(context, viewListener, null);
    }

    /**
     * holder is the DialogClickListener of the SdkDialog showing this view; both button handlers
     * act on its dialog. Without one (the shorter constructors) they only tell the game listener.
     */
    public ExitView(Context context, ViewListener viewListener, final DialogHolder holder) {
        super(context, viewListener);
        // This local shadows any inherited scale field, so every size below follows
        // SdkDialog.scale, truncated to whole pixels; for example, 20 × 1.5 gives 30 and 20 × 1.33
        // = 26.6 gives 26.
        double scale = SdkDialog.scale;
        setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));
        setPadding(Double.valueOf(20 * scale).intValue(),
                Double.valueOf(20 * scale).intValue(),
                Double.valueOf(20 * scale).intValue(),
                Double.valueOf(20 * scale).intValue());

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        addView(contentLayout, contentParams);

        LinearLayout.LayoutParams linLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives the header row a fixed height of 140 × scale pixels, overriding the WRAP_CONTENT
        // set on the line above.
        linLp.height = Double.valueOf(140 * scale).intValue();
        LinearLayout titleHeaderView = createTitleLogoLayout(context);
        contentLayout.addView(titleHeaderView, linLp);

        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = Double.valueOf(40 * scale).intValue();
        TextView textView = new TextView(context);
        textView.setPadding(Double.valueOf(20 * scale).intValue(),
                Double.valueOf(20 * scale).intValue(),
                Double.valueOf(20 * scale).intValue(),
                Double.valueOf(20 * scale).intValue());
        textView.setText(Messages.confirmExitGame);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        // setTextSize(float) reads its value in sp, so the truncated 18 × scale value is scaled
        // again by font density; scale 1.5 gives 27 sp.
        textView.setTextSize(Double.valueOf(18 * scale).intValue());
        contentLayout.addView(textView, messageParams);

        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.topMargin = Double.valueOf(50 * scale).intValue();
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(bottomLayout, bottomParams);

        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    Double.valueOf(120 * scale).intValue());
            // Both buttons have weight 1 and a height of 120 × scale, so the row's spare width is
            // split equally between them. The 10 × scale right and left margins leave a gap of 20
            // × scale between the buttons.
            lp.weight = 1;
            lp.rightMargin = Double.valueOf(10 * scale).intValue();

            Button exitButton = new Button(context);
            // Zero padding on every side (0 × scale is always 0) lets the label use the whole
            // button face.
            exitButton.setPadding(Double.valueOf(0 * scale).intValue(),
                    Double.valueOf(0 * scale).intValue(),
                    Double.valueOf(0 * scale).intValue(),
                    Double.valueOf(0 * scale).intValue());
            exitButton.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_off"));
            exitButton.setText(Messages.exitGame);
            exitButton.setTextColor(Color.WHITE);
            exitButton.setGravity(Gravity.CENTER);
            exitButton.setTextSize(Double.valueOf(20 * scale).intValue());
            exitButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder == null) {
                        SdkController.getInstance().listener.onExist(true);
                        return;
                    }
                    // The holder must be a DialogClickListener, otherwise this cast throws
                    // ClassCastException inside the click handler.
                    DialogClickListener dialogClickListener = (DialogClickListener) holder;
                    // Dismisses the dialog and clears its exiting flag before onExist(true), so by
                    // the time the game handles the exit the dialog is gone and no longer marked
                    // as exiting.
                    dialogClickListener.dialog.dismiss();
                    SdkDialog.setExiting(dialogClickListener.dialog, false);
                    SdkController.getInstance().listener.onExist(true);
                }
            });
            bottomLayout.addView(exitButton, lp);
        }
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    Double.valueOf(120 * scale).intValue());
            lp.weight = 1;
            lp.leftMargin = Double.valueOf(10 * scale).intValue();

            Button continueButton = new Button(context);
            continueButton.setPadding(Double.valueOf(0 * scale).intValue(),
                    Double.valueOf(0 * scale).intValue(),
                    Double.valueOf(0 * scale).intValue(),
                    Double.valueOf(0 * scale).intValue());
            continueButton.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
            continueButton.setText(Messages.continueGame);
            continueButton.setTextColor(Color.WHITE);
            continueButton.setGravity(Gravity.CENTER);
            continueButton.setTextSize(Double.valueOf(20 * scale).intValue());
            continueButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder == null) {
                        SdkController.getInstance().listener.onExist(false);
                        return;
                    }
                    DialogClickListener dialogClickListener = (DialogClickListener) holder;
                    SdkDialog dialog = dialogClickListener.dialog;
                    // If the dialog holds a pending state, it switches to that state instead of
                    // closing, and the field is cleared so that state is used only once; a null
                    // pendingState leads to dismiss() instead.
                    if (dialog.pendingState != null) {
                        dialog.showState(dialog.pendingState);
                        dialogClickListener.dialog.pendingState = null;
                    } else {
                        dialog.dismiss();
                    }
                    // Unlike the exit button, this calls onExist(false) before clearing the
                    // exiting flag, so the game is notified while the dialog is still marked as
                    // exiting.
                    SdkController.getInstance().listener.onExist(false);
                    SdkDialog.setExiting(dialogClickListener.dialog, false);
                }
            });
            bottomLayout.addView(continueButton, lp);
        }
    }

    /**
     * Appends "Activity:" and the runtime class name, so messages from subclasses carry their own
     * name; log and warn do the same.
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
