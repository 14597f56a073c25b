/*
 * Holds one saved account as a plain bean: each of the eight private fields has one getter and one
 * setter, with no checks or defaults of their own, so every value is whatever the code that fills
 * the object sets.
 */
package com.weldavel.game321sdk.db;

/**
 * 本地保存的账号（account 表的一行）
 */
public class User {

	/** 账号ID,uuid */
	private String id;

	/** 账号名称 */
	private String account;

	/** 账号类型（0：guest；1：game321；2：Facebook） */
	private int accountType;

	/** 邮箱 */
	private String email;

	/** token */
	private String token;

	/** serviceToken */
	private String serviceToken;

	/** 游客是否已绑定（"0"/"1"）；null 表示保存时沿用已有的值 */
	private String bind;

	/** 最后登录时间（毫秒） */
	private long loginTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * LoginActivity.loginCurrentUser switches on this value: 0 logs in as a guest, 1 opens the
	 * game321 login screen, 2 starts a Facebook login, and any other value is only logged as
	 * unknown.
	 */
	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getServiceToken() {
		return serviceToken;
	}

	public void setServiceToken(String serviceToken) {
		this.serviceToken = serviceToken;
	}

	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
}
