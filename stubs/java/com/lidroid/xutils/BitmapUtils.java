/*
 * Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, not served by the registry): downloads
 * an image off the main thread and shows it on the view.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /** An ImageView gets the image as its content, any other view as its background. */
    public <T extends View> void display(final T container, final String uri) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Every call downloads again; this stub keeps no memory or disk cache, unlike xUtils'
        // BitmapUtils.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(uri).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    Log.w(TAG, "load failed: " + uri, e);
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (container instanceof ImageView) {
                            ((ImageView) container).setImageBitmap(bitmap);
                        } else {
                            container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                        }
                    }
                });
            }
        }, "xutils-bitmap").start();
    }
}
