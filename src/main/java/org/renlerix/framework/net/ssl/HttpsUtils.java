package org.renlerix.framework.net.ssl;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    /**
     * A custom SSL setup for the shared client; the client keeps the platform's while either is null.
     */
    public static class SSLParams {
        /**
         * Set both fields together; either one left null keeps the platform's setup.
         */
        public static SSLSocketFactory sSLSocketFactory;
        public static X509TrustManager sX509TrustManager;
    }
}
