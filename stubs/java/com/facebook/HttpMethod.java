package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x (sign-in): the method of a {@link Request}, written from its
 * callers (FaceBookTools posts a story with POST; the "me" request reads with GET).
 */
public enum HttpMethod {
	GET,
	POST
}
