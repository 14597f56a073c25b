/*
 * Demo screen that drives the SDK through NGamesAgent: onCreate registers a login callback, and
 * four buttons start login, a Facebook share, showing the floating pop menu and removing it. Each
 * login result is kept in mUserInfo and passed to setRechargeUserInfo. Showing the pop menu after
 * a login passes the same user again. onDestroy removes the pop view and then destroys the agent
 * before the activity is torn down.
 */
package com.weldavel.game321sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldavel.game321sdk.net.FaceBookTools;
import com.weldavel.game321sdk.pop.PopMenuView;
import com.weldavel.game321sdk.pop.PopWindowManager;
import com.weldavel.game321sdk.util.NGamesAgent;
import com.weldavel.game321sdk.util.UserInfo;
import com.weldavel.game321sdk.view.RechargeDialog;

public class MainActivity extends Activity implements View.OnClickListener{

	Button btn_login;
	Button btn_share;
	Button btn_showpop;
	Button btn_removepop;
	
	/**
	 * Stays null until the first onLogin callback, which is why the show-pop branch checks it
	 * before use.
	 */
	private UserInfo mUserInfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must follow setContentView, since findViewById returns views only from the layout
		// already set.
		initView();
		
		Log.d("MainActivity", "onCreate()");
		NGamesAgent.create(this, new NGamesAgent.NGamesAgentCallBack() {
			
			@Override
			public void onLogin(UserInfo userInfo) {
				String msg = "id:"+userInfo.getId() +", username = "+ userInfo.getUserName() +", userType = "+ userInfo.getUserType() + ", service_token = " +userInfo.getServiceToken()+ ", email = "+ userInfo.getEmail();
				// Message types 1 to 4 each append one status line to msg; any other value leaves
				// only the user fields.
				int type = userInfo.getMessageType();
				switch (type) {
				case 1:
					msg +=" \n登录成功";
					break;
				case 2:
					msg +=" \n绑定成功";
					break;
				case 3:
					msg +=" \n注册成功";
					break;
				case 4:
					msg +=" \n注册绑定成功";
					break;

				default:
					break;
				}
				mUserInfo = userInfo;
				// The role values "1" and "testrole" are fixed; only the id and the converted user
				// type come from the login result.
				NGamesAgent.setRechargeUserInfo(mUserInfo.getId(), NGamesAgent.getRechargeUserType(mUserInfo.getUserType()), "1", "testrole");
				TextView tv = (TextView) findViewById(R.id.text);
				tv.setText(msg);
			}
		});
		
	}
	
	private void initView() {
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_showpop = (Button) findViewById(R.id.btn_showpop);
		btn_removepop = (Button) findViewById(R.id.btn_removepop);
		
		btn_login.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_showpop.setOnClickListener(this);
		btn_removepop.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by comparing against the stored button fields, so all four must be set
		// by initView first.
		if (v.equals(btn_login)) {
			NGamesAgent.toLogin(this);
		} else if (v.equals(btn_share)) {
			String link = "";
			// An empty link is passed, and all three share outcomes are ignored.
			NGamesAgent.shareFacebook(this, "Ngames", "caption", "description", link, new FaceBookTools.ShareCallBack() {
				
				@Override
				public void onSuccess() {
				}
				
				@Override
				public void onLoginFailure() {
				}
				
				@Override
				public void onFailure() {
				}
			});
			
		} else if (v.equals(btn_showpop)) {
			PopWindowManager.createPopView(this);
			//创建支付回调函数
			PopMenuView.setNGamesMenuCallBack(new PopMenuView.NGamesMenuCallBack() {
				
				@Override
				public void onRechargeMenuShow(RechargeDialog rechargeDialog) {
					Log.d("MainActivity", "onRechargeMenuShow()");
				}
			});
			if (mUserInfo != null) {
				NGamesAgent.setRechargeUserInfo(mUserInfo.getId(), NGamesAgent.getRechargeUserType(mUserInfo.getUserType()), "1", "testrole");
			}
		}else if (v.equals(btn_removepop)) {
			PopWindowManager.removePopView(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		// The pop view is removed before the agent is destroyed, so the menu does not outlive the
		// activity.
		PopWindowManager.removePopView(this);
		NGamesAgent.destroy();
		Log.d("MainActivity", "onDestroy()");
		super.onDestroy();
	}

}
