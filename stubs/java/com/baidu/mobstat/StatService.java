/*
 * Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat, an analytics service, not
 * served by the registry): it sends nothing and records the events it is given, in order.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StatService {
    private static final String TAG = "StatService";
    private static final List<String> events = new ArrayList<String>();

    public static synchronized void onEvent(Context context, String eventId, String label, int acc) {
        record("event " + eventId + " " + label + " " + acc);
    }

    public static synchronized void onPause(Context context) {
        record("pause " + context.getClass().getName());
    }

    public static synchronized void onResume(Context context) {
        record("resume " + context.getClass().getName());
    }

    /** The events recorded so far. */
    public static synchronized List<String> events() {
        return new ArrayList<String>(events);
    }

    private static void record(String event) {
        events.add(event);
        Log.d(TAG, event);
    }
}
