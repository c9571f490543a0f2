package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's data, kept in SharedPreferences.
 */
public class LocalUserInfo {
	private static final String PREFS = "local_user_info";
	private final SharedPreferences prefs;

	private LocalUserInfo(Context context) {
		// The application context keeps no activity alive through a handle.
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The store is the context's preferences file, so a new handle sees every value already set. */
	public static LocalUserInfo getInstance(Context context) {
		return new LocalUserInfo(context);
	}

	/** Returns "" for a key that was never set. */
	public String getUserInfo(String key) {
		return prefs.getString(key, "");
	}

	public void setUserInfo(String key, String value) {
		// commit writes to disk before returning.
		prefs.edit().putString(key, value).commit();
	}

	/** Forgets everything held of the user, on logout. */
	void clear() {
		// Package-private, so only classes in com.utils, such as MultiDexApplication, can clear.
		prefs.edit().clear().commit();
	}
}
