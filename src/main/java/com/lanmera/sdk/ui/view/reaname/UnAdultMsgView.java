/*
 * Shows a caller's message between a title and a row of two buttons, and sends the clicks back to
 * the SdkDialog that hosts it. Unlike the real-name form, it keeps no input state: the message is
 * set once in the constructor. Each click reaches the dialog through the DialogHolder. That holder
 * must be an SdkDialog.DialogClickListener, or the cast throws ClassCastException when a button is
 * clicked.
 */
package com.lanmera.sdk.ui.view.reaname;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import sdk.dialog.SdkDialog;
import callback.DialogHolder;
import callback.ViewListener;
import app.view.ViewCode;
import app.view.ViewOperation;

/**
 * Notice with a caller-supplied message and two buttons: one closes the dialog, the other switches
 * it to the real-name view. The listener is the SdkDialog.DialogClickListener that SdkDialog
 * passes in; the buttons cast it when clicked to reach its dialog.
 */
@SuppressLint("SetTextI18n")
public class UnAdultMsgView extends BaseView {

	/**
	 * viewListener goes to BaseView. listener is captured by the click handlers, which is why it
	 * must be final.
	 */
	public UnAdultMsgView(Context context, ViewListener viewListener, String msg, final DialogHolder listener) {
		super(context, viewListener);

		// Sizes below are design values times this factor, truncated to int; for example, 120 *
		// 0.5 gives a 60-pixel button height.
		double scale = SdkDialog.scale;

		setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));

		double margin = 20 * scale;
		setPadding(Double.valueOf(margin).intValue(), Double.valueOf(margin).intValue(), Double.valueOf(margin).intValue(), Double.valueOf(margin).intValue());

		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER);
		addView(rootLayout, rootLayoutParams);
		
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Here the title row is held at 140 * scale pixels tall, whereas RealNameView lets
                // its title wrap its content.
                layoutParams.height = Double.valueOf(140 * scale).intValue();

                View contentTitle = createTitleLogoLayout(context);
                rootLayout.addView(contentTitle, layoutParams);

		
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = (int) (40 * scale);
		TextView textView = new TextView(context);
		// The message gets the same 20 * scale padding that the view itself uses.
		textView.setPadding(Double.valueOf(margin).intValue(), Double.valueOf(margin).intValue(), Double.valueOf(margin).intValue(), Double.valueOf(margin).intValue());
		textView.setText(msg);
		textView.setTextColor(Color.parseColor("#FFFFFF"));
		// setTextSize reads the value as sp, so the message is 18 * scale sp after truncation.
		textView.setTextSize(Double.valueOf(18 * scale).intValue());
		rootLayout.addView(textView, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = (int) (50 * scale);

		LinearLayout operationLayout = new LinearLayout(context);
		operationLayout.setGravity(Gravity.CENTER_VERTICAL);
		operationLayout.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.addView(operationLayout, layoutParams);

		// Both buttons have a fixed height of 120 * scale and weight 1, so the row's leftover
		// width is split evenly between them, with 10 * scale margins on their inner sides.
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Double.valueOf(120 * scale).intValue());
		layoutParams.weight = 1;
		layoutParams.rightMargin = (int) (10 * scale);
		Button button = new Button(context);
		button.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_off"));
		button.setText("关闭窗口");
		button.setPadding(0, 0, 0, 0);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(Double.valueOf(margin).intValue());
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                    ((SdkDialog.DialogClickListener) listener).dialog.dismiss();
			}
		});
		operationLayout.addView(button, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Double.valueOf(120 * scale).intValue());
		layoutParams.weight = 1;
		layoutParams.leftMargin = (int) (10 * scale);
		button = new Button(context);
		button.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
		button.setText("前往认证");
		button.setPadding(0, 0, 0, 0);

		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(Double.valueOf(margin).intValue());
		// This button keeps the dialog open and asks it for the RealName state, whereas the first
		// button dismisses the dialog.
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((SdkDialog.DialogClickListener)listener).dialog.showState(new ViewOperation(ViewCode.RealName));
			}
		});
		operationLayout.addView(button, layoutParams);
	}
}
