/*
 * A full-width dropdown window that lists accounts. Clicking one records its account string,
 * notifies the OnAccountListener and closes the window. setData must be called before the list
 * shows anything, and setOnAccountListener before any row is clicked. show opens the window under
 * an anchor view or closes it if it is already open.
 */
package com.weldavel.game321sdk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weldavel.game321sdk.R;
import com.weldavel.game321sdk.adapter.AccountAdapter;
import com.weldavel.game321sdk.db.User;

import java.util.ArrayList;

/**
 * 账号切换窗口
 */
public class AccountPopup extends PopupWindow {

	View view_account;
	ListView lv_account;
	OnAccountListener mOnAccountListener;
	public String currentAccount;
	AccountAdapter mAdapter;
	Context context;
	ArrayList<User> list;
	private static final String TAG = "AccountPopup";

	public AccountPopup(Context context) {
		super(context);
		init(context);
	}

	// 初始化一些变量
	public void init(Context context) {
		this.context = context;
		this.view_account = LayoutInflater.from(context).inflate(
				R.layout.view_account_popup, null);
		this.setAnimationStyle(R.style.MorePopupAnimation);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setContentView(this.view_account);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.update();
		// The literal is zero, which gives a fully transparent background, so only the inflated
		// layout is visible.
		ColorDrawable dw = new ColorDrawable(0000000000);
		this.setBackgroundDrawable(dw);
		lv_account = (ListView) view_account.findViewById(R.id.lv_account);
	}

	/**
	 * 绑定数据
	 * 
	 * @param list
	 */
	public void setData(ArrayList<User> list) {
		this.list = list;
		setListView();
	}

	public void setListView() {
		mAdapter = new AccountAdapter(context, list);
		lv_account.setAdapter(mAdapter);
		lv_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				User user = mAdapter.getItem(position);
				// currentAccount is updated before onChange fires, so the listener can read the
				// new value with getCurrentAccount.
				currentAccount = user.getAccount();
				// There is no null check, so a listener must already be set when the user picks an
				// account.
				mOnAccountListener.onChange();
				dismiss();
			}
		});

	}


	/**
	 * 选中的账号
	 * 
	 * @param account
	 */
	public void setCurrentAccount(String account) {
		currentAccount = account;
	}

	/**
	 * 获取最新选中的账号
	 * 
	 * @return
	 */
	public String getCurrentAccount() {
		return currentAccount;
	}

	public void show(View v) {
		if (!this.isShowing()) {
			Log.d(TAG, "this.isShowing()");
			// The x offset is the anchor's layout width value. For a fixed width of 200 the window
			// is shifted 200 pixels right. MATCH_PARENT (-1) or WRAP_CONTENT (-2) give a small
			// shift to the left.
			this.showAsDropDown(v, v.getLayoutParams().width,
					0);
		} else {
			this.dismiss();
		}
	}

	// ///////////// 设置监听方法 ///////////////
	public void setOnAccountListener(OnAccountListener mOnAccountListener) {
		this.mOnAccountListener = mOnAccountListener;
	}

	/**
	 * 账号切换监听
	 * 
	 */
	public interface OnAccountListener {
		/**
		 * 用户点击切换账号的回调
		 */
		public void onChange();
	}
}
