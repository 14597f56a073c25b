/*
 * Test screen that collects recharge parameters and opens RechargeDialog.recharge with them.
 * Fields are prefilled with the app ID from NGameDefinition and fixed demo values. A spinner picks
 * the account type, and the submit button copies the current field text into the public strings
 * before the call. onCreate must run initView first, since initData and initSpinner use the views
 * it looks up.
 */
package com.weldavel.game321sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldavel.game321sdk.tools.NGameDefinition;
import com.weldavel.game321sdk.view.RechargeDialog;

public class TopupParamActivity extends Activity {
	private Button btn_submit;
	public EditText edt_topup_param_appid,edt_topup_param_userid,edt_topup_param_username,edt_topup_param_sid;
	public Spinner spinner_topup_param_usertype;
	/**
	 * Filled from the views on submit or by getParam; usertype is set only by the spinner listener
	 * and is null until that listener fires.
	 */
	public String appid,userid,username,sid,usertype;
	TypeAdapter mTypeAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topup_param);
		initView();
		initData();
		initSpinner();
	}
	
	private void initData(){
		edt_topup_param_appid.setText(NGameDefinition.getNGameAppID(getApplicationContext()));
		// Demo values; the user may edit them before submitting.
		edt_topup_param_username.setText("demo_player");
		edt_topup_param_userid.setText("53865");
		edt_topup_param_sid.setText("1");
	}

	private void initView() {
		edt_topup_param_appid = (EditText) findViewById(R.id.edt_topup_param_appid);
		edt_topup_param_userid = (EditText) findViewById(R.id.edt_topup_param_userid);
		edt_topup_param_sid = (EditText) findViewById(R.id.edt_topup_param_sid);
		edt_topup_param_username = (EditText) findViewById(R.id.edt_topup_param_username);
		spinner_topup_param_usertype = (Spinner) findViewById(R.id.spinner_topup_param_usertype);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appid = edt_topup_param_appid.getText().toString();
				userid = edt_topup_param_userid.getText().toString();
				username = edt_topup_param_username.getText().toString();
				sid = edt_topup_param_sid.getText().toString();
				Log.d("TopupParamActivity","appid = "+appid+", userid = "+userid+
						", username = "+username+", sid = "+sid+", usertype = "+usertype);
				// Argument order differs from the fields: sid is passed before username.
				RechargeDialog.recharge(TopupParamActivity.this, appid, 
						userid, sid, username, usertype);
			}
		});
	}
	
	public void initSpinner(){
		spinner_topup_param_usertype.setPrompt("\u8bf7\u9009\u62e9\u5e10\u53f7\u7c7b\u578b\uff1a");
		// Array order fixes the values, so position 0 gives ngames and position 1 gives facebook;
		// onItemSelected stores the chosen string itself as usertype.
		String[] types = {"ngames","facebook"};
		mTypeAdapter = new TypeAdapter(types);
		spinner_topup_param_usertype.setAdapter(mTypeAdapter);
		spinner_topup_param_usertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				usertype = mTypeAdapter.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinner_topup_param_usertype.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Copies the four text fields into the public strings without touching usertype, the same as
	 * the first part of the submit handler.
	 */
	public void getParam(){
		appid = edt_topup_param_appid.getText().toString();
		userid = edt_topup_param_userid.getText().toString();
		username = edt_topup_param_username.getText().toString();
		sid = edt_topup_param_sid.getText().toString();
	}
	
	/**
	 * Adapter over a fixed string array whose item IDs equal their positions.
	 */
	public class TypeAdapter extends BaseAdapter{
		String[] strs;
		public TypeAdapter(String[] strs){
			this.strs = strs;
		}
		@Override
		public int getCount() {
			return strs.length;
		}
		@Override
		public String getItem(int position) {
			return strs[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView, and its text is
			// forced to black.
			View view = LayoutInflater.from(getApplicationContext()).inflate(android.R.layout.simple_list_item_1, null);
			TextView tv = (TextView) view.findViewById(android.R.id.text1);
			tv.setText(strs[position]);
			tv.setTextColor(Color.BLACK);
			return view;
		}
	}
}
