/*
 * Builds the user-center screen in code and routes taps back through the given ViewListener. The
 * two-argument constructor lays out a scrolling column of item rows plus fixed widgets pinned to
 * the edges, all sized by a scale read once from SdkDialog. Each row is built by createItemLayout
 * and tagged with its Chinese title. One click handler switches on that tag, and the same titles
 * decide which rows are added. SdkController's fromUserCenter flag and game config are read and
 * written along the way.
 */
package com.lanmera.sdk.ui.view.user;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import callback.ViewListener;

import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import biu.core.SdkController;

import messages.Messages;

import app.view.ViewCode;
import app.view.ViewOperation;

import sdk.dialog.SdkDialog;

/** 个人中心页面 */
public class UserCenterView extends BaseView {
	/**
	 * Icon drawable names, paired by index with itemTitles; the constructor may swap in a
	 * per-language array, and every replacement also has five entries, so the pairing holds.
	 */
	public String[] itemKeys = {"biu_binding_phone","biu_binding_email","biu_pwd_back","biu_real_name","biu_custom_service"};
	/**
	 * These titles also serve as view tags and as the keys matched by the click switch and the
	 * visibility checks, so renaming one means changing every matching string.
	 */
	public final String[] itemTitles = {"绑定手机","绑定邮箱","修改密码","实名认证","客服"};
	/**
	 * Multiplier for every pixel size here, copied from SdkDialog.scale in the two-argument
	 * constructor; with the one-argument constructor it stays 0.0 and scaled sizes become zero.
	 */
	public double scale8;

	public UserCenterView(Context context) {
		super(context);
	}

	public UserCenterView(final Context context,final ViewListener listener) {
		super(context,listener);
		String[] items = {"biu_binding_phone","biu_binding_email","biu_pwd_back","biu_real_name","biu_custom_service"};
		String[] itemKeys_one = {"biu_binding_phone_tw","biu_binding_email_tw","biu_pwd_back_tw","biu_real_name_tw","biu_custom_service"};
		String[] items_two = {"biu_binding_phone","biu_binding_email","biu_pwd_back","biu_real_name","biu_custom_service"};
		String[] itemKeys_ko = {"biu_binding_phone_ko","biu_binding_email_ko","biu_pwd_back_ko","biu_real_name_ko","biu_custom_service"};
		// Read before any sizing below, so SdkDialog.scale must already be set when this view is
		// built; a scale of 1.5, for example, gives 30 px padding from 20.0*scale8.
		scale8 = SdkDialog.scale;
		setBackgroundResource(ResourceHelper.getRes(context,ResourceHelper.ResourceType.DRAWABLE,"biu_view_bg"));
		setPadding((int)(20.0*scale8), (int)(20.0*scale8), (int)(20.0*scale8), (int)(20.0*scale8));
		
		RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(-1,-2);
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(mainLayout,rootLp);
		
		LinearLayout.LayoutParams svLp = new LinearLayout.LayoutParams(-1,-1);
		svLp.topMargin =  (int)(80.0*scale8);
		svLp.leftMargin = (int)(60.0*scale8);
		svLp.bottomMargin = (int)(80.0*scale8);
		
		ScrollView sv = new ScrollView(context);
		sv.setVerticalScrollBarEnabled(false);
		mainLayout.addView(sv,svLp);
		
		RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(-2,-2);
		backLp.addRule(RelativeLayout.CENTER_VERTICAL);
		backLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		LinearLayout backLayout = createBackButton(context);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back ends the flow with Finish through onClose instead of switching state
				// through onState.
				listener.onClose(new ViewOperation(ViewCode.Finish));
			}
		});
		addView(backLayout,backLp);
		
		
		RelativeLayout.LayoutParams qqLp =new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		qqLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		qqLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView customerservice = new TextView(context);
		customerservice.setTextColor(Color.parseColor("#FFFFFF"));
		// The QQ value is read from SdkController once, at construction, so later changes appear
		// only after the view is rebuilt.
		SpannableString customServiceInfo = new SpannableString(Messages.customerService+"："
				+ SdkController.getInstance().getCustomerInfo().getQq());
		// Colouring starts at character index 3: a two-character label plus the full-width colon
		// stays white, and everything after it, the value, takes the highlight colour.
		customServiceInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#f1a51b")),3,
				customServiceInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		customerservice.setText(customServiceInfo);
		// setTextSize takes sp; the product is truncated to an int first, so a scale8 of 1.5 gives
		// size 21.
		customerservice.setTextSize((int) (14.0*scale8));
		addView(customerservice,qqLp);
		
		RelativeLayout.LayoutParams switchLp =new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		switchLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		switchLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		switchLp.topMargin = (int)(50.0*scale8);
		// Index 0 selects the switch-account image; a tap opens SwitchAccountListener's
		// confirmation dialog.
		LinearLayout switchLayout = createIconLayout(context,0);
		switchLayout.setOnClickListener(new SwitchAccountListener(this,context, listener));
		addView(switchLayout,switchLp);

		RelativeLayout.LayoutParams moreLp =new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		moreLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		moreLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreLp.bottomMargin = (int)(50.0*scale8);
		LinearLayout moreLayout = createIconLayout(context,1);
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag is raised before navigating; the logout path in LogoutConfirmListener
				// sets it back to false.
				SdkController.getInstance().fromUserCenter = true;
				listener.onState(new ViewOperation(ViewCode.ForgetPassCustomerInfo));
			}
		});
		addView(moreLayout,moreLp);

		RelativeLayout.LayoutParams usernameLp =new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		usernameLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		usernameLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView username_text = new TextView(context);
		username_text.setTextColor(Color.parseColor("#FFFFFF"));
		// Built like the customer-service line: the name is read once from the game config, and
		// the span from index 3 highlights it.
		SpannableString username_str = new SpannableString(Messages.user+"："
				+ SdkController.getInstance().getGameConfig().getUserName());
		username_str.setSpan(new ForegroundColorSpan(Color.parseColor("#f1a51b")),3,
			username_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	
		username_text.setText(username_str);
		username_text.setTextSize((int) (14.0*scale8));
		addView(username_text,usernameLp);
		
		
		LinearLayout.LayoutParams mainItemsLayoutLp = new LinearLayout.LayoutParams(-1,-2);
		LinearLayout mainItemsLayout = new LinearLayout(context);
		mainItemsLayout.setOrientation(LinearLayout.VERTICAL);
		sv.addView(mainItemsLayout,mainItemsLayoutLp);
		
		// 按语言选择图标资源
				switch (SdkController.getInstance().getGameConfig().getLanguage()){
		// Language codes outside 0–3 match no case, so itemKeys keeps its field defaults.
		case 0:
				itemKeys = items;
				break;
		case 1:
                itemKeys = itemKeys_one;
                break;
        case 2:
                itemKeys = items_two;
                break;
        case 3:
                itemKeys = itemKeys_ko;
                break;
        }
		/**
		 * 添加item布局
		 */
		for(int i = 0; i < itemKeys.length; i++){
			// The top gap depends on the loop index, not on how many rows were actually added, so
			// a row keeps its 40-unit margin even when earlier rows are skipped.
			LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(-2,-2);
			if(i != 0){
				itemLp.topMargin = (int)(40.0*scale8);
			}
			itemLp.rightMargin = (int)(40.0*scale8);
			LinearLayout itemLayout = createItemLayout(context, itemKeys[i], itemTitles[i]);
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					log("item-onCilck", "tag:"+v.getTag());
					SdkController.getInstance().fromUserCenter = true;
					// The tag is the title set in createItemLayout; a title that matches no case
					// falls through with no action.
					switch (v.getTag().toString()) {
					case "客服":
						String host = "http://sdk.example:9001" + "/operator_admin/api/customerservice";
						// The service session is keyed by the userId appended to the query and by
						// the nickname, both read from gameConfig when the row is tapped.
						ConsultSource source = new ConsultSource(
								host+"?userId="+SdkController.getInstance().gameConfig.userId, SdkController.getInstance().gameConfig.nickName,
								"custom information string");
						Unicorn.openServiceActivity(context,"客服",source);
						break;

					case "绑定手机":
						listener.onState(new ViewOperation(ViewCode.BindingPhone));
						break;
					case "绑定邮箱":
						listener.onState(new ViewOperation(ViewCode.BindingEmail));
						break;
					case "修改密码":
						listener.onState(new ViewOperation(ViewCode.ForgetPass));
						break;
					case "实名认证":
						// Statuses 0 and 3 count as verified and 1 as in progress, and these only
						// show a toast; 2 and 4 open the real-name view; any other value does
						// nothing. createItemLayout picks the icon from the same codes.
						switch (SdkController.getInstance().gameConfig.realNameStatus) {
							case 0:
								showToast(context, Messages.realNameVerified);
								break;
							case 1:
								showToast(context, Messages.realNameVerifying);
								break;
							case 2:
								listener.onState(new ViewOperation(ViewCode.RealName));
								break;
							case 3:
								showToast(context, Messages.realNameVerified);
								break;
							case 4:
								listener.onState(new ViewOperation(ViewCode.RealName));
								break;
						}
						break;
					}
				};
			});
			// 实名认证按开关显示，绑定邮箱不显示
			if (itemTitles[i].equals("实名认证")){
				// Whether the real-name row appears is read from the config once, at build time,
				// so a later change to the setting needs a rebuild.
				if(SdkController.getInstance().getGameConfig().isRealNameEnabled()){
					mainItemsLayout.addView(itemLayout,itemLp);
				}
			}else if(itemTitles[i].equals("绑定手机")||itemTitles[i].equals("绑定邮箱")){
				if(itemTitles[i].equals("绑定手机")){
					mainItemsLayout.addView(itemLayout,itemLp);
				}
			}else{
				mainItemsLayout.addView(itemLayout,itemLp);
			}
		}
	}

	/**
	 * Returns a vertical wrapper, tagged with title, that holds a horizontal row with a square
	 * icon of 200 scaled units (a scale8 of 0.5 gives 100 px). For the real-name title, the icon
	 * loaded from name is replaced by one chosen from realNameStatus; a status outside 0–4 leaves
	 * that icon without an image. Any exception is logged and the wrapper is still returned,
	 * possibly empty.
	 */
	public final LinearLayout createItemLayout(Context context,String name,String title){
		LinearLayout layout = new LinearLayout(context);
		// The title is stored as the tag because the constructor's click handler switches on it.
		layout.setTag(title);
		layout.setOrientation(LinearLayout.VERTICAL);
		try {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2,-2);
			LinearLayout mainLayout = new LinearLayout(context);
			mainLayout.setGravity(Gravity.CENTER_VERTICAL);
			mainLayout.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(mainLayout,lp);
			
			LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(Double.valueOf(200*scale8).intValue(),
					Double.valueOf(200*scale8).intValue());
			ImageView icon = new ImageView(context);
			icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			icon.setImageResource(ResourceHelper.getRes(context,ResourceHelper.ResourceType.DRAWABLE,name));
			if(title.equals("实名认证")){
				iconLp = new LinearLayout.LayoutParams(Double.valueOf(200*scale8).intValue(),
						Double.valueOf(200*scale8).intValue());
				icon = new ImageView(context);
				icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				switch (SdkController.getInstance().gameConfig.realNameStatus) {
					case 0:
						icon.setImageResource(ResourceHelper.getRes(context,ResourceHelper.ResourceType.DRAWABLE,"biu_real_name_state_success"));
						break;
					case 1:
						icon.setImageResource(ResourceHelper.getRes(context,ResourceHelper.ResourceType.DRAWABLE,"biu_real_name_state_for"));
						break;
					case 2:
						icon.setImageResource(ResourceHelper.getRes(context,ResourceHelper.ResourceType.DRAWABLE,"biu_real_name_state_failure"));
						break;
					case 3:
						icon.setImageResource(ResourceHelper.getRes(context,ResourceHelper.ResourceType.DRAWABLE,"biu_real_name_state_success"));
						break;
					case 4:
						icon.setImageResource(ResourceHelper.getRes(context,ResourceHelper.ResourceType.DRAWABLE,"biu_real_name_state_prepare"));
						break;
				}
			}


			// The icon is added after the real-name swap, so that row attaches only the
			// replacement icon.
			mainLayout.addView(icon,iconLp);
		} catch (Exception e) {
			error(e, "initItemLayout");
		}

		return layout;
	}

	@Override
	public void error(Throwable e, String tag) {
		// These three overrides append this class's simple name to the tag or message before
		// delegating, so log lines from this screen can be told apart.
		super.error(e, tag+"\nActivity:" +getClass().getSimpleName());
	}

	@Override
	public void log(String s, Object o) {
		super.log(s+"\nActivity:"+getClass().getSimpleName(), o);
	}

	@Override
	public void warn(String s, String o) {
		super.warn(s+"\nActivity:"+getClass().getSimpleName(), o);
	}
	

	/**
	 * Builds a centred row holding one image of 120 by 50 scaled units; index 0 gives the
	 * switch-account image and any other value gives the more-information image. On failure the
	 * error is logged and the row is returned without an icon.
	 */
	public LinearLayout createIconLayout(Context context, int iconIndex) {
        LinearLayout iconLayout = new LinearLayout(context);
        iconLayout.setGravity(Gravity.CENTER);
        iconLayout.setOrientation(LinearLayout.HORIZONTAL);
        try {
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(
                    Double.valueOf(120*scale8).intValue(),
                    Double.valueOf(50*scale8).intValue());

            ImageView icon = new ImageView(context);
            // FIT_XY stretches the image to fill the fixed 120:50 box, whatever the image's own
            // aspect ratio.
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            if(iconIndex==0){
            	icon.setImageResource(ResourceHelper.getRes(context,ResourceHelper.ResourceType.DRAWABLE,"biu_switch_account"));
            }else{
            	icon.setImageResource(ResourceHelper.getRes(context,ResourceHelper.ResourceType.DRAWABLE,"biu_more_information"));
            }
            iconLayout.addView(icon, iconLp);
        } catch (Exception e) {
            error(e, "initTitleBackLayout");
        }
       return iconLayout;
   }
}
