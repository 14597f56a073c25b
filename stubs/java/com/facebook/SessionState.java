package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x (sign-in): the states of a {@link Session}, written from its
 * callers (SelectBindActivity, BaseActivity, FaceBookTools, LoginActivity). A session starts
 * CREATED, goes OPENING while it signs in, then OPENED, or CLOSED_LOGIN_FAILED when the sign-in
 * fails; closing it gives CLOSED.
 */
public enum SessionState {
	/** made, not opened yet: the only state a session can be opened from */
	CREATED(false, false),
	/** the sign-in is running */
	OPENING(false, false),
	/** signed in: the session has an access token */
	OPENED(true, false),
	/** the sign-in failed; the session can't be used again */
	CLOSED_LOGIN_FAILED(false, true),
	/** closed after being opened (token cleared); the session can't be used again */
	CLOSED(false, true);

	private final boolean mOpened;
	private final boolean mClosed;

	SessionState(boolean opened, boolean closed) {
		mOpened = opened;
		mClosed = closed;
	}

	public boolean isOpened() {
		return mOpened;
	}

	public boolean isClosed() {
		return mClosed;
	}
}
