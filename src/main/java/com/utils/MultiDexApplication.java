package com.utils;

import android.app.Activity;
import android.hardware.Camera;

import org.renlerix.framework.base.BaseApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's Application: the framework's BaseApp with the signed-in session.
 */
public class MultiDexApplication extends BaseApp {
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MultiDexApplication getInstance() {
		return (MultiDexApplication) BaseApp.getInstance();
	}

	/** Registers a screen that logout closes; screens closed since are let go. */
	public void addActivity(Activity activity) {
		// Pruning finishing screens keeps the list from holding closed activities.
		for (Iterator<Activity> registered = activities.iterator(); registered.hasNext();) {
			if (registered.next().isFinishing()) {
				registered.remove();
			}
		}
		activities.add(activity);
	}

	/** Ends the signed-in session: forgets the user and closes the registered screens. */
	public void logout() {
		LocalUserInfo.getInstance(this).clear();
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/** Tries to open the camera and releases it at once. */
	public boolean isCameraCanUse() {
		Camera camera = null;
		try {
			// open gives null without a back-facing camera, and throws when the camera is busy or
			// not permitted.
			camera = Camera.open();
			return camera != null;
		} catch (RuntimeException e) {
			return false;
		} finally {
			// Releasing in finally frees the camera once the result is computed.
			if (camera != null) {
				camera.release();
			}
		}
	}
}
