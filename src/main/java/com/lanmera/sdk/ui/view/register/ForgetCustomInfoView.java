/*
 * Builds a customer-service contact screen in code: a title and logo header, a scrolling column
 * with a message line and five label/value rows (website, public account, qq, email, hotline), and
 * a back button pinned to the top-start corner. The rows first show the values held in the
 * controller's CustomerInfo. A request made at the end of the constructor then writes its response
 * into that CustomerInfo and into the value TextViews, and hides any row whose value is the string
 * "1". The five value TextView fields are shared state: they are created before the rows so
 * createInfoRow can place them, and the response callback later writes into those same instances.
 * Row clicks copy the public-account value, open a qq chat, or open the dialer, reading the stored
 * values at click time.
 */
package com.lanmera.sdk.ui.view.register;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import callback.ViewListener;

import com.lanmera.sdk.model.CustomerInfo;
import com.lanmera.sdk.model.api.response.CustomerServiceResponse;
import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import app.view.ViewCode;
import app.view.ViewOperation;
import biu.core.SdkController;
import callback.ReportListener;
import messages.Messages;
import com.google.gson.Gson;
import sdk.dialog.SdkDialog;
import sdk.request.SdkRequestManager;

import java.util.List;

import org.json.JSONObject;

/**
 * Every size in this view is a base number multiplied by scale5 and truncated to int, so all
 * spacing and text sizes shrink or grow together.
 */
public class ForgetCustomInfoView extends BaseView {

    public Boolean customerInfoLoaded = false;
    /**
     * Read once from SdkDialog.scale when the view is created; later changes to SdkDialog.scale do
     * not resize it. With a scale of 1.5 the padding of 20 becomes 30 px, and with 0.33 it becomes
     * 6, because the cast drops the .6 of 6.6.
     */
    public final double scale5 = SdkDialog.scale;
    public TextView timeText;
    /**
     * Row containers are kept as fields so the response callback can hide them with GONE.
     */
    public LinearLayout webUrlRow, weChatRow, qqRow, emailRow, telRow;
    /**
     * createInfoRow does not create these value views; it picks one by typeCode and adds it to a
     * row, so each one must exist before the rows are built.
     */
    public TextView webUrlText, weChatText, qqText, emailText, telText;

    /**
     * Delegates with a listener whose callbacks do nothing, so the back button has no visible
     * effect on a view built this way.
     */
    public ForgetCustomInfoView(Context context) {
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
     * context and listener are final because the click handlers and the response callback capture
     * them.
     */
    public ForgetCustomInfoView(final Context context, final ViewListener listener) {
        super(context, listener);
        setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));
        setPadding((int) (20 * scale5), (int) (20 * scale5), (int) (20 * scale5), (int) (20 * scale5));

        RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        final LinearLayout itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setGravity(Gravity.CENTER);
        // The header and the scroll view stack vertically inside this column.
        addView(itemsLayout, fillParams);

        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout layout = createTitleLogoLayout(context);
            itemsLayout.addView(layout, params);
        }

        {
            // The scroll view takes the full width and the height that is left in the column, so
            // the contact rows scroll rather than stretch the screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ScrollView scrollView = new ScrollView(context);
            scrollView.setVerticalScrollBarEnabled(false);
            itemsLayout.addView(scrollView, params);

            {
                LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout verticalLayout = new LinearLayout(context);
                verticalLayout.setOrientation(LinearLayout.VERTICAL);
                scrollView.addView(verticalLayout, columnParams);

                {
                    LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The fixed height of 100 scaled units replaces the WRAP_CONTENT given to the
                    // constructor.
                    itemParam.height = (int) (100 * scale5);
                    itemParam.topMargin = (int) (30 * scale5);
                    timeText = new TextView(context);
                    timeText.setGravity(Gravity.CENTER);
                    timeText.setPadding((int) (10 * scale5), (int) (10 * scale5), (int) (10 * scale5), (int) (10 * scale5));
                    // Starts with the generic contact message; the response later replaces it with
                    // its time value, or clears it.
                    timeText.setText(Messages.contactMethods);
                    timeText.setTextColor(Color.parseColor("#FFFFFF"));
                    // An int passed to setTextSize is read as sp, so the scaled value is scaled
                    // again by the system font size.
                    timeText.setTextSize((int) (20 * scale5));
                    verticalLayout.addView(timeText, itemParam);
                }
                // These must be created before any createInfoRow call. If a field were null,
                // createInfoRow would throw inside its try block and return a row holding only its
                // title.
                webUrlText = new TextView(context);
                weChatText = new TextView(context);
                qqText = new TextView(context);
                emailText = new TextView(context);
                telText = new TextView(context);
                // The values read here fill the rows at once. The click handlers below keep this
                // reference and call its getters when clicked, not when built.
                final CustomerInfo customerInfo = SdkController.getInstance().getCustomerInfo();

                {
                    LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemParam.height = (int) (100 * scale5);
                    itemParam.topMargin = (int) (30 * scale5);
                    itemParam.leftMargin = (int) (80 * scale5);
                    itemParam.rightMargin = (int) (80 * scale5);
                    // typeCode 0 selects webUrlText. Codes 1 to 4 select the weChat, qq, email and
                    // tel views in the blocks below, matching the switch in createInfoRow.
                    webUrlRow = createInfoRow(context, Messages.officialWebsite + ":", customerInfo.getUrl(), 0);
                    webUrlRow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    verticalLayout.addView(webUrlRow, itemParam);
                }
                {
                    LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemParam.height = (int) (100 * scale5);
                    // This row and the ones after it use a top margin of 20, against 30 above the
                    // first row.
                    itemParam.topMargin = (int) (20 * scale5);
                    itemParam.leftMargin = (int) (80 * scale5);
                    itemParam.rightMargin = (int) (80 * scale5);
                    weChatRow = createInfoRow(context, Messages.publicAccount + ":", customerInfo.getWeChat(), 1);
                    weChatRow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Puts the current public-account value on the clipboard as plain
                            // text.
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(customerInfo.getWeChat());
                            // The toast shows a fixed prefix followed by the copied value.
                            showToast(context, "已复制" + customerInfo.getWeChat());
                        }
                    });
                    verticalLayout.addView(weChatRow, itemParam);
                }
                {
                    LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemParam.height = (int) (100 * scale5);
                    itemParam.topMargin = (int) (20 * scale5);
                    itemParam.leftMargin = (int) (80 * scale5);
                    itemParam.rightMargin = (int) (80 * scale5);
                    qqRow = createInfoRow(context, Messages.customerServiceQq + ":", customerInfo.getQq(), 2);
                    qqRow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Scans every installed package (flags 0) for the package name below,
                            // and stops at the first match.
                            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
                            boolean qqInstalled = false;
                            if (pinfo != null) {
                                for (int i = 0; i < pinfo.size(); i++) {
                                    String pn = pinfo.get(i).packageName;
                                    if (pn.equals("com.tencent.mobileqq")) {
                                        qqInstalled = true;
                                        break;
                                    }
                                }
                            }
                            if (qqInstalled) {
                                // 跳转到QQ客服会话
                                String qq = customerInfo.getQq();
                                try {
                                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    // The activity starts only when at least one activity resolves
                                    // the intent; otherwise the click does nothing.
                                    if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                                        context.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    // Any failure while building or starting the intent is logged
                                    // through the controller's logger instead of crashing the
                                    // click.
                                    SdkController.getInstance().getLogger().error(e, "jumoToQQ");
                                }
                            } else {
                                // Shown only when the package scan found no match.
                                showToast(context, Messages.installQqFirst);
                            }
                        }
                    });
                    verticalLayout.addView(qqRow, itemParam);
                }
                {
                    LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemParam.height = (int) (100 * scale5);
                    itemParam.topMargin = (int) (20 * scale5);
                    itemParam.leftMargin = (int) (80 * scale5);
                    itemParam.rightMargin = (int) (80 * scale5);
                    emailRow = createInfoRow(context, Messages.customerServiceEmail + ":", customerInfo.getEmail(), 3);
                    emailRow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    verticalLayout.addView(emailRow, itemParam);
                }
                {
                    LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemParam.height = (int) (100 * scale5);
                    itemParam.topMargin = (int) (20 * scale5);
                    itemParam.leftMargin = (int) (80 * scale5);
                    itemParam.rightMargin = (int) (80 * scale5);
                    telRow = createInfoRow(context, Messages.customerServiceHotline + ":", customerInfo.getPhone(), 4);
                    telRow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL opens the dialer with the number filled in but places no
                            // call. For a phone value of 4001234567 the URI is tel:4001234567.
                            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerInfo.getPhone()));
                            // Starting an activity from a Context that is not an Activity requires
                            // FLAG_ACTIVITY_NEW_TASK, and the passed context may be of either
                            // kind.
                            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(phoneIntent);
                        }
                    });
                    verticalLayout.addView(telRow, itemParam);
                }
            }
        }

        {
            //backTitle
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The top and start rules place the back button in the upper leading corner, on the
            // right in right-to-left layouts.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            LinearLayout layout = createBackTitleLayout(context);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back goes to the user center when the controller's fromUserCenter is set, and
                    // to the forgot-password screen otherwise.
                    if (SdkController.getInstance().fromUserCenter) {
                        listener.onState(new ViewOperation(ViewCode.UserCenter));
                    } else {
                        listener.onState(new ViewOperation(ViewCode.ForgetPass));
                    }
                }
            });
            // Added after the items column, so it is drawn above the column where they overlap.
            addView(layout, params);
        }
        // customerInfoLoaded is read only here, so the request runs whenever the flag is false at
        // construction.
        if (!customerInfoLoaded) {
            // Only onJsonResult does work; the string result is ignored.
            SdkRequestManager.getInstance().getAppleInfo(new ReportListener() {
                @Override
                public void onStringResult(String result) {
                }

                @Override
                public void onJsonResult(JSONObject result) {
                    // 解析客服信息结果
                    CustomerInfo customerInfo = SdkController.getInstance().getCustomerInfo();
                    // Gson maps the whole JSON object onto CustomerServiceResponse; every field
                    // used below comes from its getData() object.
                    CustomerServiceResponse customerServiceResponse= new Gson().fromJson(result.toString(), CustomerServiceResponse.class);
                    timeText.setText(customerServiceResponse.getData().getTime());
                    // Writes the response back into the controller's CustomerInfo, so later reads
                    // of it, including the click handlers' getters, see the new values.
                    customerInfo.setUrl(customerServiceResponse.getData().getWebUrl());
                    customerInfo.setEmail(customerServiceResponse.getData().getEmail());
                    customerInfo.setWeChat(customerServiceResponse.getData().getWeChat());
                    customerInfo.setQq(customerServiceResponse.getData().getQq());
                    customerInfo.setPhone(customerServiceResponse.getData().getTel());

                    // Updates the same TextView instances that createInfoRow placed in the rows,
                    // so the rows show the new values without being rebuilt.
                    webUrlText.setText(customerServiceResponse.getData().getWebUrl());
                    emailText.setText(customerServiceResponse.getData().getEmail());
                    weChatText.setText(customerServiceResponse.getData().getWeChat());
                    qqText.setText(customerServiceResponse.getData().getQq());
                    telText.setText(customerServiceResponse.getData().getTel());

                    // The comparison is exact: only the string "1" clears the message line, so
                    // values such as " 1" or "01" stay displayed as text.
                    if (customerServiceResponse.getData().getTime().equals("1")){
                        timeText.setText("");
                    }
                    // Each row whose value is exactly "1" is set to GONE, which also removes its
                    // height and margins from the column. The other rows keep their place and
                    // order.
                    if (customerServiceResponse.getData().getWebUrl().equals("1")){
                        webUrlRow.setVisibility(GONE);
                    }
                    if (customerServiceResponse.getData().getWeChat().equals("1")){
                        weChatRow.setVisibility(GONE);
                    }
                    if (customerServiceResponse.getData().getEmail().equals("1")){
                        emailRow.setVisibility(GONE);
                    }
                    if (customerServiceResponse.getData().getQq().equals("1")){
                        qqRow.setVisibility(GONE);
                    }
                    if (customerServiceResponse.getData().getTel().equals("1")){
                        telRow.setVisibility(GONE);
                    }
                }
            });
        }
    }

    /**
     * 创建每行客服信息
     */
    public LinearLayout createInfoRow(Context context, String title, String content, int typeCode) {
        // Builds one horizontal row with a title of fixed scaled width on the left, aligned to its
        // end, followed by the selected value view filling the remaining width.
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding((int) (10 * scale5), (int) (10 * scale5), (int) (10 * scale5), (int) (10 * scale5));
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_edit_bg"));
        try {
            // A fixed title width of 300 scaled units keeps the value columns of all five rows
            // lined up.
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((int) (300 * scale5), LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (10 * scale5), (int) (10 * scale5), (int) (10 * scale5), (int) (10 * scale5));
            textView.setText(title);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setTextSize((int) (16 * scale5));
            layout.addView(textView, titleParams);
            {
                LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                TextView valueText;
                // typeCode selects a prebuilt field rather than a new view: 0 web, 1 weChat, 2 qq,
                // 3 email, 4 tel. Any other code throws, but the throw sits inside the try, so it
                // is logged as initInfoLayout and the row comes back with only its title.
                switch (typeCode) {
                    case 0:
                        valueText = webUrlText;
                        break;
                    case 1:
                        valueText = weChatText;
                        break;
                    case 2:
                        valueText = qqText;
                        break;
                    case 3:
                        valueText = emailText;
                        break;
                    case 4:
                        valueText = telText;
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + typeCode);
                }
                valueText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                valueText.setPadding((int) (10 * scale5), (int) (10 * scale5), (int) (10 * scale5), (int) (10 * scale5));
                // This is the value at construction time; the response callback may overwrite it
                // later.
                valueText.setText(content);
                // The value text uses an accent colour, while the title text stays white.
                valueText.setTextColor(Color.parseColor("#f1a51b"));
                valueText.setTextSize((int) (16 * scale5));
                layout.addView(valueText, valueParams);
            }
        } catch (Exception e) {
            error(e, "initInfoLayout");
        }
        return layout;
    }

    @Override
    public void error(Throwable e, String errorMsg) {
        // Appends the class name to the message; a failure in createInfoRow is reported as
        // "initInfoLayout\nActivity:ForgetCustomInfoView".
        super.error(e, errorMsg + "\n" + "Activity:" + getClass().getSimpleName());
    }

    @Override
    public void log(String tag, Object message) {
        // The class name is added to the tag, not to the message.
        super.log(tag + "\n" + "Activity:" + getClass().getSimpleName(), message);
    }

    @Override
    public void warn(String tag, String msg) {
        // As with log, the class name goes into the tag, and msg passes through unchanged.
        super.warn(tag + "\n" + "Activity:" + getClass().getSimpleName(), msg);
    }
}
