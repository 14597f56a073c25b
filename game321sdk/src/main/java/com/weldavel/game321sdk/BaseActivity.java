package com.weldavel.game321sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Base of the SDK screens: the title bar of include_layout_title, the hint and bind-success
 * dialogs, and the Facebook session. onCreate makes sure there is an active Session; this screen
 * hears the state changes of the active session through onSessionStateChange.
 */
public class BaseActivity extends Activity {
	private static final String TAG = "BaseActivity";

	private final Session.StatusCallback mStatusCallback = new SessionStatusCallback();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** the session whose state changes this screen hears, null after onDestroy */
	private Session mSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session session = Session.getActiveSession();
		if (session == null) {
			session = new Session(this);
			Session.setActiveSession(session);
		}
		listenTo(session);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// another screen may have replaced the active session meanwhile
		Session session = Session.getActiveSession();
		if (session != null) {
			listenTo(session);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		if (mSession != null) {
			mSession.removeCallback(mStatusCallback);
			mSession = null;
		}
		super.onDestroy();
	}

	/**
	 * Sets the text of the title bar (include_layout_title) and wires its back button to
	 * onTitleBack.
	 */
	public void setViewTitle(String title) {
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		if (titleTv != null) {
			titleTv.setText(title);
		}
		View backBtn = findViewById(R.id.title_back_btn);
		if (backBtn != null) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTitleBack(v);
				}
			});
		}
	}

	/**
	 * The title bar's back button. Closes this screen unless a screen overrides it.
	 */
	public void onTitleBack(View view) {
		finish();
	}

	/**
	 * Shows msg under the "hint" title; the confirm button closes the dialog.
	 */
	public void showHintDialog(String msg) {
		// a late answer may arrive after the screen was closed: a dialog can't be shown then
		if (isFinishing() || isDestroyed()) {
			Log.d(TAG, "hint not shown, the screen is closed: " + msg);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint)
				.setMessage(msg)
				.setPositiveButton(R.string.confirm, null)
				.create().show();
	}

	/**
	 * The bind-success dialog (view_dialog_bind). Its confirm button closes the dialog and the
	 * activity; the back key can't close it.
	 */
	public static void showBindSuccessDialog(final Activity activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.view_dialog_bind);
		dialog.setCancelable(false);
		dialog.findViewById(R.id.tv_dialog_bind_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				activity.finish();
			}
		});
		dialog.show();
	}

	/**
	 * Hears every state change of the active session. Screens that sign in with Facebook override
	 * it.
	 */
	public void onSessionStateChange(Session session, SessionState state, Exception exception) {
		Log.d(TAG, getClass().getSimpleName() + " session state: " + state);
	}

	/**
	 * Signs in with Facebook. A closed (or missing) session is replaced by a new active one; an
	 * open session reports its state again (later, like a sign-in would); a sign-in already under
	 * way reports when it ends.
	 */
	public void onClickLogin(Session session) {
		if (session == null || session.isClosed()) {
			session = new Session(this);
			Session.setActiveSession(session);
		}
		listenTo(session);
		if (session.isOpened()) {
			final Session opened = session;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// only while this screen still listens to that session
					if (mSession == opened && opened.isOpened()) {
						onSessionStateChange(opened, opened.getState(), null);
					}
				}
			});
		} else if (session.getState() == SessionState.CREATED) {
			session.openForRead(new Session.OpenRequest(this));
		}
	}

	/**
	 * Signs out of Facebook: clears the session's token unless it is already closed.
	 */
	public void onClickLogout(Session session) {
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}

	/** moves this screen's callback to session */
	private void listenTo(Session session) {
		if (mSession == session) {
			return;
		}
		if (mSession != null) {
			mSession.removeCallback(mStatusCallback);
		}
		mSession = session;
		session.addCallback(mStatusCallback);
	}

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	}
}
