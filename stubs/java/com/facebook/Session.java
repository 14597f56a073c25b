package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x (sign-in): the Facebook session, written from its callers
 * (SelectBindActivity, BaseActivity, FaceBookTools, LoginActivity).
 * Opening a session signs in ONE local account whose id, name, email and access token are settings:
 * the manifest meta-data fb_user_id, fb_user_name, fb_user_email and fb_access_token (read when the
 * sign-in ends; a missing key takes its default). An empty fb_access_token makes the sign-in fail
 * (CLOSED_LOGIN_FAILED with a FacebookException). As with the real SDK, the state goes
 * CREATED -> OPENING -> OPENED, the state is changed at once, and the callbacks hear of each change
 * later, on the main looper, never inside the call that made it. Use it on the main thread.
 */
public class Session {
	private static final String TAG = "Session";

	public static final String META_USER_ID = "fb_user_id";
	public static final String META_USER_NAME = "fb_user_name";
	public static final String META_USER_EMAIL = "fb_user_email";
	public static final String META_ACCESS_TOKEN = "fb_access_token";
	public static final String DEFAULT_USER_ID = "100001";
	public static final String DEFAULT_USER_NAME = "Demo Player";
	public static final String DEFAULT_USER_EMAIL = "demo@localhost";
	public static final String DEFAULT_ACCESS_TOKEN = "fb-demo-token";

	/**
	 * Request code of the sign-in. A result with this code handed to {@link #onActivityResult} while
	 * the sign-in runs ends it at once: RESULT_CANCELED makes it fail, any other result signs in.
	 */
	public static final int AUTHORIZE_REQUEST_CODE = 0xFB01;

	/** Hears every state change of the sessions it was added to. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** What {@link #openForRead} needs: the activity the sign-in runs for, and an optional callback. */
	public static final class OpenRequest {
		private final Activity mActivity;
		private StatusCallback mCallback;

		public OpenRequest(Activity activity) {
			if (activity == null) {
				throw new IllegalArgumentException("OpenRequest needs an activity");
			}
			mActivity = activity;
		}

		/** added to the session's callbacks when the session opens with this request */
		public OpenRequest setCallback(StatusCallback callback) {
			mCallback = callback;
			return this;
		}
	}

	private static Session sActiveSession;
	private static Handler sMainHandler;

	private final Context mContext;
	private final List<StatusCallback> mCallbacks = new ArrayList<StatusCallback>();
	private SessionState mState = SessionState.CREATED;
	private OpenRequest mPendingRequest;
	private String mAccessToken;
	private GraphUser mUser;

	public Session(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Session needs a context");
		}
		Context app = context.getApplicationContext();
		mContext = app != null ? app : context;
	}

	public static Session getActiveSession() {
		return sActiveSession;
	}

	public static void setActiveSession(Session session) {
		sActiveSession = session;
	}

	public final SessionState getState() {
		return mState;
	}

	public final boolean isOpened() {
		return mState.isOpened();
	}

	public final boolean isClosed() {
		return mState.isClosed();
	}

	/** the access token of the signed-in account, null unless the session is open */
	public final String getAccessToken() {
		return mAccessToken;
	}

	public final void addCallback(StatusCallback callback) {
		if (callback != null && !mCallbacks.contains(callback)) {
			mCallbacks.add(callback);
		}
	}

	public final void removeCallback(StatusCallback callback) {
		mCallbacks.remove(callback);
	}

	/**
	 * Starts the sign-in: OPENING now, OPENED (or CLOSED_LOGIN_FAILED) later on the main looper.
	 * Only a CREATED session can be opened; a closed one is replaced by a new Session.
	 */
	public final void openForRead(final OpenRequest openRequest) {
		if (openRequest == null) {
			throw new IllegalArgumentException("openForRead needs an OpenRequest");
		}
		if (mState != SessionState.CREATED) {
			throw new UnsupportedOperationException("Session: a session that is " + mState
					+ " can't be opened; only a new (CREATED) session can");
		}
		addCallback(openRequest.mCallback);
		mPendingRequest = openRequest;
		changeState(SessionState.OPENING, null);
		post(new Runnable() {
			@Override
			public void run() {
				finishSignIn(openRequest);
			}
		});
	}

	/** Signs out: the token is forgotten and the session goes CLOSED (also ends a running sign-in). */
	public final void closeAndClearTokenInformation() {
		if (mState.isClosed()) {
			return;
		}
		mPendingRequest = null;
		mAccessToken = null;
		mUser = null;
		changeState(SessionState.CLOSED, null);
	}

	/**
	 * Takes an activity result that belongs to the sign-in ({@link #AUTHORIZE_REQUEST_CODE}) while
	 * the sign-in runs, and ends it: RESULT_CANCELED fails it, any other result completes it.
	 *
	 * @return true when the result belonged to this session's sign-in
	 */
	public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode,
			Intent data) {
		if (requestCode != AUTHORIZE_REQUEST_CODE || mState != SessionState.OPENING
				|| mPendingRequest == null) {
			return false;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			failSignIn("Facebook sign-in was cancelled");
		} else {
			finishSignIn(mPendingRequest);
		}
		return true;
	}

	/** the signed-in account's "me" object (a copy), null unless the session is open */
	GraphUser getSignedInUser() {
		if (mUser == null || !isOpened()) {
			return null;
		}
		GraphUser copy = GraphObject.Factory.createGraphUser();
		copy.setProperty("id", mUser.getProperty("id"));
		copy.setProperty("name", mUser.getProperty("name"));
		copy.setProperty("email", mUser.getProperty("email"));
		return copy;
	}

	/** runs later on the main looper; used for the callbacks and for request completions */
	static void post(Runnable runnable) {
		synchronized (Session.class) {
			if (sMainHandler == null) {
				sMainHandler = new Handler(Looper.getMainLooper());
			}
		}
		sMainHandler.post(runnable);
	}

	private void finishSignIn(OpenRequest request) {
		// closed, failed or ended through onActivityResult in the meantime
		if (request != mPendingRequest || mState != SessionState.OPENING) {
			return;
		}
		Activity activity = request.mActivity;
		if (activity.isFinishing() || activity.isDestroyed()) {
			failSignIn("Facebook sign-in was cancelled: its activity has closed");
			return;
		}
		Bundle settings = readSettings();
		String token = setting(settings, META_ACCESS_TOKEN, DEFAULT_ACCESS_TOKEN);
		if (token.length() == 0) {
			failSignIn("Facebook sign-in failed: no access token (meta-data " + META_ACCESS_TOKEN + " is empty)");
			return;
		}
		GraphUser user = GraphObject.Factory.createGraphUser();
		user.setProperty("id", setting(settings, META_USER_ID, DEFAULT_USER_ID));
		user.setProperty("name", setting(settings, META_USER_NAME, DEFAULT_USER_NAME));
		user.setProperty("email", setting(settings, META_USER_EMAIL, DEFAULT_USER_EMAIL));
		mPendingRequest = null;
		mUser = user;
		mAccessToken = token;
		Log.d(TAG, "signed in as " + user.getId());
		changeState(SessionState.OPENED, null);
	}

	private void failSignIn(String reason) {
		mPendingRequest = null;
		mAccessToken = null;
		mUser = null;
		Log.d(TAG, reason);
		changeState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException(reason));
	}

	/** The state changes now; the callbacks added at delivery time hear of it later. */
	private void changeState(final SessionState newState, final Exception exception) {
		mState = newState;
		post(new Runnable() {
			@Override
			public void run() {
				// a copy: a callback may remove itself while it is called
				for (StatusCallback callback : new ArrayList<StatusCallback>(mCallbacks)) {
					callback.call(Session.this, newState, exception);
				}
			}
		});
	}

	private Bundle readSettings() {
		try {
			return mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "no application info, the defaults are used", e);
			return null;
		}
	}

	/** a missing key gives the default; a numeric manifest value (e.g. an id) is read as text */
	@SuppressWarnings("deprecation")
	private static String setting(Bundle settings, String key, String defaultValue) {
		if (settings == null || !settings.containsKey(key)) {
			return defaultValue;
		}
		Object value = settings.get(key);
		return value == null ? "" : value.toString();
	}
}
