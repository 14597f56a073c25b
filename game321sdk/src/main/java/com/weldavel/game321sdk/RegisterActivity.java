/*
 * Registration screen for either a new game321 account (registerType 0) or a bound registration
 * (any other value), with the guest id sent only when the type is 1. Text watchers and focus
 * listeners keep a live hint as the user types. On submit, check() repeats the full validation
 * before performRegister posts the form as "game321Sign". resolveResult reports success through
 * NGameDefinition.onLoginSuccess; in bind mode it also stores the guest's new bind status and
 * shows a bind-success dialog. Back navigation goes to the screen named by the INTENT_KEY_FROM
 * extra.
 */
package com.weldavel.game321sdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavel.game321sdk.net.NetCallBack;
import com.weldavel.game321sdk.net.NetWork;
import com.weldavel.game321sdk.tools.DBTools;
import com.weldavel.game321sdk.tools.NGameDefinition;
import com.weldavel.game321sdk.util.ProgressDialogUtil;
import com.weldavel.game321sdk.util.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener {
	//注册类型： 账号注册，绑定注册
	public int registerType;
	//需要用的Intent的key
	public static final String INTENT_KEY_FROM="intent_from";
	//选择绑定界面
	public static final int ACTIVITY_SELECT_BIND=1;
	//账号绑定界面
	public static final int ACTIVITY_ACCOUNT_BIND=2;
	//账号登录界面
	public static final int ACTIVITY_GAME321_LOGIN=3;
	//密码长度
	private static final int PASSWORD_LENGTH = 6;
	
	private Button mRegisterBtn;

	private TextView mHintTv;
	private EditText mInputAccountEdt;
	private EditText mInputPasswordEdt;
	private EditText mInputConfirmPasswordEdt;

	//保存用户名，密码
	private String mUserName;
	/**
	 * Both fields are refreshed on every keystroke by the text watchers and stay null until the
	 * user types, which check() treats as empty.
	 */
	private String mPassword;
	
	/**
	 * Held in a field so the network callback can cancel the dialog that performRegister showed.
	 */
	private ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register_account);

		mHintTv = (TextView) findViewById(R.id.hint_tv);
		mInputAccountEdt = (EditText) findViewById(R.id.input_account_edt);
		mInputPasswordEdt = (EditText) findViewById(R.id.input_password_edt);
		mInputConfirmPasswordEdt = (EditText) findViewById(R.id.input_confirm_password_edt);
		mRegisterBtn = (Button) findViewById(R.id.register_button);
		mRegisterBtn.setOnClickListener(this);
		mInputAccountEdt.setOnFocusChangeListener(this);
		mInputPasswordEdt.setOnFocusChangeListener(this);
		// A missing extra defaults to 0, which selects plain account registration.
		registerType = getIntent().getIntExtra("registerType", 0);
		// 账号注册
		if (registerType == 0) {
			setViewTitle(getString(R.string.register_account));
			mRegisterBtn.setText(getString(R.string.confirm_register));
		// 绑定注册
		} else {
			setViewTitle(getString(R.string.register_account_bound));
			mRegisterBtn.setText(getString(R.string.bind_register));
		}

		// 用户名合法时文字为白色，否则改为提示色
		mInputAccountEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// A valid name clears the hint and turns the text white; otherwise the hint names
				// a bad first character or repeats the general rules, and the text takes the hint
				// colour.
				mUserName = s.toString();
				if (Util.isGame321UserName(mUserName)) {
					mHintTv.setText("");
					mInputAccountEdt.setTextColor(Color.WHITE);
				} else {
					// The length test keeps substring(0, 1) from running on empty text; empty text
					// gets the general rules hint.
					if (mUserName.length() > 0
							&& !Util.isFirstLetter(mUserName.substring(0, 1))) {
						mHintTv.setText(R.string.register_fault_account_first);
					} else {
						mHintTv.setText(R.string.register_account_rules);
					}
					mInputAccountEdt.setTextColor(getResources().getColor(
							R.color.hint_text_color));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 检测密码位数
		mInputPasswordEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				mPassword = s.toString();
				// Six or more characters count as valid: "abcde" keeps the rules hint, while
				// "abcdef" clears it and turns the text white.
				if (!TextUtils.isEmpty(mPassword)
						&& mPassword.length() >= PASSWORD_LENGTH) {
					mHintTv.setText("");
					mInputPasswordEdt.setTextColor(Color.WHITE);
				} else {
					mHintTv.setText(R.string.register_password_rules);
					mInputPasswordEdt.setTextColor(getResources().getColor(
							R.color.hint_text_color));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == mRegisterBtn.getId()) {
			Util.preventDoubleClick(v, 1000);
			performRegister();
		}
	}

	@Override
	public void onBackPressed() {
		onTitleBack(null);
	}

	@Override
	public void onTitleBack(View view) {
		// Falls back to the bind-selection screen when there is no intent or the extra is absent.
		int from=ACTIVITY_SELECT_BIND;
		Intent intent=getIntent();
		if(intent!=null)
			from=intent.getIntExtra(INTENT_KEY_FROM, ACTIVITY_SELECT_BIND);

		switch (from) {
			case ACTIVITY_SELECT_BIND:
				Intent intent_bind = new Intent(
						getApplicationContext(), SelectBindActivity.class);
				// Asks the bind-selection screen to check the bind status again on return.
				intent_bind.putExtra("needCheckBind", true);
				startActivity(intent_bind);
				break;
			case ACTIVITY_ACCOUNT_BIND:
				startActivity(new Intent(getApplicationContext(),
						AccountBindingActivity.class));
				break;
			case ACTIVITY_GAME321_LOGIN:
				startActivity(new Intent(getApplicationContext(),
						NGamesLoginActivity.class));
				break;
			// An unknown origin opens nothing, so the activity just closes.
			default:
				break;

		}
		finish();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		if (id == mInputAccountEdt.getId()) {
			if (hasFocus) {
				String account = mInputAccountEdt
						.getText().toString();
				if (Util.isGame321UserName(account)) {
					mHintTv.setText("");

				} else {
					if (account.length() > 0
							&& !Util.isFirstLetter(account.substring(0, 1)))
						mHintTv.setText(R.string.register_fault_account_first);
					else
						mHintTv.setText(R.string.register_account_rules);
				}
			}

		} else if (id == mInputPasswordEdt.getId()) {
			if (hasFocus) {
				String password = mInputPasswordEdt.getText()
						.toString();
				if (TextUtils.isEmpty(password)
						|| password.length() < PASSWORD_LENGTH) {
					mHintTv.setText(R.string.register_password_rules);
				} else {
					mHintTv.setText("");
				}
			}
		}
	}

	private void performRegister() {
		if (!check())
			return;
		mHintTv.setText(null);
		// This field holds the dialog that the callback below cancels after any result code.
		mProgress = ProgressDialogUtil.showProgressView(
				RegisterActivity.this, R.string.wait_register);
		// 封装数据
		HashMap<String, String> dataMap = new HashMap<>();
		dataMap.put("username", mUserName);
		dataMap.put("password", mPassword);
		dataMap.put("email", "");
		// Only type 1 adds the guest id; any other non-zero type registers without one.
		if (registerType == 1) {
			dataMap.put("guestId", NGameDefinition.getGuestID(RegisterActivity.this));
		}
		NetWork netWork = new NetWork();
		netWork.asyncHttp(RegisterActivity.this, "game321Sign", dataMap);
		netWork.setNetCallBack(new NetCallBack() {
			@Override
			public void onResult(int resultCode, String msg, String result) {
				// the response carries the session token, so only the code is logged
				Log.d("data", "resultCode = " + resultCode);
				switch (resultCode) {
				case 0:
					resolveResult(result);
					break;
				case NetWork.CODE_NET_FAULT:
					// Errors go to a dialog here rather than the inline hint used during
					// validation.
					showHintDialog(getString(R.string.net_work_fault));
					break;
				default:
					showHintDialog(msg);
			}
			mProgress.cancel();
		}
	});
}
	/**
	 * 注册按钮判断事件
	 */
	private boolean check() {
		// Rules are checked in order and the first failure sets its hint; for example a valid name
		// with password "12345" stops at the length rule before the confirm field is read.
		if (TextUtils.isEmpty(mUserName)) {
			mHintTv.setText(getString(R.string.hint_input_account));
			return false;
		}
		if (!Util.isGame321UserName(mUserName)) {
			mHintTv.setText(R.string.register_fault_account);
			return false;
		}
		if (TextUtils.isEmpty(mPassword)) {
			mHintTv.setText(getString(R.string.hint_input_password));
			return false;
		}
		if (mPassword.length() < PASSWORD_LENGTH) {
			mHintTv.setText(getString(R.string.register_password_rules));
			return false;
		}
		String confirmPassword = mInputConfirmPasswordEdt
				.getText().toString();
		if (TextUtils.isEmpty(confirmPassword)) {
			mHintTv.setText(getString(R.string.hint_input_confirm_password));
			return false;
		}
		// The confirmation must match exactly, so case or trailing spaces make it fail.
		if (!confirmPassword.equals(mPassword)) {
			mHintTv.setText(getString(R.string.hint_input_confirm_password_fault));
			return false;
		}
		mHintTv.setText(null);
		return true;
	}

	/**
	 * 解析获取Json数据
	 */
	private void resolveResult(String result) {
		try {
			JSONObject resultJSON = new JSONObject(result);
            // data is read as text and parsed again, so the nested object is rebuilt from its
            // string form before its fields are read.
            String data = resultJSON.getString("data");
			JSONObject json_data = new JSONObject(data);
			String id = json_data.getString("id");
			String username = json_data.getString("name");
			String email = json_data.getString("email");

			String msg = resultJSON.getString("msg");
            String service_token = json_data.optString("token");
			// 账号注册
			if (registerType == 0) {
				// Only the exact msg "success" completes registration; any other value leaves the
				// screen open with no message.
				if (msg.equals("success")) {
					Toast.makeText(getApplicationContext(), getString(R.string.register_succeed), Toast.LENGTH_SHORT).show();
					NGameDefinition.onLoginSuccess(this, id, username, email, "", service_token, Integer.toString(1), 3);
					finish();
				}

			} else {
				if (json_data.getString("bind") != null) {
					String bind = json_data.getString("bind");
					if ("1".equals(bind)) {
						Toast.makeText(getApplicationContext(), getString(R.string.register_bind_success), Toast.LENGTH_SHORT).show();
                        // Type 4 marks a bound registration, while plain registration passes 3.
                        NGameDefinition.onLoginSuccess(this, id, username, email, "", service_token, Integer.toString(1), 4);
						// 刷新账号绑定
						DBTools.updateGuestBindStatus(this,"1");
						// 绑定成功的弹出框
						showBindSuccessDialog(this);

					} else {
						// Any bind value other than "1" shows a failure toast and keeps the screen
						// open.
						Toast.makeText(getApplicationContext(), getString(R.string.bind_fault), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (JSONException e) {
			// Parse errors are only printed, and the user sees no message.
			e.printStackTrace();
		}
	}

}
