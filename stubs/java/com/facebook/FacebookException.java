package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x (sign-in): the exception a {@link Session} hands to its
 * callbacks with CLOSED_LOGIN_FAILED, written from its callers (BaseActivity.onSessionStateChange
 * and the screens that override it).
 */
public class FacebookException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}
