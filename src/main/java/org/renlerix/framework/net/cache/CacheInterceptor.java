package org.renlerix.framework.net.cache;

import java.io.IOException;

import okhttp3.d;
import okhttp3.r;
import okhttp3.w;
import okhttp3.y;

import org.renlerix.framework.base.BaseApp;
import org.renlerix.framework.util.FrameworkLogger;
import org.renlerix.framework.util.NetworkUtils;

/**
 * <p>
 * Modify network configuration,using cache when no network
 * </p>
 */
public class CacheInterceptor implements r {
    /**
     * Seven days in seconds: 60*60*24*7 = 604800.
     */
    private static final int NO_NETWORK_CACHE_TIMEOUT = 60 * 60 * 24 * 7;//seven days

    @Override
    public y intercept(r.a chain) throws IOException {
        w request = chain.a();
        // Offline requests are forced to use the cache only.
        if (!NetworkUtils.isConnected(BaseApp.getInstance())) {
            FrameworkLogger.d("no network");
            request = request.e()
                    .a(d.b)
                    .a();
        }

        y responseBuilder = chain.a(request);
        // Connectivity is checked again after the call, so the state can change between request
        // and response.
        if (NetworkUtils.isConnected(BaseApp.getInstance())) {
            // pass the request's cache control on to the response
            String cacheControl = request.f().toString();
            y.a response = responseBuilder.i()
                    .a("Cache-Control", cacheControl)
                    .b("Pragma");
            return response.a();
        } else {
            y.a response = responseBuilder.i()
                    .a("Cache-Control", "public, only-if-cached, max-stale=" + NO_NETWORK_CACHE_TIMEOUT)
                    .b("Pragma");
            return response.a();
        }
    }
}
