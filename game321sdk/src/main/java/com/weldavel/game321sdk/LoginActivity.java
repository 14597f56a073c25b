package com.weldavel.game321sdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.weldavel.game321sdk.db.User;
import com.weldavel.game321sdk.inf.AccountDeleteListener;
import com.weldavel.game321sdk.net.NetCallBack;
import com.weldavel.game321sdk.net.NetWork;
import com.weldavel.game321sdk.tools.DBTools;
import com.weldavel.game321sdk.tools.NGameDefinition;
import com.weldavel.game321sdk.util.GuestUtil;
import com.weldavel.game321sdk.util.ProgressDialogUtil;
import com.weldavel.game321sdk.util.Util;
import com.weldavel.game321sdk.view.AccountAutoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 * Without a saved account it offers guest, Facebook and game321 login (layout_login_noexist). With
 * saved accounts it shows them in an AccountAutoView (the last used one first) to log in again,
 * plus the Facebook and game321 entries for another account (layout_login_exist). Every login ends
 * in NGameDefinition.onLoginSuccess and closes this screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "LoginActivity";
	//账号类型
	private static final int TYPE_GUEST = 0;
	private static final int TYPE_GAME321 = 1;
	private static final int TYPE_FACEBOOK = 2;

	private ViewStub mNoExistStub;
	private ViewStub mExistStub;
	private View mNoExistView;
	private View mExistView;
	private AccountAutoView mAccountAutoView;

	private ProgressDialog mProgress;
	// only a sign-in started here leads to a Facebook login
	private boolean mFacebookLoginPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mNoExistStub = (ViewStub) findViewById(R.id.viewstub_login_noexist);
		mExistStub = (ViewStub) findViewById(R.id.viewstub_login_exist);

		ArrayList<User> accounts = DBTools.getAccounts(this);
		if (accounts.isEmpty()) {
			showNoExistView();
		} else {
			showExistView(accounts);
		}
	}

	/**
	 * 没有保存的账号：游客、Facebook、game321账号登录
	 */
	private void showNoExistView() {
		if (mNoExistView == null) {
			mNoExistView = mNoExistStub.inflate();
			mNoExistView.findViewById(R.id.btn_guest_login).setOnClickListener(this);
			mNoExistView.findViewById(R.id.ll_login_facebook).setOnClickListener(this);
			mNoExistView.findViewById(R.id.ll_login_ngames).setOnClickListener(this);
		}
		mNoExistView.setVisibility(View.VISIBLE);
		if (mExistView != null) {
			mExistView.setVisibility(View.GONE);
		}
	}

	/**
	 * 有保存的账号：选择账号登录，或者登录其他账号
	 */
	private void showExistView(ArrayList<User> accounts) {
		if (mExistView == null) {
			mExistView = mExistStub.inflate();
			mAccountAutoView = (AccountAutoView) mExistView.findViewById(R.id.accountAutoView);
			mExistView.findViewById(R.id.btn_login).setOnClickListener(this);
			mExistView.findViewById(R.id.ll_login_facebook).setOnClickListener(this);
			mExistView.findViewById(R.id.ll_login_ngames).setOnClickListener(this);
		}
		mAccountAutoView.setData(accounts);
		mAccountAutoView.setAccountDeleteListener(new AccountDeleteListener() {
			@Override
			public void onChange() {
				Log.d(TAG, "a saved account was deleted");
			}

			@Override
			public void onNull() {
				// the last saved account is gone
				showNoExistView();
			}
		});
		mExistView.setVisibility(View.VISIBLE);
		if (mNoExistView != null) {
			mNoExistView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_guest_login) {
			Util.preventDoubleClick(v, 1000);
			guestLogin();
		} else if (id == R.id.btn_login) {
			Util.preventDoubleClick(v, 1000);
			loginCurrentUser();
		} else if (id == R.id.ll_login_facebook) {
			Util.preventDoubleClick(v, 1000);
			facebookLogin();
		} else if (id == R.id.ll_login_ngames) {
			toNGamesLogin();
		}
	}

	/**
	 * Logs in the account chosen in the AccountAutoView, by its type.
	 */
	private void loginCurrentUser() {
		User user = mAccountAutoView.getCurrentUser();
		if (user == null) {
			showNoExistView();
			return;
		}
		switch (user.getAccountType()) {
		case TYPE_GUEST:
			guestLogin();
			break;
		case TYPE_GAME321:
			// No password is kept and game321Login needs one, so the account login screen asks
			// for it.
			toNGamesLogin();
			break;
		case TYPE_FACEBOOK:
			facebookLogin();
			break;
		default:
			Log.w(TAG, "unknown account type " + user.getAccountType());
			break;
		}
	}

	private void toNGamesLogin() {
		startActivity(new Intent(getApplicationContext(), NGamesLoginActivity.class));
		finish();
	}

	/**
	 * 游客登录
	 * The guest file holds the guest id and token: they are sent when it exists. Otherwise empty
	 * values make the server create a guest, and its answer is written to the guest file.
	 */
	private void guestLogin() {
		String guestId = null;
		String guestToken = null;
		if (GuestUtil.getGuestIsExist(this)) {
			try {
				guestId = GuestUtil.getLocalGuest(this);
				guestToken = GuestUtil.getLocalGuestToken(this);
			} catch (IOException e) {
				Log.w(TAG, "guest file unreadable", e);
				showHintDialog(e.getMessage());
				return;
			} catch (NoSuchElementException e) {
				// no token line: the file is written again with a new guest
				Log.w(TAG, "guest file without token", e);
			}
		}
		final boolean isNewGuest = TextUtils.isEmpty(guestId) || TextUtils.isEmpty(guestToken);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("guestId", isNewGuest ? "" : guestId);
		dataMap.put("token", isNewGuest ? "" : guestToken);

		showProgress();
		NetWork netWork = new NetWork();
		netWork.asyncHttp(this, "guestLogin", dataMap);
		netWork.setNetCallBack(new NetCallBack() {
			@Override
			public void onResult(int resultCode, String msg, String result) {
				Log.d(TAG, "guestLogin resultCode = " + resultCode);
				cancelProgress();
				switch (resultCode) {
				case 0:
					try {
						JSONObject dataJSON = new JSONObject(result).getJSONObject("data");
						String id = dataJSON.getString("id");
						String token = dataJSON.getString("token");
						String name = Util.isNullJSON(dataJSON.optString("name"));
						String bind = Util.isNullJSON(dataJSON.optString("bind"));
						if (isNewGuest) {
							GuestUtil.createGuestFile(LoginActivity.this, id, token);
						}
						NGameDefinition.onLoginSuccess(LoginActivity.this, id, name, "", "", token,
								Integer.toString(TYPE_GUEST), 1);
						// the server knows whether this guest is bound
						if (!TextUtils.isEmpty(bind)) {
							DBTools.updateGuestBindStatus(LoginActivity.this, bind);
						}
						finish();
					} catch (JSONException e) {
						Log.w(TAG, "guestLogin answer unreadable", e);
						showHintDialog(getString(R.string.net_work_fault));
					}
					break;
				default:
					showFault(resultCode, msg);
					break;
				}
			}
		});
	}

	/**
	 * Facebook登录：先登录Facebook会话，会话打开后在onSessionStateChange里继续
	 */
	private void facebookLogin() {
		if (mFacebookLoginPending) {
			return;
		}
		mFacebookLoginPending = true;
		showProgress();
		onClickLogin(Session.getActiveSession());
	}

	@Override
	public void onSessionStateChange(final Session session, SessionState state, Exception exception) {
		super.onSessionStateChange(session, state, exception);
		if (!mFacebookLoginPending) {
			return;
		}
		if (state.isOpened()) {
			requestFacebookUser(session);
		} else if (state.isClosed()) {
			mFacebookLoginPending = false;
			cancelProgress();
			if (exception != null) {
				showHintDialog(exception.getMessage());
			}
		}
	}

	/**
	 * Reads the signed-in Facebook user, then logs in to the server with the session's token.
	 */
	private void requestFacebookUser(final Session session) {
		Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				if (user == null) {
					mFacebookLoginPending = false;
					cancelProgress();
					showHintDialog(response.getError() != null ? response.getError().getErrorMessage()
							: getString(R.string.net_work_fault));
					return;
				}
				Object email = response.getGraphObject().getProperty("email");
				facebookServerLogin(session.getAccessToken(), user.getName(),
						email == null ? "" : email.toString());
			}
		}).executeAsync();
	}

	/**
	 * Sends the Facebook token to "facebookLogin" (no guest to bind). The server's name and email
	 * are taken; the Facebook user's are used where the server has none.
	 */
	private void facebookServerLogin(final String token, final String fbName, final String fbEmail) {
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("token", token);
		dataMap.put("guestId", "");
		NetWork netWork = new NetWork();
		netWork.asyncHttp(this, "facebookLogin", dataMap);
		netWork.setNetCallBack(new NetCallBack() {
			@Override
			public void onResult(int resultCode, String msg, String result) {
				Log.d(TAG, "facebookLogin resultCode = " + resultCode);
				mFacebookLoginPending = false;
				cancelProgress();
				switch (resultCode) {
				case 0:
					try {
						JSONObject dataJSON = new JSONObject(result).getJSONObject("data");
						String id = dataJSON.getString("id");
						String name = Util.isNullJSON(dataJSON.optString("name"));
						String email = Util.isNullJSON(dataJSON.optString("email"));
						String serviceToken = Util.isNullJSON(dataJSON.optString("token"));
						if (TextUtils.isEmpty(name)) {
							name = fbName;
						}
						if (TextUtils.isEmpty(email)) {
							email = fbEmail;
						}
						NGameDefinition.onLoginSuccess(LoginActivity.this, id, name, email, token, serviceToken,
								Integer.toString(TYPE_FACEBOOK), 1);
						finish();
					} catch (JSONException e) {
						Log.w(TAG, "facebookLogin answer unreadable", e);
						showHintDialog(getString(R.string.net_work_fault));
					}
					break;
				default:
					showFault(resultCode, msg);
					break;
				}
			}
		});
	}

	/**
	 * A failed answer: the network fault text for CODE_NET_FAULT, else the server's message.
	 */
	private void showFault(int resultCode, String msg) {
		showHintDialog(resultCode == NetWork.CODE_NET_FAULT ? getString(R.string.net_work_fault) : msg);
	}

	private void showProgress() {
		cancelProgress();
		mProgress = ProgressDialogUtil.showProgressView(this, R.string.wait_login);
	}

	private void cancelProgress() {
		if (mProgress != null) {
			mProgress.cancel();
			mProgress = null;
		}
	}

	@Override
	protected void onDestroy() {
		cancelProgress();
		super.onDestroy();
	}
}
