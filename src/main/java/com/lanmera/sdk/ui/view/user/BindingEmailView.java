/*
 * Builds the email binding screen: a title, an account row, an email row, a verification-code row
 * and a bind or unbind button, all sized from SdkDialog.scale. The public fields email,
 * verifyCode, bound and timer are shared state. The input listeners and CodeSender write them.
 * CodeSender, SendCodeCallback, BindClickListener and BindCallback read them to request a code,
 * run the countdown and submit the binding. bound is decided once, from the saved email, and each
 * of those helpers uses it to choose between binding and unbinding.
 */
package com.lanmera.sdk.ui.view.user;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import callback.EditTextListener;
import callback.ViewListener;

import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import app.view.ViewCode;
import app.view.ViewOperation;

import biu.core.SdkController;

import messages.Messages;

import sdk.dialog.SdkDialog;

import util.Countdown;

public class BindingEmailView extends BaseView {
	/**
	 * Starts as the saved email, or as empty. While unbound it follows every edit of the email
	 * input; while bound it keeps the saved value.
	 */
	public String email;
	/**
	 * CodeSender prepares the countdown with 120 on a send click, and SendCodeCallback starts it
	 * only after a JSON reply.
	 */
	public Countdown timer;
	/**
	 * Set by CodeSender.onCodeChanged; it stays null until the code row reports a change.
	 */
	public String verifyCode;
	/**
	 * Set only in the constructor: true when a non-empty saved email exists.
	 */
	public boolean bound = false;
	
	/**
	 * The listener passed here has empty callbacks, so Loading, Finish and navigation requests
	 * from this view have no effect.
	 */
	public BindingEmailView(Context context){
		this(context, new ViewListener(){

					@Override
					public void onState(ViewOperation operation) {
						
					}

					@Override
					public void onClose(ViewOperation operation) {
						
					}
		});
	}
	
	/**
	 * These three overrides append this class's simple name to the message before passing it to
	 * BaseView.
	 */
	@Override
	public void error(Throwable e, String desc) {
		super.error(e, desc + "\nActivity:" + getClass().getSimpleName());
	}

	@Override
	public void log(String string, Object obj) {
		super.log(string + "\nActivity:" + getClass().getSimpleName(), obj);
	}

	@Override
	public void warn(String desc, String retMessage) {
		super.warn(desc + "\nActivity:" + getClass().getSimpleName(), retMessage);
	}
	
	/**
	 * Builds the layout inside a try block. An exception during the build is only printed, which
	 * leaves the view with whatever rows were added before it.
	 */
	public BindingEmailView(final Context context, final ViewListener listener) {
		super(context, listener);
		// Every size is a design value times SdkDialog.scale, truncated by intValue; with
		// scale 0.75, 20 becomes 15 px and 120 becomes 90 px.
		double scale = SdkDialog.scale;
		try {
			this.timer = new Countdown();
			
			setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));
			setPadding(Double.valueOf(20 * scale).intValue(), Double.valueOf(20 * scale).intValue(), Double.valueOf(20 * scale).intValue(), Double.valueOf(20 * scale).intValue());
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
	        LinearLayout contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setGravity(Gravity.CENTER);
	    	addView(contentLayout, rl);

	    	// The title row gets a fixed scaled height, 140 design units. The scroll view below it
	    	// holds the rest of the rows.
	    	LinearLayout titleLayout = createTitleLogoLayout(context);
	    	android.widget.LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	ll.height = Double.valueOf(140 * scale).intValue();
	    	contentLayout.addView(titleLayout, ll);
	    	
	    	ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
	    			LayoutParams.MATCH_PARENT);
	    	ScrollView scrollView = new ScrollView(context);
	    	scrollView.setVerticalScrollBarEnabled(false);
	    	contentLayout.addView(scrollView, ll);
	    	
	    	ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
	    			LayoutParams.WRAP_CONTENT);
	    	
	    	LinearLayout subLayout = new LinearLayout(context);
	    	subLayout.setOrientation(LinearLayout.VERTICAL);
	    	scrollView.addView(subLayout, ll);
	    	
	    	ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
	    			LayoutParams.WRAP_CONTENT);
	    	ll.height = Double.valueOf(120 * scale).intValue();
	    	ll.topMargin = Double.valueOf(40 * scale).intValue();
	    	ll.leftMargin = Double.valueOf(80 * scale).intValue();
	    	ll.rightMargin = Double.valueOf(80 * scale).intValue();
	    	// The row shows the user name, but its listener compares edits against
	    	// gameConfig.passport instead.
	    	String account = SdkController.getInstance().getGameConfig().getUserName();
	    	subLayout.addView(createInputRowWithIcon(context, InputType.Phone, 
	    			"biu_user_name", account, Messages.promptUsername, null, new EditTextListener() {
				@Override
				public void onRightIconClick(EditText input, ImageView clear) {
				}

				@Override
				public void onTextChanged(EditText editText, String s) {
					// the account name cannot be edited here
					if (!s.equals(SdkController.getInstance().gameConfig.passport)){ 
						showToast(context, Messages.accountNameLocked);
						editText.setText(SdkController.getInstance().gameConfig.passport);
					}
				}
			}), ll);
	    	
	    	// A null, empty or literal "null" email counts as unbound and is reduced to empty.
	    	// Later TextUtils.isEmpty checks then see no email.
	    	email = SdkController.getInstance().getGameConfig().getEmail();
	    	if(email == null || email.equals("") || email.equals("null")){
	    		email = "";
	    		bound = false;
	    	}else{
	    		bound = true;
	    	}
	    	
	    	ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
	    			LayoutParams.WRAP_CONTENT);
	    	ll.height = Double.valueOf(120 * scale).intValue();
	    	ll.topMargin = Double.valueOf(20 * scale).intValue();
	    	ll.leftMargin = Double.valueOf(80 * scale).intValue();
	    	ll.rightMargin = Double.valueOf(80 * scale).intValue();
	    	LinearLayout emailRow = createInputRowWithIcon(context, InputType.Email, 
	    			"biu_email", email, Messages.promptEmail, null, new EditTextListener() {
				@Override
				public void onRightIconClick(EditText input, ImageView clear) {
				}

				@Override
				public void onTextChanged(EditText editText, String s) {
					// an already bound email cannot be changed
					if(bound){
						if(!s.equals(email)){
							showToast(context, Messages.boundEmailLocked);
							editText.setText(email);
						}
					}else{
						// The typed text is copied into email, which CodeSender validates and
						// BindClickListener submits.
						email = s;
					}
				}
			});
	    	subLayout.addView(emailRow, ll);
	    	
	    	ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
	    			LayoutParams.WRAP_CONTENT);
	    	ll.height = Double.valueOf(120 * scale).intValue();
	    	ll.topMargin = Double.valueOf(20 * scale).intValue();
	    	ll.leftMargin = Double.valueOf(80 * scale).intValue();
	    	ll.rightMargin = Double.valueOf(80 * scale).intValue();
	    	// CodeSender receives emailRow so that CountdownCallback can lock the email row while
	    	// the countdown runs.
	    	LinearLayout smsRow = createSmsRow(context, new CodeSender(BindingEmailView.this, context, emailRow, listener));
	    	subLayout.addView(smsRow, ll);
	    	
	    	ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
	    			LayoutParams.WRAP_CONTENT);
	    	ll.height = Double.valueOf(120 * scale).intValue();
	    	ll.topMargin = Double.valueOf(40 * scale).intValue();
	    	ll.leftMargin = Double.valueOf(80 * scale).intValue();
	    	ll.rightMargin = Double.valueOf(80 * scale).intValue();
	    	Button bindButton = new Button(context);
	    	bindButton.setPadding(Double.valueOf(0 * scale).intValue(), Double.valueOf(0 * scale).intValue(),
	    				Double.valueOf(0 * scale).intValue(), Double.valueOf(0 * scale).intValue());
	    	// The label follows bound: the unbind text when a saved email exists, the bind text
	    	// otherwise.
	    	if(bound){
	    		bindButton.setText(Messages.unbindEmail);
	    	}else{
	    		bindButton.setText(Messages.bindEmail);
	    	}
	    	bindButton.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
	    	bindButton.setTextColor(Color.WHITE);
	    	bindButton.setGravity(Gravity.CENTER);
	    	// setTextSize with a plain number uses scaled-pixel units, so a scale of 0.75 gives 15
	    	// sp.
	    	bindButton.setTextSize(Double.valueOf(20 * scale).intValue());
	    	// The click listener reads email, verifyCode and bound when it is clicked, not when it
	    	// is attached, so edits made after construction are sent.
	    	bindButton.setOnClickListener(new BindClickListener(this, context, listener));
	    	subLayout.addView(bindButton, ll);
	        
	        // The back title is added after contentLayout, so it is drawn above it, pinned to the
	        // parent's top-start corner.
	        rl = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rl.addRule(RelativeLayout.ALIGN_PARENT_START);
	        LinearLayout backTitleLayout = createBackTitleLayout(context);
	        backTitleLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The back target depends on fromUserCenter: UserCenter when it is set,
					// ForgetPass otherwise.
					if(SdkController.getInstance().fromUserCenter){
						listener.onState(new ViewOperation(ViewCode.UserCenter));
					}else{
						listener.onState(new ViewOperation(ViewCode.ForgetPass));
					}
				}
			});
	        addView(backTitleLayout, rl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
