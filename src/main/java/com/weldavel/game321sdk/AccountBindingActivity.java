/*
 * Screen for binding the current guest to a username and password, plus a shared static routine
 * that binds it with a Facebook token instead. Both send the guest ID to the server through
 * NetWork. On result code 0, each records the login through NGameDefinition, marks the guest as
 * bound in DBTools and shows a success dialog. check must run before login, because it fills the
 * fields that login sends. Back and title back lead to SelectBindActivity, while the left button
 * leads to registration.
 */
package com.weldavel.game321sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldavel.game321sdk.net.NetCallBack;
import com.weldavel.game321sdk.net.NetWork;
import com.weldavel.game321sdk.tools.DBTools;
import com.weldavel.game321sdk.tools.NGameDefinition;
import com.weldavel.game321sdk.util.ProgressDialogUtil;
import com.weldavel.game321sdk.util.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindingActivity extends BaseActivity implements View.OnClickListener {

	private TextView mHintTv;
	private EditText mInputAccountEdt;
	private EditText mInputPasswordEdt;
	private Button mLeftBtn;
	private Button mRightBtn;
	/**
	 * Copied from the inputs by check, then read by login and by its callback.
	 */
	private String mUserName;
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_account_binding);
		setViewTitle(getString(R.string.ngames_account_bound));
		mHintTv = (TextView) findViewById(R.id.hint_tv);
		mInputAccountEdt = (EditText) findViewById(R.id.input_account_edt);
		mInputPasswordEdt = (EditText) findViewById(R.id.input_password_edt);
		mLeftBtn = (Button) findViewById(R.id.left_button);
		mRightBtn = (Button) findViewById(R.id.right_button);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		mRightBtn.setText(R.string.confirm_bind);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == mLeftBtn.getId()) {
			Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
			// Opens registration tagged as coming from this bind screen, then finishes so this
			// screen does not stay on the back stack.
			intent.putExtra("registerType", 1);
			intent.putExtra(RegisterActivity.INTENT_KEY_FROM, RegisterActivity.ACTIVITY_ACCOUNT_BIND);
			startActivity(intent);
			finish();
		} else if (id == mRightBtn.getId()) {
			Util.preventDoubleClick(v, 1000L);
			if (check()) {
				login();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Sends the system back key down the same path as the title back button; that path ignores
		// the view argument.
		onTitleBack(null);
	}

	@Override
	public void onTitleBack(View view) {
		Intent intent_bind = new Intent(getApplicationContext(), SelectBindActivity.class);
		intent_bind.putExtra("needCheckBind", true);
		startActivity(intent_bind);
		finish();
	}

	/**
	 * 账号密码的合法性检测
	 * 
	 * @return true 合法，false不合法
	 */
	private boolean check() {
		boolean result = false;

		// The username is checked first; if it is empty, the password field is not read and
		// mPassword keeps its previous value.
		mUserName = mInputAccountEdt.getText().toString();
		if (TextUtils.isEmpty(mUserName)) {
			mHintTv.setText(getString(R.string.hint_input_account));
			return false;
		}

		mPassword = mInputPasswordEdt.getText().toString();
		if (TextUtils.isEmpty(mPassword)) {
			mHintTv.setText(getString(R.string.hint_input_password));
		} else {
			result = true;
			// Clearing the hint removes any earlier error once both fields are filled.
			mHintTv.setText(null);
		}
		return result;
	}

	/**
	 * 游客绑定
	 */
	private void login() {
		// The dialog stays up until the callback cancels it after the switch, which happens for
		// every result code, including after a JSON parse failure.
		final ProgressDialog progress = ProgressDialogUtil.showProgressView(AccountBindingActivity.this, R.string.wait_guest_bind);
		// 1.传递参数
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("username", mUserName);
		dataMap.put("password", mPassword);
		dataMap.put("guestId", NGameDefinition.getGuestID(this));
		// 2.执行请求
		NetWork netWork = new NetWork();
		netWork.asyncHttp(this, "game321Login", dataMap);
		netWork.setNetCallBack(new NetCallBack() {

			@Override
			public void onResult(int resultCode, String msg, String result) {
				switch (resultCode) {
				case 0:
					try {
						JSONObject resultJSON = new JSONObject(result);
						Log.d("resultJSON", "bind result received");
						JSONObject dataJSON = resultJSON.getJSONObject("data");
						String id = dataJSON.getString("id");
						// optString yields an empty string when token is absent, but a missing id
						// throws and skips all the bind steps.
						String service_token = dataJSON.optString("token");
						// Records the login with the typed username, an empty email and
						// third-party token, account type "1" and a final 2 passed through as
						// given.
						NGameDefinition.onLoginSuccess(getApplicationContext(), id, mUserName, "", "", service_token, Integer.toString(1),
								2);
						DBTools.updateGuestBindStatus(AccountBindingActivity.this, "1");
						showBindSuccessDialog(AccountBindingActivity.this);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// 网络错误
				case NetWork.CODE_NET_FAULT:
					mHintTv.setText(getString(R.string.net_work_fault));
					break;
				default:
					mHintTv.setText(msg);
					break;
				}
				progress.cancel();
			}
		});
	}

	/**
	 * FaceBook登录绑定
	 */
	public static void bindFaceBookAccount(final Activity activity, final int accountType, final String token, final TextView hintTv) {
		// Can be called from any Activity; when hintTv is null, errors appear in a dialog instead
		// of in a text view.
		final ProgressDialog progress = ProgressDialogUtil.showProgressView(activity, R.string.wait_guest_bind);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("token", token);
		dataMap.put("guestId", NGameDefinition.getGuestID(activity));
		NetWork netWork = new NetWork();
		netWork.asyncHttp(activity, "facebookLogin", dataMap);
		netWork.setNetCallBack(new NetCallBack() {

			@Override
			public void onResult(int resultCode, String msg, String result) {
				switch (resultCode) {
				case 0:
					try {
						JSONObject json_data = new JSONObject(result).getJSONObject("data");
						String name = json_data.getString("name");
						String id = json_data.getString("id");
						String email = "";
						String service_token = json_data.optString("token");
						// If the server sends the text "null", email stays empty; a missing email
						// key throws and skips the binding.
						if (!"null".equals(json_data.getString("email"))) {
							email = json_data.getString("email");
						}
						DBTools.updateGuestBindStatus(activity, "1");
						// The Facebook token goes in as the third-party token and the server token
						// goes in separately, with accountType converted to text.
						NGameDefinition.onLoginSuccess(activity, id, name, email, token, service_token, String.valueOf(accountType),
								2);
						showBindSuccessDialog(activity);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// 网络错误
				case NetWork.CODE_NET_FAULT:
					if (hintTv == null) {
						ProgressDialogUtil.showDialog(activity, R.string.hint, activity.getString(R.string.net_work_fault), R.string.confirm);
					} else {
						hintTv.setText(activity.getString(R.string.net_work_fault));
					}
					break;
				default:
					if (hintTv == null) {
						ProgressDialogUtil.showDialog(activity, R.string.hint, msg, R.string.confirm);
					} else {
						hintTv.setText(msg);
					}
					break;
				}
				progress.cancel();
			}
		});
	}

}
