/*
 * Builds one OkHttp client when the class loads and hands it to every Retrofit instance that
 * createApi builds, so all generated APIs share its logging, HTTP cache, TLS settings and
 * timeouts. Static initialization calls BaseApp.getInstance(), so the application instance must
 * exist before RxService is first used. The returned APIs use RxJava call adapters and parse
 * bodies with Gson.
 */
package org.renlerix.framework.net;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import org.renlerix.framework.base.BaseApp;
import org.renlerix.framework.net.cache.CacheInterceptor;
import org.renlerix.framework.net.cache.HttpCache;
import org.renlerix.framework.net.ssl.HttpsUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates retrofit2 APIs with RxJava support on a shared OkHttp client
 */
public class RxService {
    private static final int TIMEOUT_READ = 20;
    private static final int TIMEOUT_CONNECT = 10;
    private static final int TIMEOUT_WRITE = 20;
    private static OkHttpClient sOkHttpClient;

	static{
        OkHttpClient.Builder builder = new OkHttpClient.Builder();//init okhttp builder style
        if (BaseApp.getInstance().debug()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();//network debug log
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }

        // Custom TLS settings apply only when HttpsUtils holds both a socket factory and a trust
        // manager; otherwise OkHttp keeps its defaults.
        if (HttpsUtils.SSLParams.sSLSocketFactory != null && HttpsUtils.SSLParams.sX509TrustManager != null) {
            builder.sslSocketFactory(HttpsUtils.SSLParams.sSLSocketFactory, HttpsUtils.SSLParams.sX509TrustManager);//add ssl support
        }

        CacheInterceptor cacheInterceptor = new CacheInterceptor();
        // One interceptor is registered at both levels: as an application interceptor it also sees
        // calls served from cache, and as a network interceptor it rewrites responses before the
        // cache stores them.
        builder.addNetworkInterceptor(cacheInterceptor);
        builder.addInterceptor(cacheInterceptor);//add cache
        builder.cache(HttpCache.getCache());

        builder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_READ, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);//auto retry if error

        sOkHttpClient = builder.build();
    }

	public static <T> T createApi(Class<T> cls){
        return createApi(cls, BaseApp.getInstance().getBaseUrl());
	}

    /**
     * A new Retrofit is built on every call; Retrofit rejects a base URL whose path does not end
     * in a slash.
     */
    public static <T> T createApi(Class<T> cls, String baseUrl){
        return new Retrofit.Builder().client(sOkHttpClient).baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).
                build().create(cls);
    }
}
