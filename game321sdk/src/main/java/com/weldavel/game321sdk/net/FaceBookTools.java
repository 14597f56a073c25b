package com.weldavel.game321sdk.net;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Shares a story on the player's Facebook feed, signing in first when the active session is not
 * open.
 */
public class FaceBookTools {
	private static final String TAG = "FaceBookTools";

	/**
	 * Posts a story (name, caption, description, link) to "me/feed". When the active session is not
	 * open it is opened first (a closed one is replaced); a failed sign-in ends in onLoginFailure.
	 * Then onSuccess, or onFailure when the post fails. Every answer comes on the main thread.
	 */
	public static void shareFacebook(final Activity activity, final String name,
			final String caption, final String description, final String link,
			final ShareCallBack shareCallBack) {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			publishStory(session, name, caption, description, link, shareCallBack);
			return;
		}
		if (session == null || session.isClosed()) {
			session = new Session(activity);
			Session.setActiveSession(session);
		}
		Session.StatusCallback callback = new Session.StatusCallback() {
			@Override
			public void call(Session s, SessionState state, Exception exception) {
				if (state.isOpened()) {
					s.removeCallback(this);
					publishStory(s, name, caption, description, link, shareCallBack);
				} else if (state.isClosed()) {
					s.removeCallback(this);
					Log.d(TAG, "sign-in failed: " + (exception == null ? state : exception.getMessage()));
					if (shareCallBack != null) {
						shareCallBack.onLoginFailure();
					}
				}
			}
		};
		if (session.getState() == SessionState.CREATED) {
			session.openForRead(new Session.OpenRequest(activity).setCallback(callback));
		} else {
			// a sign-in is already under way: wait for its end
			session.addCallback(callback);
		}
	}

	private static void publishStory(Session session, String name, String caption,
			String description, String link, final ShareCallBack shareCallBack) {
		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("description", description);
		params.putString("link", link);
		new Request(session, "me/feed", params, HttpMethod.POST, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				FacebookRequestError error = response.getError();
				if (error == null) {
					Log.d(TAG, "story posted");
					if (shareCallBack != null) {
						shareCallBack.onSuccess();
					}
				} else {
					Log.d(TAG, "post failed: " + error.getErrorMessage());
					if (shareCallBack != null) {
						shareCallBack.onFailure();
					}
				}
			}
		}).executeAsync();
	}

	public interface ShareCallBack {
		void onSuccess();

		void onLoginFailure();

		void onFailure();
	}
}
