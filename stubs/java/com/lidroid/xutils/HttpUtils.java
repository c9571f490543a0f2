/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, not served by the registry): a real
 * download to a file on a background thread, with the callbacks on the main thread.
 * Setting: the system property "xutils.server" (e.g. http://127.0.0.1:8080) names a server that
 * takes every request in place of the host in its address, path and query kept.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    public static final String SERVER_PROPERTY = "xutils.server";

    public HttpHandler<File> download(final String url, final String target, final RequestCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    HttpURLConnection connection = (HttpURLConnection) address(url).openConnection();
                    int code = connection.getResponseCode();
                    if (code / 100 != 2) {
                        fail(main, callBack, new HttpException(code, connection.getResponseMessage()), file);
                        return;
                    }
                    final long total = connection.getContentLengthLong();
                    long current = 0;
                    long reported = -1;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            // at most one report per percent
                            if (total <= 0 || current == total || (current - reported) * 100 >= total) {
                                reported = current;
                                final long now = current;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onLoading(total, now, false);
                                    }
                                });
                            }
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (IOException e) {
                    fail(main, callBack, new HttpException(0, e.toString()), file);
                }
            }
        }, "xutils-download");
        thread.start();
        // The returned handle is not linked to the started thread, so the download cannot be
        // stopped through it in this stub, unlike xUtils, whose HttpHandler can cancel its
        // request.
        return new HttpHandler<File>();
    }

    private static URL address(String url) throws IOException {
        URL given = new URL(url);
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null ? given : new URL(new URL(server), given.getFile());
    }

    private static void fail(Handler main, final RequestCallBack<File> callBack, final HttpException error, File file) {
        file.delete();
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
