package org.renlerix.framework.net.cache;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.renlerix.framework.base.BaseApp;
import org.renlerix.framework.util.FrameworkLogger;
import org.renlerix.framework.util.NetworkUtils;

/**
 * <p>
 * Modify network configuration,using cache when no network
 * </p>
 */
public class CacheInterceptor implements Interceptor {
    /**
     * Seven days in seconds, which is 604800.
     */
    private static final int NO_NETWORK_CACHE_TIMEOUT = 60 * 60 * 24 * 7;//seven days

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils.isConnected(BaseApp.getInstance())) {
            FrameworkLogger.d("no network");
            // FORCE_CACHE makes OkHttp answer only from the cache; with no stored response it
            // returns a 504 instead of using the network.
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }

        Response response = chain.proceed(request);
        // Connectivity is checked again here, so the result can differ from the check made before
        // proceed.
        if (NetworkUtils.isConnected(BaseApp.getInstance())) {
            // pass the request's cache control on to the response
            String cacheControl = request.cacheControl().toString();
            Response.Builder builder = response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma");
            return builder.build();
        } else {
            Response.Builder builder = response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + NO_NETWORK_CACHE_TIMEOUT)
                    .removeHeader("Pragma");
            return builder.build();
        }
    }
}
