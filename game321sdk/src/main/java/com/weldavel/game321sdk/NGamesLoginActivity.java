/*
 * Username and password login screen for a game321 account, reusing the account-binding layout
 * with the right button relabelled as login. The login button checks that both fields are
 * non-empty, then posts them as the "game321Login" action through NetWork. On result code 0 the
 * id, email and token are read from the response's data object and handed to
 * NGameDefinition.onLoginSuccess, then the screen closes. The left button opens RegisterActivity
 * for a plain account registration, tagged so that backing out of it returns here; back and the
 * title back button go to LoginActivity.
 */
package com.weldavel.game321sdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavel.game321sdk.net.NetCallBack;
import com.weldavel.game321sdk.net.NetWork;
import com.weldavel.game321sdk.tools.NGameDefinition;
import com.weldavel.game321sdk.util.ProgressDialogUtil;
import com.weldavel.game321sdk.util.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 */
public class NGamesLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The left button leads to registration and the right button submits the login.
     */
    private Button mLeftBtn;
    private Button mRightBtn;

    private TextView mHintTv;
    private EditText mInputAccountEdt;
    private EditText mInputPasswordEdt;

    /**
     * Filled by check() and read by login(); login() runs only after check() passes, so neither is
     * empty when sent.
     */
    private String mUserName;
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account_binding);

        setViewTitle(getString(R.string.ngames_account_login));
        mHintTv = (TextView) findViewById(R.id.hint_tv);

        mInputAccountEdt = (EditText) findViewById(R.id.input_account_edt);
        mInputPasswordEdt = (EditText) findViewById(R.id.input_password_edt);
        mLeftBtn = (Button) findViewById(R.id.left_button);
        mRightBtn = (Button) findViewById(R.id.right_button);

        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        mRightBtn.setText(R.string.login_games);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mLeftBtn.getId()) {
            Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
            // Type 0 makes RegisterActivity use its plain account mode, and ACTIVITY_GAME321_LOGIN
            // makes its back navigation reopen this screen; finish() keeps this screen off the
            // back stack.
            intent.putExtra("registerType", 0);
            intent.putExtra(RegisterActivity.INTENT_KEY_FROM, RegisterActivity.ACTIVITY_GAME321_LOGIN);
            startActivity(intent);
            finish();
        } else if (id == mRightBtn.getId()) {
            // Guards the login button for 1000 ms so a quick double tap does not send two
            // requests.
            Util.preventDoubleClick(v, 1000);
            if (check()) {
                login();
            }
        }
    }

    @Override
    public void onBackPressed() {
        onTitleBack(null);
    }

    @Override
    public void onTitleBack(View view) {
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    /**
     * Reads both fields and stops at the first empty one, showing its hint; for example account
     * "abc" with an empty password sets the password hint and returns false, so login() is
     * skipped.
     */
    private boolean check() {
        mUserName = mInputAccountEdt.getText().toString();
        if (TextUtils.isEmpty(mUserName)) {

            mHintTv.setText(getString(R.string.hint_input_account));
            return false;
        }
        mPassword = mInputPasswordEdt.getText().toString();
        if (TextUtils.isEmpty(mPassword)) {

            mHintTv.setText(getString(R.string.hint_input_password));
            return false;
        }

        // Clears any hint left by an earlier failed check.
        mHintTv.setText(null);
        return true;
    }

    private void login() {
        // The dialog stays up until onResult, which cancels it for every result code.
        final ProgressDialog progress = ProgressDialogUtil.showProgressView(NGamesLoginActivity.this, R.string.wait_login);
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("username", mUserName);
        dataMap.put("password", mPassword);
        // The guest id is sent as an empty string because this is a plain login, not a bind.
        dataMap.put("guestId", "");
        NetWork netWork = new NetWork();
        netWork.asyncHttp(NGamesLoginActivity.this, "game321Login", dataMap);
        netWork.setNetCallBack(new NetCallBack() {
            @Override
            public void onResult(int resultCode, String msg, String result) {
                switch (resultCode) {
                    case 0:
                        // the response carries the session token, so only the code is logged
                        Log.d("data", "resultCode = " + resultCode);

                        try {
                            JSONObject resultJSON = new JSONObject(result);
                            JSONObject dataJSON = resultJSON.getJSONObject("data");
                            String id = dataJSON.getString("id");
                            // getString is used for email, so a missing email field throws and
                            // lands in the catch block, while optString lets a missing token pass
                            // as an empty string.
                            String email = Util.isNullJSON(dataJSON.getString("email"));
                            String service_token = Util.isNullJSON(dataJSON.optString("token"));
                            Toast.makeText(getApplicationContext(), getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                            // The empty string, "1" and the final 1 are fixed values for this
                            // login path; RegisterActivity passes 3 or 4 in the last position.
                            NGameDefinition.onLoginSuccess(getApplicationContext(), id, mUserName, email, "", service_token, Integer.toString(1), 1);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // A network fault shows a fixed message, while any other non-zero code shows
                    // the server's msg text.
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
}
