package com.facebook.model;

/**
 * Stand-in for the Facebook SDK 3.x (sign-in): the user a "me" request answers with, written from
 * its callers (SelectBindActivity and LoginActivity read getId, getName, getUsername). The
 * properties are "id", "name", "email" and, when the account has one, "username" (the local
 * stand-in account has none, so getUsername gives null).
 */
public interface GraphUser extends GraphObject {

	String getId();

	String getName();

	String getUsername();
}
