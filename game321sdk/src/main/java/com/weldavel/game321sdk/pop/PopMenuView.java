/*
 * Provides the horizontal strip of buttons (bind, recharge, fan page) that the floating icon shows
 * beside itself. Building an instance starts a server request that decides whether recharge is
 * offered. It also registers a receiver that updates the account type. setConfig rebuilds the
 * buttons on each call, reading the static flags mAccountType and mShowRecharge at that moment,
 * and adds a rounded end cap on the side away from the icon. The static user fields and callback
 * are shared by every instance: setRechargeUserInfo must run before a recharge click, and
 * onDestroy unregisters the receiver and clears the callback.
 */
package com.weldavel.game321sdk.pop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.weldavel.game321sdk.R;
import com.weldavel.game321sdk.SelectBindActivity;
import com.weldavel.game321sdk.net.NetCallBack;
import com.weldavel.game321sdk.net.NetWork;
import com.weldavel.game321sdk.tools.NGameDefinition;
import com.weldavel.game321sdk.view.RechargeDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PopMenuView extends LinearLayout implements View.OnClickListener{
	
	public static final String TAG = "PopMenuView"; 
	
	public Context mContext;	
			
	/****菜单控件类型*绑定***充值***论坛**/
	public static final int TYPE_MENU_BIND = 1;
	public static final int TYPE_MENU_TOPUP = 2;
	public static final int TYPE_MENU_COMMENT = 3;
	public static final int TYPE_MENU_BBS = 4;
	
	/**
	 * The mode picks which end of the strip gets the end cap. PopView passes its own mode in
	 * through setConfig.
	 */
	public static final int 	MODE_MENU_LEFT = 1;
	public static final int 	MODE_MENU_RIGHT = 2;
	public int menuMode = MODE_MENU_LEFT; 	//显示模式
	
	/**
	 * These are static, so every menu instance shares them. They stay as empty strings until
	 * setRechargeUserInfo runs, and a recharge click reads them.
	 */
	public static String 			mUserid = "";
	public static String 			mUsertype = "";
	public static String 			mUSid = "";
	public static String 			mCharacterName = "";
	
	/**
	 * A value of "0" shows the bind button and any other value hides it. It is read only in
	 * addButton, so a broadcast changes the button only at the next setConfig.
	 */
	public static String mAccountType = "";
	/**
	 * Stays false, which hides recharge, until a server reply sets it. Being static, the value
	 * carries over to later instances.
	 */
	public static boolean mShowRecharge = false;
	
	/**账号类型更新广播*/
	private LoginBroadcastReceiver mLoginBroadcast;
	
	/****菜单控件集合***绑定***充值***/
	Button bindBtn,rechargeBtn,bbsBtn;
		
	/**NGamesMenu 弹出菜单回调事件监听**/
	private static NGamesMenuCallBack mNGamesMenuCallBack = null;
	
	
	public PopMenuView(Context context) {	
		super(context);
		init(context);
	}
	
	public void init(Context context){
		mContext = context;
		// The server reply arrives later. Until then the flag keeps its previous value, and a
		// reply that lands after the menu is built updates rechargeButton directly.
		getDataIsShowRecharge();
		setOrientation(LinearLayout.HORIZONTAL);
		
		// Each new instance resets the shared account type to "0", so the bind button shows until
		// a broadcast says otherwise.
		mAccountType = Integer.toString(0);
		
		//注册用户数据更新广播
		mLoginBroadcast = new LoginBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.game321.broadcast");
		// Only senders holding the permission from NGameDefinition can reach this receiver. It
		// stays registered until onDestroy is called.
		context.registerReceiver(mLoginBroadcast, filter, NGameDefinition.getBroadcastPermission(context), null);		
	}
	
	@Override
	public void onClick(View v) {
		
		// Compares against the current button fields, which addButton replaces on every setConfig.
		if(v.equals(bindBtn))
			mContext.startActivity(new Intent(mContext, SelectBindActivity.class));		
		else if(v.equals(rechargeBtn)){
			String appid = NGameDefinition.getNGameAppID(mContext);
			// The context must be an Activity, or this cast throws ClassCastException.
			RechargeDialog rechargeDialog = RechargeDialog.recharge(
					(Activity)mContext, appid, mUserid, mUSid, mCharacterName, mUsertype);
			if(mNGamesMenuCallBack != null)
				mNGamesMenuCallBack.onRechargeMenuShow(rechargeDialog);
		}else if(v.equals(bbsBtn)){
			// Opens the URL held in the string resource with whatever app handles ACTION_VIEW.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
					Uri.parse(mContext.getString(R.string.pop_fans_facebook)));  
			mContext.startActivity(intent);
		}
	}
	
	//获取是否显示充值
	private void getDataIsShowRecharge() {
		HashMap<String, String> dataMap = new HashMap<String, String>();	
		NetWork netWork = new NetWork();
		netWork.asyncHttp(mContext, "gameIcon", dataMap);
		netWork.setNetCallBack(new NetCallBack() {
			
			@Override
			public void onResult(int resultCode, String msg, String result) {
				// Only resultCode 0 is handled. On a failure or a JSON error the flag keeps its
				// previous value.
				if (resultCode == 0) {					
					try {
						JSONObject resultJSON = new JSONObject(result);
						String json_data = resultJSON.getString("data"); // 数据	
						// For example, data "0" hides recharge, while "1" or any other string
						// shows it. If the buttons are not built yet, rechargeBtn is null, so only
						// the flag changes and addButton applies it later.
						if("0".equals(json_data)){
							mShowRecharge = false;
							if (rechargeBtn != null) rechargeBtn.setVisibility(View.GONE);
						}else{
							mShowRecharge = true;
							if (rechargeBtn != null) rechargeBtn.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			}
		});
	}
	
	
	/**
	 * 设置样式,保证边界圆角显示
	 * @param menuMode
	 */
	public void setConfig(int menuMode){
		// Clears the old row first, so repeated calls do not stack button rows. The fields then
		// point to the new buttons.
		removeAllViews();
		this.menuMode = menuMode;
		addButton();
		// In left mode the cap is appended after the buttons. In right mode it is inserted at
		// index 0, so it sits on the far side from the icon. The weight 1 lets it take up the
		// spare width.
		if(menuMode == MODE_MENU_LEFT){
			LinearLayout ll_last = new LinearLayout(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT,1); 
			ll_last.setBackgroundResource(R.drawable.pop_menu_bg_right_normal);	
			addView(ll_last, params);
		}else{
			LinearLayout ll_last = new LinearLayout(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT,1);
			ll_last.setBackgroundResource(R.drawable.pop_menu_bg_left_normal);	
			addView(ll_last,0, params);
		}
	}
	
	public void addButton(){
		// The layout is inflated with no parent, so its root layout params are not applied; the
		// params below replace them.
		LinearLayout ll_button = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_menu_item, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT,1); 
			
		bindBtn = (Button) ll_button.findViewById(R.id.pop_menu_bind_btn);
		bindBtn.setOnClickListener(this);
		if(Integer.toString(0).equals(mAccountType))
			bindBtn.setVisibility(View.VISIBLE);
		else 
			bindBtn.setVisibility(View.GONE);
		
		rechargeBtn = (Button) ll_button.findViewById(R.id.pop_menu_recharge_btn);
		rechargeBtn.setOnClickListener(this);
		if(mShowRecharge)
			rechargeBtn.setVisibility(View.VISIBLE);
		else
			rechargeBtn.setVisibility(View.GONE);
		bbsBtn = (Button) ll_button.findViewById(R.id.pop_menu_bbs_btn);
		bbsBtn.setOnClickListener(this);
		
		
		addView(ll_button,params);
	}
	
	public void onDestroy(){
		// Unregistering and clearing the callback here also affects every other instance, because
		// the callback is static.
		mContext.unregisterReceiver(mLoginBroadcast);
		mLoginBroadcast = null;
		mNGamesMenuCallBack = null;
	}
	
	
	class LoginBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
		    String action = intent.getAction();
		    if (! "com.game321.broadcast".equals(action)) {
		        return;
		    }
		  
		    // A missing extra yields null. In that case "0".equals fails, so the bind button is
		    // hidden at the next rebuild.
		    mAccountType = intent.getStringExtra("account_type");
		}
	}
	

	/**
	 * Static values that the next recharge click reads. They do not change an already open
	 * RechargeDialog.
	 */
	public static void setRechargeUserInfo(String userid,String userType,String sid,String characterName){
		mUserid = userid;
		mUsertype = userType;
		mUSid = sid;
		mCharacterName = characterName;
	}
	
	public static void setNGamesMenuCallBack(NGamesMenuCallBack nGamesMenuCallBack){
		mNGamesMenuCallBack = nGamesMenuCallBack;
	}
	
	public interface NGamesMenuCallBack{
		public void onRechargeMenuShow(RechargeDialog rechargeDialog);
	}
	
}
