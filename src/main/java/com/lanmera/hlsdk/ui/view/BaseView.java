/*
 * Abstract base for the SDK's screens, each a LinearLayout that handles its own clicks. It keeps
 * the hosting Activity and the ActivityInter callback for subclasses, and its three-argument
 * constructor inflates a layout resource to fill the view.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmera.hlsdk.inf.ActivityInter;

public abstract class BaseView extends LinearLayout implements View.OnClickListener {
	protected Activity mLoginAc;
	protected ActivityInter mInter;
	LayoutInflater mInflater;
	public View mCenterView;

	public BaseView(Activity ac, ActivityInter inter,int layoutId) {
		super(ac.getBaseContext());

		this.mLoginAc=ac;
		this.mInter=inter;
		mInflater = LayoutInflater.from(mLoginAc.getBaseContext());
		
		// The layout is inflated with a null parent and then added with explicit MATCH_PARENT
		// params, so findViewById on this view reaches the layout's widgets.
		mCenterView = mInflater.inflate(layoutId, null);
		mCenterView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.addView(mCenterView,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * This constructor adds no child and leaves mCenterView null.
	 */
	public BaseView(Activity ac, ActivityInter inter){
		super(ac.getBaseContext());
		
		this.mLoginAc=ac;
		this.mInter=inter;
		
		mInflater = LayoutInflater.from(mLoginAc.getBaseContext());
	}
	
	/**
	 * Does nothing by default; subclasses override it to reset timers and inputs.
	 */
	public void RefreshUi(){
		
	}
}
