package com.facebook.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK 3.x (sign-in): an object of the social graph as a set of named
 * properties, written from its callers (SelectBindActivity reads getProperty("email") of the "me"
 * answer; tests read the properties of posted stories).
 */
public interface GraphObject {

	/** the value of a property, null when the object does not have it */
	Object getProperty(String propertyName);

	void setProperty(String propertyName, Object propertyValue);

	/** Makes empty graph objects, backed by a map of properties. */
	final class Factory {
		private Factory() {
		}

		public static GraphObject create() {
			return new MapGraphObject();
		}

		public static GraphUser createGraphUser() {
			return new MapGraphObject();
		}

		private static final class MapGraphObject implements GraphUser {
			private final Map<String, Object> mProperties = new LinkedHashMap<String, Object>();

			@Override
			public Object getProperty(String propertyName) {
				return mProperties.get(propertyName);
			}

			@Override
			public void setProperty(String propertyName, Object propertyValue) {
				mProperties.put(propertyName, propertyValue);
			}

			@Override
			public String getId() {
				return asString(getProperty("id"));
			}

			@Override
			public String getName() {
				return asString(getProperty("name"));
			}

			private static String asString(Object value) {
				return value == null ? null : value.toString();
			}

			/** Only the property names: the values may be personal (name, email). */
			@Override
			public String toString() {
				return "GraphObject" + mProperties.keySet();
			}
		}
	}
}
