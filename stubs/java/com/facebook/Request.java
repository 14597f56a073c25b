package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x (sign-in): a Graph request, written from its callers
 * (SelectBindActivity and LoginActivity send newMeRequest(...).executeAsync(); FaceBookTools posts
 * a story to "me/feed"). Two requests are known: GET "me" answers the account the session signed
 * in; POST "me/feed" keeps the story in memory (see {@link #getPostedStories()}). Both need an open
 * session. A story's "link", when not empty, must be an absolute http(s) URL. The completion comes
 * later on the main looper, never inside executeAsync.
 */
public class Request {
	/** hears the completion of a request */
	public interface Callback {
		void onCompleted(Response response);
	}

	/** hears the completion of a "me" request: the user, or null when it failed */
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private static final String PATH_ME = "me";
	private static final String PATH_FEED = "me/feed";

	/** the stories posted to "me/feed", oldest first */
	private static final List<GraphObject> sPostedStories = new ArrayList<GraphObject>();
	private static int sStoryCount;

	private final Session mSession;
	private final String mGraphPath;
	private final Bundle mParameters;
	private final HttpMethod mHttpMethod;
	private final Callback mCallback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		mSession = session;
		mGraphPath = graphPath;
		mParameters = parameters == null ? new Bundle() : new Bundle(parameters);
		mHttpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		mCallback = callback;
	}

	/** GET "me": the signed-in user, with the properties id, name and email */
	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, PATH_ME, null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				if (callback == null) {
					return;
				}
				GraphObject object = response.getGraphObject();
				callback.onCompleted(object instanceof GraphUser ? (GraphUser) object : null, response);
			}
		});
	}

	/** Runs the request; its callback hears the Response later, on the main looper. */
	public void executeAsync() {
		Session.post(new Runnable() {
			@Override
			public void run() {
				Response response = execute();
				if (mCallback != null) {
					mCallback.onCompleted(response);
				}
			}
		});
	}

	/**
	 * The stories posted so far, oldest first (a copy). Each has the properties "id" (of the post),
	 * "from" (the poster's user id) and the parameters given to the post (name, caption,
	 * description, link).
	 */
	public static List<GraphObject> getPostedStories() {
		synchronized (sPostedStories) {
			return Collections.unmodifiableList(new ArrayList<GraphObject>(sPostedStories));
		}
	}

	/** forgets every posted story */
	public static void clearPostedStories() {
		synchronized (sPostedStories) {
			sPostedStories.clear();
		}
	}

	private Response execute() {
		GraphUser me = mSession == null ? null : mSession.getSignedInUser();
		if (me == null) {
			return error(FacebookRequestError.CODE_NO_SESSION, "An open session is required for " + mGraphPath);
		}
		if (mHttpMethod == HttpMethod.GET && PATH_ME.equals(mGraphPath)) {
			return new Response(me, null);
		}
		if (mHttpMethod == HttpMethod.POST && PATH_FEED.equals(mGraphPath)) {
			return postStory(me);
		}
		return error(FacebookRequestError.CODE_BAD_REQUEST, "Unsupported request: " + mHttpMethod + " " + mGraphPath);
	}

	@SuppressWarnings("deprecation")
	private Response postStory(GraphUser me) {
		String link = mParameters.getString("link");
		if (link != null && link.length() > 0 && !isWebLink(link)) {
			return error(FacebookRequestError.CODE_BAD_REQUEST, "The link is not an absolute http(s) URL: " + link);
		}
		GraphObject story = GraphObject.Factory.create();
		String id;
		synchronized (sPostedStories) {
			sStoryCount++;
			id = me.getId() + "_" + sStoryCount;
			for (String key : mParameters.keySet()) {
				Object value = mParameters.get(key);
				story.setProperty(key, value == null ? null : value.toString());
			}
			// set last: a parameter can't pose as the post's id or poster
			story.setProperty("id", id);
			story.setProperty("from", me.getId());
			sPostedStories.add(story);
		}
		GraphObject answer = GraphObject.Factory.create();
		answer.setProperty("id", id);
		return new Response(answer, null);
	}

	private static boolean isWebLink(String link) {
		try {
			URI uri = new URI(link);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			return scheme != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& host != null && host.length() > 0;
		} catch (URISyntaxException e) {
			return false;
		}
	}

	private static Response error(int code, String message) {
		return new Response(null, new FacebookRequestError(code, message));
	}
}
