/*
 * Shows the account-binding choices for a guest player and routes each one. Registering or binding
 * an existing account opens another activity and closes this one. Facebook opens a session, and a
 * later state change fetches the user and passes the access token to
 * AccountBindingActivity.bindFaceBookAccount. On creation it may first ask the server through
 * NetWork whether the guest ID is already bound; the answer is kept in mIsBind, which blocks every
 * button and shows a dialog that closes the activity. Progress dialogs cover both the server check
 * and the Graph user request.
 */
package com.weldavel.game321sdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.weldavel.game321sdk.net.NetCallBack;
import com.weldavel.game321sdk.net.NetWork;
import com.weldavel.game321sdk.tools.NGameDefinition;
import com.weldavel.game321sdk.util.ProgressDialogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBindActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG = "SelectBindActivity";
	/**
	 * Set to false by the first onSessionStateChange call, which otherwise does nothing; only
	 * later callbacks can start a bind.
	 */
	public boolean isFirst = true;
    private TextView mRegisterBtn;
    private RelativeLayout mFacebookBindBtn,mGame321BindBtn;
    /**
     * Intent extra read in onCreate; the guest check runs only when the extra is absent or false.
     */
    public static final String INTENT_KEY_NEEDCHECKBIND = "needCheckBind";
    /**
     * Progress shown while the Graph user request runs; it stays null until a session opens after
     * the first state callback.
     */
    ProgressDialog obtainProgress;
    /**
     * Result of the server check; stays false until a successful reply says the guest is already
     * bound.
     */
    private boolean mIsBind = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_bind);
		Log.d(TAG, "onCreate");
		setViewTitle(getString(R.string.account_bound));
        mRegisterBtn = (TextView) findViewById(R.id.register_btn);
        mRegisterBtn.setOnClickListener(this);
        
        mFacebookBindBtn = (RelativeLayout) findViewById(R.id.layout_facebook_bind);
        mFacebookBindBtn.setOnClickListener(this);
        
        mGame321BindBtn = (RelativeLayout) findViewById(R.id.layout_game321_bind);
        mGame321BindBtn.setOnClickListener(this);
        
        // With the default of false the server check runs, so a caller must pass true to skip it.
        boolean needCheckBind = getIntent().getBooleanExtra(INTENT_KEY_NEEDCHECKBIND, false);
        if(!needCheckBind){
        	checkGuestIsBind();
        }
	}
	
	@Override
	public void onClick(View v) {
		// Once the server has reported the guest as bound, every option is refused with a toast
		// and nothing else happens.
		if(mIsBind){
			Toast.makeText(SelectBindActivity.this, getString(R.string.guest_is_bind),Toast.LENGTH_SHORT).show();
			return;
		}
		
		int id = v.getId();
		if(id == mRegisterBtn.getId()){
			Intent intent = new Intent(getApplicationContext(),RegisterActivity.class);
			intent.putExtra("registerType",1);
			intent.putExtra(RegisterActivity.INTENT_KEY_FROM, RegisterActivity.ACTIVITY_SELECT_BIND);
			startActivity(intent);
			finish();
		}else if(id == mFacebookBindBtn.getId()){
			Session session = Session.getActiveSession();
			// Both branches end in onClickLogin, and the resulting session change is handled in
			// onSessionStateChange rather than here.
			if(session.isOpened()){
				onClickLogout(session);//清除登陆信息，弹出开启一个新的会话。
				onClickLogin(session);
			}else{
				onClickLogin(session);
				Log.d(TAG,"click login");
			}
		}else if(id == mGame321BindBtn.getId()){
			Intent intent = new Intent(getApplicationContext(),AccountBindingActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onTitleBack(View view) {
		finish();
	}
	
	@Override
	public void onSessionStateChange(final Session session, SessionState state,
			Exception exception) {
		// The very first state callback is dropped; from then on each callback with an open
		// session shows the progress dialog and requests the user.
		if (isFirst) {
			isFirst = false;
			return;
		}
		if(session.isOpened()){
			Log.d(TAG, "binding success");
			obtainProgress = ProgressDialogUtil.showProgressView(this, R.string.info_obtain);
			requestBind(session);
		}else{
			Log.d(TAG,"error");
		}
		if (state == SessionState.OPENED) {
			Log.d(TAG, "SessionState.OPENED");
		}
	}
	
	public void requestBind(final Session session){
		Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				// Dismissed before the result is checked, so the dialog closes on success and on
				// error alike.
				obtainProgress.dismiss();
				if(user!=null){
					int type = 2;//代表使用的facebook
					String token = session.getAccessToken();
					String email = null;
					if (response.getGraphObject().getProperty("email")!= null)
					{
						email =	response.getGraphObject().getProperty("email").toString();
						Log.d("ddd",response.getGraphObject().getProperty("email").toString());
					}
					// A non-null user means the request succeeded; the session's access token and
					// type 2 are handed to AccountBindingActivity, with null as the last argument.
					AccountBindingActivity.bindFaceBookAccount(SelectBindActivity.this, type, token, null);  
					Log.d(TAG, "token obtained");
					Log.d("ddd", response.toString());
				}else{
					// On failure the Graph error text is shown if there is one, otherwise the
					// generic network fault string.
					showHintDialog(response.getError() != null ? response.getError().getErrorMessage()
							: getString(R.string.net_work_fault));
				}
			}}).executeAsync();
	}
	
	private void checkGuestIsBind(){
		// Cancelled at the end of the callback whatever the status, including after a JSON parse
		// failure.
		final ProgressDialog progress = ProgressDialogUtil.showProgressView(SelectBindActivity.this, R.string.check_guest_is_bind);
		HashMap<String, String> dataMap = new HashMap<String, String>();
    	dataMap.put("guestId", NGameDefinition.getGuestID(SelectBindActivity.this));
        
        NetWork netWork = new NetWork();
        // The server action checkGuestIdBinding receives the stored guest ID under the key
        // guestId.
        netWork.asyncHttp(SelectBindActivity.this, "checkGuestIdBinding",
				dataMap);
        netWork.setNetCallBack(new NetCallBack() {
			@Override
			public void onResult(int requestStatus, String message,String result) {
				switch (requestStatus) {
				// Status 0 is success: result is JSON whose boolean data field says whether the
				// guest is bound; a missing or non-boolean field throws JSONException, which is
				// only printed and leaves mIsBind unchanged.
				case 0:
					JSONObject resultJSON;
					try {
						resultJSON = new JSONObject(result);
						mIsBind = resultJSON.getBoolean("data");
						if(mIsBind){
							showCancelDialog(R.string.hint,getString(R.string.guest_is_bind),
									R.string.confirm);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// A network fault gets the generic string, while any other status shows the
				// message supplied with the result.
				case NetWork.CODE_NET_FAULT:
					showHintDialog(getString(R.string.net_work_fault));
					break;
				default:
					showHintDialog(message);
					break;
				}
				// obtainProgress belongs to the Facebook flow and is null unless a session has
				// opened, hence the check.
				if(obtainProgress != null)
					obtainProgress.dismiss();
				progress.cancel();
			}
		});
	}
	
	/**
	 * The dialog cannot be dismissed with the back key; its positive button finishes the activity,
	 * and the cancel listener also finishes it if the dialog is cancelled some other way.
	 */
	public void showCancelDialog(int resTitle, String msg,int resPosBtn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(resTitle)
				.setMessage(msg)
				.setCancelable(false)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				}).setPositiveButton(resPosBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create().show();
	}
}
