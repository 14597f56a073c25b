package com.facebook.model;

/**
 * Stand-in for the Facebook SDK 3.x (sign-in): the user a "me" request answers with, written from
 * its callers (LoginActivity reads getName; the stand-in's Session and Request read getId). The
 * properties are "id", "name" and "email".
 */
public interface GraphUser extends GraphObject {

	String getId();

	String getName();
}
