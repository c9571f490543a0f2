/*
 * Handler that keeps its target only through a weak reference and passes each message to
 * weakHandleMessage, dropping it once the target is collected or, for a Fragment, while it is
 * removing, detached or has no activity.
 */
package com.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * 防内存泄露的Handler
 */
public abstract class WeakHandler<T> extends Handler {
	private final WeakReference<T> reference;

	public WeakHandler(T t) {
		reference = new WeakReference<T>(t);
	}

	@Override
	public void handleMessage(Message msg) {
		T t = reference.get();
		if (null != t) {
			if (t instanceof Fragment) {
				Fragment f = (Fragment) t;
				if (f.isRemoving() || f.isDetached() || f.getActivity() == null) {
					return;
				}
			}
			weakHandleMessage(t, msg);
		}
	}

	protected abstract void weakHandleMessage(T t, Message msg);
}
