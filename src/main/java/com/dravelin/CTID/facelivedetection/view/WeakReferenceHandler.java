/*
 * Handler base class that holds its target only through a WeakReference and forwards each message
 * with the target to handleMessage(T, Message); once the target is collected, messages are
 * silently dropped.
 */
package com.dravelin.CTID.facelivedetection.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceHandler<T> extends Handler{
	private WeakReference<T> mReference;

	public WeakReferenceHandler(Looper looper, T t) {
		super(looper);
		mReference = new WeakReference<T>(t);
	}

	public WeakReferenceHandler(T t) {
		mReference = new WeakReference<T>(t);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (mReference.get() != null) {
			handleMessage(mReference.get(), msg);
		}
	}

	protected abstract void handleMessage(T t, Message msg);
}
