/*
 * Shows an account name and password, read from a JSON string, as two labelled rows under the
 * title logo, followed by a caution text. The three-argument constructor parses the JSON into the
 * username and password fields first and only then builds the rows, so the rows show the parsed
 * values. A missing key or bad JSON throws inside the same try block, which leaves the layout
 * unbuilt and reports the error through error.
 */
package com.lanmera.sdk.ui.view.register;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import org.json.JSONObject;

import callback.ViewListener;
import messages.Messages;
import app.view.ViewOperation;
import util.DensityUtil;

/**
 * 显示用户名密码
 */
public class UserInfoView extends BaseView {

    /**
     * Filled only from the username key of the JSON passed to the constructor; it stays null when
     * no JSON is given.
     */
    public String username;
    /**
     * Filled from the password key in the same way as username.
     */
    public String password;

    /**
     * Uses a listener that ignores every operation, and passes no JSON, so both fields stay null.
     */
    public UserInfoView(Context context) {
        this(context, new ViewListener() {
            @Override
            public void onState(ViewOperation operation) {

            }

            @Override
            public void onClose(ViewOperation operation) {

            }
        });
    }

    /**
     * Builds one horizontal row: a label 50 dp wide, aligned to its end, and a value that takes
     * the rest of the width, both white on the edit background. The row's padding and background
     * are set outside the try block, so they remain even if building its text fails.
     */
    public LinearLayout createInfoRow(Context context, String label, String value) {
        LinearLayout linearLayout = new LinearLayout(context);
        // 内间距
        {
            // applyDimension turns 5 dp into pixels for the screen's density, truncated to int; at
            // a density of 2.0 this gives 10 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
            linearLayout.setPadding(padding, padding, padding, padding);
        }
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_edit_bg"));
        try {
            // The fixed label width lines up the values of stacked rows in one column.
            LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics()), LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
            }
            textView.setText(label);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, context.getResources().getDisplayMetrics()));
            linearLayout.addView(textView, labelLayoutParams);
            LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView valueView = new TextView(context);
            valueView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
                valueView.setPadding(padding, padding, padding, padding);
            }
            valueView.setText(value);
            valueView.setTextColor(Color.parseColor("#FFFFFF"));
            valueView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, context.getResources().getDisplayMetrics()));
            linearLayout.addView(valueView, valueLayoutParams);
        } catch (Exception e) {
            // A failure is logged, and the row is returned with whatever children were added
            // before it.
            error(e, "initInfoLayout");
        }
        return linearLayout;
    }

    @Override
    public void error(Throwable throwable, String msg) {
        super.error(throwable, msg + "\nActivity:" + getClass().getSimpleName());
    }

    @Override
    public void log(String tag, Object msg) {
        super.log(tag + "\nActivity:" + getClass().getSimpleName(), msg);
    }

    @Override
    public void warn(String tag, String msg) {
        super.warn(tag + "\nActivity:" + getClass().getSimpleName(), msg);
    }

    /**
     * Delegates with null JSON, so nothing is parsed and both fields keep null.
     */
    public UserInfoView(Context context, ViewListener listener) {
        this(context, listener, null);
    }

    public UserInfoView(Context context, ViewListener listener, String extendInfoJson) {
        super(context, listener);
        try {
            // getString throws when a key is absent, and the JSONObject constructor throws on bad
            // text. Either one jumps to the catch below before any view is added.
            if (extendInfoJson != null) {
                JSONObject jsonObject = new JSONObject(extendInfoJson);
                this.username = jsonObject.getString("username");
                this.password = jsonObject.getString("password");
            }
            // 内间距
            this.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));
            // DensityUtil.dp is used for all spacing in the constructor, while createInfoRow
            // computes its own sizes with TypedValue.
            this.setPadding(DensityUtil.dp(context, 10), DensityUtil.dp(context, 10), DensityUtil.dp(context, 10), DensityUtil.dp(context, 10));
            // 容器布局
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            this.addView(linearLayout, layoutParams);
            // region 标题图标布局
            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            linearLayout.addView(createTitleLogoLayout(context), layoutParams0);
            // endregion
            // region 用户名布局
            {
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams1.topMargin = DensityUtil.dp(context, 10);
                layoutParams1.leftMargin = DensityUtil.dp(context, 40);
                layoutParams1.rightMargin = DensityUtil.dp(context, 40);
                // The row reads username only at this point, after parsing, which is why parsing
                // has to come first; ":" is appended to the label text.
                linearLayout.addView(createInfoRow(context, Messages.account + ":", username), layoutParams1);
            }
            // endregion
            // region 密码布局
            {
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams1.topMargin = DensityUtil.dp(context, 10);
                layoutParams1.leftMargin = DensityUtil.dp(context, 40);
                layoutParams1.rightMargin = DensityUtil.dp(context, 40);
                // Uses the same margins as the account row: 10 above and 40 on each side.
                linearLayout.addView(createInfoRow(context, Messages.password + ":", password), layoutParams1);
            }
            // endregion
            // region 提示文字
            {
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams1.topMargin = DensityUtil.dp(context, 10);
                layoutParams1.leftMargin = DensityUtil.dp(context, 40);
                layoutParams1.rightMargin = DensityUtil.dp(context, 40);
                TextView textView = new TextView(context);
                // The caution text is aligned to the end edge, like the labels in the rows above.
                textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                textView.setPadding(DensityUtil.dp(context, 5), DensityUtil.dp(context, 5), DensityUtil.dp(context, 5), DensityUtil.dp(context, 5));
                textView.setText(Messages.saveScreenshotCaution);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setTextSize(DensityUtil.sp(context, 6));
                linearLayout.addView(textView, layoutParams1);
            }
            // endregion
        } catch (Exception e) {
            // Catches failures from parsing and from building the layout alike; the tag names the
            // constructor.
            error(e, "UserInfoView");
        }
    }
}
