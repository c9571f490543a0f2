/*
 * Creates an OkHttp disk cache capped at 30 MiB under data/NetCache inside the app's cache
 * directory; each call returns a new Cache object.
 */
package org.renlerix.framework.net.cache;

import java.io.File;

import okhttp3.Cache;

import org.renlerix.framework.base.BaseApp;

/**
 * Http Cache 
 */
public class HttpCache {
    private static final String CACHE_DIR = File.separator + "data" + File.separator + "NetCache" + File.separator;
	private static final int HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 30 * 1024 * 1024;
	
	public static Cache getCache(){
        return new Cache(new File(BaseApp.getInstance().getCacheDir(), CACHE_DIR), HTTP_RESPONSE_DISK_CACHE_MAX_SIZE);
	}
}
