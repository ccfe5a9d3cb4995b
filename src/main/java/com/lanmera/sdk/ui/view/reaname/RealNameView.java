/*
 * Builds the real-name form: a title, a notice, a name row, an identity-number row and a submit
 * button, all sized from SdkDialog.scale. The text listeners copy every edit into the public
 * userName and idNumber fields, and RealNameSubmitListener reads those fields when the button is
 * clicked. The two static checks serve that listener. isValidIdNumber matches the 15- or 18-digit
 * layout and verifies the 18-digit check character. isAdult compares the birth date inside the
 * number with today's date. The logging overrides add this class name to every report.
 */
package com.lanmera.sdk.ui.view.reaname;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdk.dialog.SdkDialog;
import callback.EditTextListener;
import callback.ViewListener;
import messages.Messages;
import app.view.ViewCode;
import app.view.ViewOperation;

public class RealNameView extends BaseView {

    /**
     * Latest text of the name input; null until the first edit.
     */
    public String userName;

    /**
     * Latest text of the identity-number input; null until the first edit.
     */
    public String idNumber;

    public RealNameView(Context context, ViewListener listener) {
        super(context, listener);

        // Every size below is a design value times this factor; with scale 0.5 a 140 row becomes
        // 70 pixels and the 20 margin becomes 10.
        double scale = SdkDialog.scale;

        setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));

        double margin = 20 * scale;
        // Double.valueOf(x).intValue() truncates like an int cast, so a value such as 18 * 0.75 =
        // 13.5 becomes 13.
        setPadding(Double.valueOf(margin).intValue(), Double.valueOf(margin).intValue(), Double.valueOf(margin).intValue(), Double.valueOf(margin).intValue());

        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        addView(rootLayout, rootLayoutParams);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentTitle = createTitleLogoLayout(context);
        rootLayout.addView(contentTitle, layoutParams);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The inputs and buttons sit inside a ScrollView so they can scroll when they don't fit
        // under the title.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        rootLayout.addView(scrollView, layoutParams);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout contentMainLayout = new LinearLayout(context);
        contentMainLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentMainLayout, layoutParams);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (scale * 80);
        layoutParams.rightMargin = (int) (scale * 80);
        TextView textView = new TextView(context);
        textView.setText(Messages.realNameNotice);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        // setTextSize reads the value as sp, so the notice is 18 * scale sp after truncation.
        textView.setTextSize(Double.valueOf(18 * scale).intValue());
        contentMainLayout.addView(textView, layoutParams);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = Double.valueOf(140 * scale).intValue();// 输入框高
        layoutParams.topMargin = (int) margin;
        layoutParams.leftMargin = (int) (80 * scale);
        layoutParams.rightMargin = (int) (80 * scale);
        // userName is still null while the constructor runs; this listener is what keeps the field
        // current.
        View nameRow = createInputRowWithIcon(context, InputType.Chinese, "biu_user_name", userName, Messages.realName, null, new EditTextListener(){

            @Override
            public void onRightIconClick(EditText editText, ImageView imageView) {
            }

            @Override
            public void onTextChanged(EditText editText, String name) {
                // Each change overwrites the field with the whole current text, so the submit
                // listener sees exactly what is typed.
                userName = name;
            }

        });
        contentMainLayout.addView(nameRow, layoutParams);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = Double.valueOf(140 * scale).intValue();
        layoutParams.topMargin = (int) margin;
        layoutParams.leftMargin = (int) (80 * scale);
        layoutParams.rightMargin = (int) (80 * scale);
        // The identity row uses InputType.Normal rather than the Chinese type of the name row.
        View idNumberRow = createInputRowWithIcon(context, InputType.Normal, "biu_notice", idNumber, Messages.idNumber, null, new EditTextListener() {

            @Override
            public void onTextChanged(EditText editText, String name) {
                idNumber = name;
            }

            @Override
            public void onRightIconClick(EditText editText, ImageView imageView) {

            }
        });
        contentMainLayout.addView(idNumberRow, layoutParams);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = Double.valueOf(140 * scale).intValue();
        layoutParams.topMargin = (int) (40 * scale);
        layoutParams.leftMargin = (int) (60 * scale);
        layoutParams.rightMargin = (int) (60 * scale);
        LinearLayout operationLayout = new LinearLayout(context);
        operationLayout.setGravity(Gravity.CENTER_VERTICAL);
        operationLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentMainLayout.addView(operationLayout, layoutParams);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = Double.valueOf(140 * scale).intValue();
        layoutParams.weight = 1;
        layoutParams.rightMargin = (int) (10 * scale);
        Button button = new Button(context);
        button.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_off"));
        button.setText(Messages.closeWindow);
        button.setPadding(0, 0, 0, 0);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // The button text size reuses the 20 * scale margin value.
        button.setTextSize(Double.valueOf(margin).intValue());
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClose(new ViewOperation(ViewCode.Finish));
            }
        });

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = Double.valueOf(140 * scale).intValue();
        // Weight 1 lets this button take the row's leftover width.
        layoutParams.weight = 1;
        layoutParams.leftMargin = (int) (10 * scale);
        button = new Button(context);
        button.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
        button.setPadding(0, 0, 0, 0);
        button.setText(Messages.submitInfo);

        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(Double.valueOf(margin).intValue());
        // The listener keeps this view and reads userName and idNumber at click time, not at
        // construction.
        button.setOnClickListener(new RealNameSubmitListener(this, context, listener));
        operationLayout.addView(button, layoutParams);
    }

    /**
     * Returns false for null or any string that doesn't match the pattern. A 15-digit match is
     * accepted as is; an 18-digit match must also end in the right check character.
     */
    public static boolean isValidIdNumber(final RealNameView that, String idNumber) { // 身份证号判断方法
        Log.e("0", "0");
        if (idNumber != null) {
            // The first branch matches 15 digits: 8 digits with a non-zero first digit, month
            // 00–12, day 00–31 and 3 more digits. The second matches 18: 6 digits with a non-zero
            // first digit, a 4-digit year not starting with 0, month, day, then four digits or
            // three digits followed by X or x.
            String regex = "^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([012]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|" + "(1[0-2]))(([012]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(idNumber);
            boolean bool = matcher.matches();
            if (bool) {
                Log.e("1", "1");
                // Only 15- and 18-character strings can match, so any length other than 18 here is
                // the 15-digit form.
                if (idNumber.length() != 18) {
                    return true;
                }
                Log.e("2", "2");
                // 加权因子
                int[] wi = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                // 校验码
                Object[] vi = new Object[]{1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2};
                // Adds each of the first 17 digits times its weight; the pattern guarantees they
                // are digits, so parseInt cannot fail here.
                int sum = 0;
                for (int i = 0; i < 17; i++) {
                    sum = sum + Integer.parseInt(idNumber.substring(i, i + 1)) * wi[i];
                }
                // 计算模
                int modValue = sum % 11;
                // 判断最后一位校验码是否正确
                String strVerifyCode = idNumber.substring(17);
                // vi maps the remainder to the expected last character. Remainder 2 maps to 10,
                // which is written as X, so it is handled on its own. For example, remainder 0
                // needs a final 1 and remainder 3 needs a final 9.
                if (modValue == 2) {
                    Log.e("3", "3");
                    if (strVerifyCode.equals("X") || strVerifyCode.equals("x")) {
                        return true;
                    }
                } else {
                    // vi holds boxed Integers, so toString yields "1", "0", "9" and so on, ready
                    // to compare with the last character.
                    if (strVerifyCode.equals(vi[modValue].toString())) {
                        Log.e("4", "4");
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Reads the 18-digit layout: year at index 6–9, month at 10–11 and day at 12–13. A 15-digit
     * number (two-digit year of the 1900s) is first widened to it. Call it only after the format
     * check, because input shorter than 14 characters throws StringIndexOutOfBoundsException and
     * non-digits throw NumberFormatException.
     */
    public static boolean isAdult(final RealNameView that, String idNumber) {
        // 先取出当前的时间。然后取得4位年份，2位月份，2位日。
        boolean adult = false;
        Calendar cal = Calendar.getInstance();
        int nowYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the 01–12 months inside the
        // number.
        int nowMonth = cal.get(Calendar.MONTH) + 1;
        int nowDay = cal.get(Calendar.DATE);
        // 取出身份证号中的出生日期。
        if (idNumber.length() == 15) {
            // Inserting "19" at index 6 moves the two-digit year, month and day to the same
            // positions they have in the 18-digit form.
            idNumber = idNumber.substring(0, 6) + "19" + idNumber.substring(6);
        }
        int birthdayYear = Integer.parseInt(idNumber.substring(6, 10));
        int birthdayMonth = Integer.parseInt(idNumber.substring(10, 12));
        int birthdayDay = Integer.parseInt(idNumber.substring(12, 14));
        // 年份相差超过18表示已成年，恰好相差18时再比较月、日
        if (nowYear - birthdayYear > 18) {
            adult = true;
        } else if (nowYear - birthdayYear == 18) {
            // When exactly 18 years separate the two years, the birthday decides. Born on month 6
            // day 15, the person is adult from month 6 day 15 onward, but not on day 14.
            if (nowMonth > birthdayMonth) {
                adult = true;
            } else if (nowMonth == birthdayMonth) {
                if (nowDay >= birthdayDay)
                    adult = true;
            }
        }
        // A birth year after the current one gives a negative difference, so the result stays
        // false.
        return adult;
    }

    @Override
    public void error(Throwable tr, String tag) {
        // Adds a line naming the concrete class to the tag before BaseView handles the report;
        // warn and log below do the same.
        super.error(tr, tag + "\nActivity:" + this.getClass().getSimpleName());
    }

    @Override
    public void warn(String tag, String msg) {
        super.warn(tag + "\nActivity:" + this.getClass().getSimpleName(), msg);
    }

    @Override
    public void log(String tag, Object obj) {
        super.log(tag + "\nActivity:" + this.getClass().getSimpleName(), obj);
    }

}
