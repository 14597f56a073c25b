package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Stand-in for the Facebook SDK 3.x (sign-in): the answer to a {@link Request}, written from its
 * callers (SelectBindActivity reads getGraphObject().getProperty("email"); FaceBookTools and
 * LoginActivity read getError()). Exactly one of the graph object and the error is set.
 */
public class Response {
	private final GraphObject mGraphObject;
	private final FacebookRequestError mError;

	Response(GraphObject graphObject, FacebookRequestError error) {
		mGraphObject = graphObject;
		mError = error;
	}

	/** the answered object ("me": the signed-in user; a post: its id), null when the request failed */
	public GraphObject getGraphObject() {
		return mGraphObject;
	}

	/** why the request failed, null when it succeeded */
	public FacebookRequestError getError() {
		return mError;
	}

	/** Callers log this: it names the answered properties but not their values. */
	@Override
	public String toString() {
		return "{Response: graphObject: " + mGraphObject + ", error: " + mError + "}";
	}
}
