/*
 * Binds a list of saved User accounts to rows, each showing an icon chosen by account type, the
 * account name or a guest label, and a delete button. Deleting a row removes it from the list and
 * from the database through DBTools. The adapter then tells the AccountDeleteListener whether the
 * list became empty, so the listener must be set before any delete can be clicked.
 */
package com.weldavel.game321sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldavel.game321sdk.R;
import com.weldavel.game321sdk.db.User;
import com.weldavel.game321sdk.inf.AccountDeleteListener;
import com.weldavel.game321sdk.tools.BaseTools;
import com.weldavel.game321sdk.tools.DBTools;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter{
	LayoutInflater inflater = null;
	Context context;
	ArrayList<User> userList;
	public AccountDeleteListener mAccountDeleteListener;
	
	public AccountAdapter(Context context, ArrayList<User> mUserList) {
		this.context = context;
		// The list is kept by reference and getAccountList returns the same object, so removals
		// made here are seen by the caller.
		this.userList = mUserList;
		inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return (userList == null) ? 0 : userList.size();
	}

	@Override
	public User getItem(int position) {
		return (userList != null) ? userList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
    	if (convertView == null) {
        	convertView = inflater.inflate(R.layout.list_account_item, null);
        	viewHolder = new ViewHolder();
        	viewHolder.ll_account_more = (LinearLayout) convertView.findViewById(R.id.ll_account_more);
        	viewHolder.iv_account_icon = (ImageView) convertView.findViewById(R.id.iv_account_icon);
        	viewHolder.btn_account_del = (ImageView) convertView.findViewById(R.id.btn_account_del);
        	viewHolder.tv_account_name = (TextView) convertView.findViewById(R.id.tv_account_name);
        	convertView.setTag(viewHolder);
    	} else {
        	viewHolder = (ViewHolder) convertView.getTag();
	    }
    	
    	// Recycled rows may arrive in any visibility state, so both views are reset on every bind.
    	viewHolder.ll_account_more.setVisibility(View.INVISIBLE);
    	viewHolder.btn_account_del.setVisibility(View.VISIBLE);
    	
    	User user = getItem(position);
    	
    	int user_type = user.getAccountType();
    	// type 0 is a guest account
    	if(user_type == 0){
    		viewHolder.tv_account_name.setText(context.getResources().getString(R.string.guest));
    	}else{
    		viewHolder.tv_account_name.setText(user.getAccount());
    	}
    	viewHolder.iv_account_icon.setImageResource(BaseTools.getAccountIcon(user_type));
    	// The position is captured at bind time; notifyDataSetChanged after a delete rebinds the
    	// rows, so with three rows deleting position 1 moves the old position 2 to 1.
    	viewHolder.btn_account_del.setOnClickListener(new OnDeleteClick(position));
    	return convertView;
	}
	
	public class ViewHolder{
		LinearLayout ll_account_more;
		TextView  tv_account_name;
		ImageView iv_account_icon,btn_account_del;
	}
	
	class OnDeleteClick implements View.OnClickListener{
		int position;
		public OnDeleteClick(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The user is read before removal because remove shifts the later items down.
			User user = getItem(position);
			userList.remove(position);
			DBTools.deleteAccount(context, user.getAccount(), user.getAccountType());
			// When the last account goes, DBTools.deleteAllAccount is also called and the listener
			// gets onNull; otherwise it gets onChange.
			if(userList == null || userList.size() == 0){
				DBTools.deleteAllAccount(context);
				mAccountDeleteListener.onNull();
			}else{
				mAccountDeleteListener.onChange();
			}
			notifyDataSetChanged();
		}
	}
	
	public ArrayList<User> getAccountList(){
		return userList;
	}
	
	public void setAccountDeleteListener(AccountDeleteListener mAccountDeleteListener){
		this.mAccountDeleteListener = mAccountDeleteListener;
	}

}
