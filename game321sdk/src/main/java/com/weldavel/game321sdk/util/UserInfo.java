/*
 * Mutable holder for one user's login details: id, user name, account type, service token, email
 * and broadcast message type. Each field is private, with a plain getter and setter and no
 * validation. Fields start as null, and messageType starts as 0. userType keeps its code as a
 * string, while messageType is an int.
 */
package com.weldavel.game321sdk.util;

/**
 * 登录广播中回传给游戏的用户信息
 */
public class UserInfo {

	private String id;

	private String userName;

	/** 账号类型（"0"：guest；"1"：game321；"2"：Facebook） */
	private String userType;

	private String serviceToken;

	private String email;

	/** 广播类型（1：登录；2：绑定；3：注册；4：注册绑定） */
	private int messageType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getServiceToken() {
		return serviceToken;
	}

	public void setServiceToken(String serviceToken) {
		this.serviceToken = serviceToken;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
}
