/*
 * Builds the horizontal strip of menu buttons (bind, recharge, fan page) that PopView places next
 * to its floating logo, and handles taps on them. On construction it asks the server for the
 * "gameIcon" setting to decide whether recharge is offered. It also registers a receiver that
 * records the account type from "com.game321.broadcast" intents. setConfig is called each time the
 * menu opens; it clears the strip, re-inflates the buttons from the current static state and adds
 * a stretching filler on the side away from the docked edge. Recharge user data and the recharge
 * callback are static, so every instance shares them; onDestroy undoes the receiver registration.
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
	public static final int TYPE_MENU_BIND = 1;
	public static final int TYPE_MENU_TOPUP = 2;
	public static final int TYPE_MENU_COMMENT = 3;
	public static final int TYPE_MENU_BBS = 4;
	public static final int MODE_MENU_LEFT = 1;
	public static final int MODE_MENU_RIGHT = 2;


	/**
	 * Which screen edge the floating view is docked to; setConfig stores it and uses it to place
	 * the filler.
	 */
	public int menuMode = MODE_MENU_LEFT;

	/**
	 * Static recharge identity, filled by setRechargeUserInfo and passed unchanged to
	 * RechargeDialog.recharge; each stays empty until that call.
	 */
	public static String mUserid = "";
	public static String mUsertype = "";
	public static String mUSid = "";
	public static String mCharacterName = "";
	/**
	 * Account type as a decimal string, where "0" shows the bind button; if a broadcast lacks the
	 * "account_type" extra this becomes null and the bind button is hidden on the next build.
	 */
	public static String mAccountType = "";
	/**
	 * Static so the server answer outlives the view: addButton reads it whenever it rebuilds the
	 * buttons, while getDataIsShowRecharge also toggles the live button if one exists.
	 */
	public static boolean mShowRecharge = false;

	Button bindBtn;
	Button	rechargeBtn;
	Button   bbsBtn;

	public Context mContext;

	private LoginBroadcastReceiver mLoginBroadcast;

    public PopMenuView(Context context) {
		super(context);
		init(context);
	}

    public void init(Context context){
        mContext = context;

        getDataIsShowRecharge();
        
        this.setOrientation(LinearLayout.HORIZONTAL);

        // Reset to "0" so the bind button shows until a broadcast reports another account type.
        mAccountType = Integer.toString(0);

		mLoginBroadcast = new LoginBroadcastReceiver();
		IntentFilter filter = new IntentFilter("com.game321.broadcast");
        // Registered with the SDK broadcast permission, so only senders holding it reach the
        // receiver; onDestroy must be called to unregister it.
        context.registerReceiver(mLoginBroadcast, filter, NGameDefinition.getBroadcastPermission(context), null);
    }

	@Override
	public void onClick(View v) {
		if(v.equals(bindBtn)){
			mContext.startActivity(new Intent(mContext,SelectBindActivity.class));
		}else if(v.equals(rechargeBtn)){
			String appid = NGameDefinition.getNGameAppID(mContext);
			// The context is cast to Activity, so this view must be built with an Activity context
			// for recharge taps to work.
			RechargeDialog rechargeDialog = RechargeDialog.recharge((Activity)mContext,appid,mUserid, mUSid, mCharacterName, mUsertype);

			// The static callback hands the host the dialog that was just created.
			if(mNGamesMenuCallBack != null){
				mNGamesMenuCallBack.onRechargeMenuShow(rechargeDialog);
			}
		}else if(v.equals(bbsBtn)){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.pop_fans_facebook)));
			mContext.startActivity(intent);
		}
	}

	/**
	 * Posts an empty parameter map; a reply whose "data" field equals "0" hides recharge and any
	 * other value shows it, while a non-zero code or malformed JSON leaves mShowRecharge
	 * unchanged.
	 */
	private void getDataIsShowRecharge() {
		HashMap<String,String> dataMap = new HashMap<String,String>();
		NetWork netWork=new NetWork();
		netWork.asyncHttp(mContext,"gameIcon", dataMap);
		netWork.setNetCallBack(new NetCallBack() {

			@Override
			public void onResult(int code, String msg, String data) {
				if (code == 0) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(data);
						String json_data = jsonObject.getString("data");
						if ("0".equals(json_data)) {
							mShowRecharge = false;
							// rechargeBtn is null until addButton has run at least once, hence the
							// check; the flag alone then governs the next build.
							if (rechargeBtn != null) rechargeBtn.setVisibility(GONE);
						} else {
							mShowRecharge = true;
							if (rechargeBtn != null) rechargeBtn.setVisibility(VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();

					}

				}
			}
		});

	}

	/**
	 * Rebuilds the whole strip; removing all views first keeps repeated openings from stacking
	 * copies of the buttons.
	 */
	public void setConfig(int menuMode){
        removeAllViews();
        this.menuMode = menuMode;
        addButton();

        // Docked left, the buttons come first and the filler after them; docked right, the filler
        // is inserted at index 0, before the buttons.
        if(menuMode == MODE_MENU_LEFT){
            LinearLayout ll_last = new LinearLayout(mContext);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1.0f);
            ll_last.setBackgroundResource(R.drawable.pop_menu_bg_right_normal);
            addView(ll_last, params);
        }else{
            LinearLayout ll_last = new LinearLayout(mContext);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1.0f);
            ll_last.setBackgroundResource(R.drawable.pop_menu_bg_left_normal);
            addView(ll_last,0, params);
        }
    }

    public void addButton(){

        // A fresh layout is inflated on every call, so the button fields always point at the views
        // just added.
        LinearLayout ll_button = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.pop_menu_item, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1.0f);

        bindBtn = (Button)ll_button.findViewById(R.id.pop_menu_bind_btn);
        bindBtn.setOnClickListener(this);
         // Visibility is computed from the static state at build time, so a later broadcast
         // changes it only on the next setConfig.
         if(Integer.toString(0).equals(mAccountType)) {
         	bindBtn.setVisibility(VISIBLE);
         }else {
         	bindBtn.setVisibility(GONE);
         }

        rechargeBtn = (Button)ll_button.findViewById(R.id.pop_menu_recharge_btn);
        rechargeBtn.setOnClickListener(this);
        if(mShowRecharge) {
        	rechargeBtn.setVisibility(VISIBLE);
        }else {
        	rechargeBtn.setVisibility(GONE);
        }

        bbsBtn = (Button)ll_button.findViewById(R.id.pop_menu_bbs_btn);
        bbsBtn.setOnClickListener(this);
        
        addView(ll_button,params);
    }



	/**
	 * Inner class so it can write the static account type; the action check repeats the filter's
	 * action.
	 */
	class LoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if ("com.game321.broadcast".equals(intent.getAction())) {
        	   	mAccountType = intent.getStringExtra("account_type");
        	}
        }
	}
	
	/**
	 * Unregisters the receiver from init and drops the static callback so the host no longer
	 * receives recharge dialogs.
	 */
	public void onDestroy()
	{
		mContext.unregisterReceiver(mLoginBroadcast);
		mLoginBroadcast = null;
		mNGamesMenuCallBack = null;
	}

	/**
	 * Must be called before a recharge tap, or the dialog receives the empty defaults.
	 */
	public static void setRechargeUserInfo(String userid, String userType, String sid, String characterName){
		mUserid = userid;
		mUsertype = userType;
		mUSid = sid;
		mCharacterName = characterName;
	}
    
    private static NGamesMenuCallBack mNGamesMenuCallBack = null;

	public static void setNGamesMenuCallBack(NGamesMenuCallBack nGamesMenuCallBack){
		mNGamesMenuCallBack = nGamesMenuCallBack;
	}

	public interface NGamesMenuCallBack {
		void onRechargeMenuShow(RechargeDialog dialog);
	}
}
