package org.renlerix.framework.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Application base of the framework: the process-wide context that the network layer reaches
 * through getInstance().
 */
public class BaseApp extends Application {
    private static final String BASE_URL = "http://api.example/";
    private static BaseApp sInstance;

    public static BaseApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line has run.
        sInstance = this;
    }

    /**
     * True for a debuggable build, which logs the network bodies.
     */
    public boolean debug() {
        // The flag mirrors the manifest's debuggable attribute, which debug builds set.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getBaseUrl() {
        return BASE_URL;
    }
}
