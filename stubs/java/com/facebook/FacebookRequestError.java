package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x (sign-in): the error of a failed {@link Request}, written from
 * its callers (FaceBookTools and LoginActivity read Response.getError()).
 */
public class FacebookRequestError {
	/** no open session (no valid access token) */
	public static final int CODE_NO_SESSION = 190;
	/** a bad parameter (e.g. a link that is not an absolute http(s) URL) or an unknown request */
	public static final int CODE_BAD_REQUEST = 100;

	private final int mErrorCode;
	private final String mErrorMessage;

	public FacebookRequestError(int errorCode, String errorMessage) {
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	@Override
	public String toString() {
		return "{FacebookRequestError: errorCode: " + mErrorCode + ", errorMessage: " + mErrorMessage + "}";
	}
}
