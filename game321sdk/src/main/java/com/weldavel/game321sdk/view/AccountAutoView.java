/*
 * Shows the selected account's icon and name above a list of accounts that the arrow button
 * expands and collapses. setData stores the list, picks a default account and builds the adapter.
 * Clicking a row selects it and collapses the list. A deletion reported by the adapter either
 * selects the new first account or, once the list is empty, forwards onNull to the outside
 * listener. init finds the child views before anything else, because setCurrentUser writes into
 * them.
 */
package com.weldavel.game321sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldavel.game321sdk.R;
import com.weldavel.game321sdk.adapter.AccountAdapter;
import com.weldavel.game321sdk.db.User;
import com.weldavel.game321sdk.inf.AccountDeleteListener;
import com.weldavel.game321sdk.tools.BaseTools;
import com.weldavel.game321sdk.tools.NGameDefinition;

import java.util.ArrayList;

/**
 * 如果用户的游戏账号有多个，需要显示多个添加这个view
 */
public class AccountAutoView extends RelativeLayout {
	public static final String TAG = "AccountAutoView";
	Context context;
	private ListView lv_account;
	private View view_account;
	ArrayList<User> userlist;
	AccountAdapter mAdapter;
	private ImageView iv_account_icon;
	private TextView tv_account_name;
	private ImageView btn_account_more;
	public int accountNum;
	public AccountDeleteListener mAccountDeleteListener;
	public User currentUser;

	public AccountAutoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AccountAutoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AccountAutoView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 初始化一些变量
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		view_account = LayoutInflater.from(context).inflate(
				R.layout.view_accountautoview, null);
		// The layout is inflated without a parent, so its parameters are set here before addView.
		view_account.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		initAccountPopup();
		initView();
		addView(view_account);
	}

	/**
	 * 主要用于设置传入的userlist赋值给私有的变量并且在有数据的时候设置默认值
	 * 
	 * @param mUserlist
	 */
	public void setData(ArrayList<User> mUserlist) {
		this.userlist = mUserlist;
		setAuto();
		setListView();
	}

	public void initAccountPopup() {
		lv_account = ((ListView) this.view_account
				.findViewById(R.id.lv_account));
	}

	/**
	 * 初始化默认值
	 */
	public void setAuto() {
		// With a null or empty list, the method returns and currentUser keeps its old value.
		if ((this.userlist == null) || (this.userlist.size() == 0))
			return;
		boolean isLastExist = false;
		String lastId = NGameDefinition.getLastAccountId(context);
		// This local shadows the field. The field is set only through setCurrentUser below.
		User currentUser = null;

		// For example, with lastId "42" and user ids ["7","42"], the second user is chosen. With
		// lastId "99" or an empty lastId, the first user is chosen.
		if (!TextUtils.isEmpty(lastId)) {
			for (User user : userlist) {
				if (lastId.equals(user.getId())) {
					currentUser = user;
					isLastExist = true;
					break;
				}
			}
			if (!isLastExist) {
				currentUser = this.userlist.get(0);
			}
		} else {
			currentUser = this.userlist.get(0);
		}
		setCurrentUser(currentUser);
	}

	public void setListView() {
		mAdapter = new AccountAdapter(context, userlist);
		lv_account.setAdapter(mAdapter);
		lv_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				User user = mAdapter.getItem(position);
				setCurrentUser(user);
				// The list is visible when a row is clicked, so this toggle collapses it.
				showAccountPop();
			}
		});
		mAdapter.setAccountDeleteListener(new AccountDeleteListener() {
			@Override
			public void onChange() {
				userlist = mAdapter.getAccountList();
				// After a deletion that leaves accounts, the first remaining account becomes
				// current, whichever one was deleted.
				setCurrentUser(userlist.get(0));
			}

			@Override
			public void onNull() {
				userlist = mAdapter.getAccountList();
				// setAccountDeleteListener must have been called before the last account can be
				// deleted, since this forwards without a null check.
				mAccountDeleteListener.onNull();
			}

		});
	}

	public void setCurrentUser(User user) {
		this.currentUser = user;
		Log.d(TAG, "CurrentUser ID：" + currentUser.getId() +user.getAccount());
		// Account type 0 shows the localized guest label instead of an account name. The icon
		// still comes from BaseTools for the type.
		if (user.getAccountType() == 0) {
			tv_account_name.setText(context.getResources().getString(
					R.string.guest));
		} else {
			tv_account_name.setText(user.getAccount());
		}
		iv_account_icon.setImageResource(BaseTools.getAccountIcon(user
				.getAccountType()));
	}

	public User getCurrentUser() {
		return this.currentUser;
	}

	private void initView() {
		this.iv_account_icon = ((ImageView) view_account
				.findViewById(R.id.iv_account_icon));
		tv_account_name = (TextView) view_account
				.findViewById(R.id.tv_account_name);
		this.btn_account_more = ((ImageView) view_account
				.findViewById(R.id.btn_account_more));
		this.btn_account_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAccountPop();
				Log.d(TAG, "onClick");
			}
		});
	}

	public void showAccountPop() {
		// Only GONE counts as collapsed. Any other visibility is treated as expanded and becomes
		// GONE, with the arrow flipped to match.
		if (lv_account.getVisibility() == View.GONE) {
			lv_account.setVisibility(View.VISIBLE);
			btn_account_more.setImageResource(R.drawable.account_choice_arrow_up);
		}else {
			lv_account.setVisibility(View.GONE);
			btn_account_more.setImageResource(R.drawable.account_choice_arrow_down);
		}
	}
	
	public void setAccountDeleteListener(AccountDeleteListener mAccountDeleteListener) {
		this.mAccountDeleteListener = mAccountDeleteListener;
	}

}
