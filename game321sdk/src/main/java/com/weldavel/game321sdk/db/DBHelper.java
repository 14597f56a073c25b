/*
 * Creates and opens an SQLite database that holds a single table of accounts that have logged in
 * before. The public column-name constants are the same names used to build that table. onUpgrade
 * only reruns onCreate.
 */
package com.weldavel.game321sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{

	
	/** 数据库名称 */
	public static final String DB_NAME = "database.db";
	
	/** 数据库版本 */
	public static final int DB_VERSION = 1;
	
	/** 账号表*/
	public static final String TABLE_ACCOUNT = "account";	
	
	/**账号类型*/
	public static final String ACCOUNT_TYPE = "account_type";
	
	/**账号ID,uuid*/
	public static final String ID = "id";
	
	/**账号名称*/
	public static final String ACCOUNT = "account";
	
	/**账号密码*/
	public static final String PASSWORD = "password";
	
	/**邮箱注册邮箱*/
	public static final String EMAIL = "email";
	
	/**token*/
	public static final String TOKEN = "token";
	
	/**serviceToken*/
	public static final String SERVICE_TOKEN = "service_token";
	
	/**expires*/
	public static final String EXPIRES = "expires";
	
	/**bind*/
	public static final String BIND = "bind";
	
	/**最后登录*/
	public static final String LOGINTIME = "logintime";
		
	/** Context */
	private Context context ;
	
	
	
	/**
	 * The null cursor factory gives default cursors. The helper is bound to DB_VERSION 1, so
	 * onUpgrade runs only after that constant is raised above an installed database's version.
	 */
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;		
	}

	
	/**
	 * 获取Context对象
	 * @return
	 */
	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 新建曾经登录过的账号表
		StringBuffer sqlBuf = new StringBuffer();
		// The _id autoincrement column is the row key and is separate from the ID text column. IF
		// NOT EXISTS lets onUpgrade run this statement again without failing on an existing table.
		sqlBuf.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_ACCOUNT)
			.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
			.append(ACCOUNT_TYPE).append(" INTEGER, ")//登陆方式
			.append(ID).append(" TEXT, ")
			.append(ACCOUNT).append(" TEXT, ")		
			.append(PASSWORD).append(" TEXT, ")
			.append(EMAIL).append(" TEXT, ")
			.append(BIND).append(" TEXT, ")
			.append(SERVICE_TOKEN).append(" TEXT, ")
			.append(TOKEN).append(" TEXT, ")
			.append(EXPIRES).append(" TEXT, ")
			.append(LOGINTIME).append(" INTEGER)");
		db.execSQL(sqlBuf.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The create statement uses IF NOT EXISTS, so an existing account table and its rows are
		// kept unchanged here, with no columns added or dropped.
		onCreate(db);
	}

}
