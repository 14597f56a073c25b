/*
 * Reads and writes saved accounts in DBHelper.TABLE_ACCOUNT, where a row is identified by account
 * plus account type. Every method opens its own helper and database and closes both in finally.
 * All methods are static synchronized on this class, so they run one at a time. saveAccount
 * upserts by trying an update and inserting only when no row matched. getAccounts returns all
 * rows, newest login first.
 */
package com.weldavel.game321sdk.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldavel.game321sdk.db.DBHelper;
import com.weldavel.game321sdk.db.User;

import java.util.ArrayList;

/**
 * 已登录账号表（DBHelper.TABLE_ACCOUNT）的读写；每次调用后关闭数据库
 */
public class DBTools {

	/** 同一次毫秒内的登录按插入顺序排列 */
	private static final String ORDER_NEWEST = DBHelper.LOGINTIME + " DESC, _id DESC";

	/**
	 * The type is bound as text, so type 2 matches "2", and callers pass a null account as "".
	 */
	private static final String WHERE_ACCOUNT = DBHelper.ACCOUNT + "=? AND " + DBHelper.ACCOUNT_TYPE + "=?";

	/**
	 * 保存账号：已有相同 account + account_type 的行则更新，否则新增；登录时间为当前时间。
	 * user 的 bind 为 null 时保留已有行的绑定状态（新增时为"0"）
	 */
	public static synchronized void saveAccount(Context context, User user) {
		long now = System.currentTimeMillis();
		// The same timestamp goes into the caller's User and into the row.
		user.setLoginTime(now);
		ContentValues values = new ContentValues();
		// ID and the token columns are part of values, so an update overwrites them on the
		// existing row.
		values.put(DBHelper.ID, user.getId());
		values.put(DBHelper.ACCOUNT, nullToEmpty(user.getAccount()));
		values.put(DBHelper.ACCOUNT_TYPE, user.getAccountType());
		values.put(DBHelper.EMAIL, user.getEmail());
		values.put(DBHelper.TOKEN, user.getToken());
		values.put(DBHelper.SERVICE_TOKEN, user.getServiceToken());
		values.put(DBHelper.LOGINTIME, now);
		// Leaving BIND out of values makes the update keep the stored value.
		if (user.getBind() != null) {
			values.put(DBHelper.BIND, user.getBind());
		}
		String[] args = new String[] { nullToEmpty(user.getAccount()), String.valueOf(user.getAccountType()) };
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			int rows = db.update(DBHelper.TABLE_ACCOUNT, values, WHERE_ACCOUNT, args);
			// A count of 0 means no row has this account and type, so a new row is inserted. A new
			// row with no bind value gets "0", the unbound state.
			if (rows == 0) {
				if (user.getBind() == null) {
					values.put(DBHelper.BIND, "0");
				}
				db.insert(DBHelper.TABLE_ACCOUNT, null, values);
			}
		} finally {
			db.close();
			helper.close();
		}
	}

	/**
	 * 所有已保存的账号，最近登录的在前
	 */
	public static synchronized ArrayList<User> getAccounts(Context context) {
		ArrayList<User> list = new ArrayList<User>();
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Passing null for the columns reads every column, and passing null for the selection
			// reads every row.
			cursor = db.query(DBHelper.TABLE_ACCOUNT, null, null, null, null, null, ORDER_NEWEST);
			while (cursor.moveToNext()) {
				User user = new User();
				// getColumnIndexOrThrow throws IllegalArgumentException if a column is absent. The
				// finally block still closes the cursor and the database.
				user.setId(cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.ID)));
				user.setAccount(cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.ACCOUNT)));
				user.setAccountType(cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.ACCOUNT_TYPE)));
				user.setEmail(cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.EMAIL)));
				user.setToken(cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.TOKEN)));
				user.setServiceToken(cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.SERVICE_TOKEN)));
				user.setBind(cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.BIND)));
				user.setLoginTime(cursor.getLong(cursor.getColumnIndexOrThrow(DBHelper.LOGINTIME)));
				list.add(user);
			}
		} finally {
			// The cursor stays null when query itself throws.
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			helper.close();
		}
		return list;
	}

	/**
	 * 删除一个账号
	 */
	public static synchronized void deleteAccount(Context context, String account, int accountType) {
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(DBHelper.TABLE_ACCOUNT, WHERE_ACCOUNT,
					new String[] { nullToEmpty(account), String.valueOf(accountType) });
		} finally {
			db.close();
			helper.close();
		}
	}

	/**
	 * 删除全部账号
	 */
	public static synchronized void deleteAllAccount(Context context) {
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// A null where clause deletes every row.
			db.delete(DBHelper.TABLE_ACCOUNT, null, null);
		} finally {
			db.close();
			helper.close();
		}
	}

	/**
	 * 更新游客（account_type 0）的绑定状态
	 * 
	 * @param bind
	 * 		"1" 已绑定，"0" 未绑定
	 */
	public static synchronized void updateGuestBindStatus(Context context, String bind) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.BIND, bind);
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// This changes every guest row at once, not a single account.
			db.update(DBHelper.TABLE_ACCOUNT, values, DBHelper.ACCOUNT_TYPE + "=?", new String[] { "0" });
		} finally {
			db.close();
			helper.close();
		}
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
