package org.renlerix.framework.image;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.d;

/**
 * glide image loader
 */
public class ImageLoader {
    /**
     * Loads a URL into the view tied to the activity's lifecycle, caching only the transformed
     * result on disk.
     */
    public static void loadAndCache(Activity activity, String url, ImageView imageView) {
        e_2.a(activity).a(url)
                .c()
                .a()
                .a(DiskCacheStrategy.RESULT)
                .a(imageView);
    }

    /**
     * Same as the activity variant, but the request follows the fragment's lifecycle.
     */
    public static void loadAndCache(Fragment fragment, String url, ImageView imageView) {
        e_2.a(fragment).a(url)
                .c()
                .a()
                .a(DiskCacheStrategy.RESULT)
                .a(imageView);
    }

    /**
     * The transformation takes the fragment's activity as its context, so the fragment must be
     * attached when this is called.
     */
    public static void loadCircleAndCache(Fragment fragment, String url, ImageView imageView) {
        e_2.a(fragment).a(url)
                .c()
                .a()
                .a(DiskCacheStrategy.RESULT)
                .a(new d[]{new GlideCircleTransform(fragment.getActivity())})
                .a(imageView);
    }

    /**
     * Circle-cropped result is disk cached, so repeat loads of the same URL skip the crop.
     */
    public static void loadCircleAndCache(Activity activity, String url, ImageView imageView) {
        e_2.a(activity).a(url)
                .c()
                .a()
                .a(DiskCacheStrategy.RESULT)
                .a(new d[]{new GlideCircleTransform(activity)})
                .a(imageView);
    }

    /**
     * Skips both disk caching and the a(true) option, so every load fetches and crops the image
     * again.
     */
    public static void loadCircleNoCache(Activity activity, String url, ImageView imageView) {
        e_2.a(activity).a(url)
                .c()
                .a()
                .a(true)
                .a(DiskCacheStrategy.NONE)
                .a(new d[]{new GlideCircleTransform(activity)})
                .a(imageView);
    }

    /**
     * Needs an attached fragment, since its activity is the transformation context.
     */
    public static void loadCircleNoCache(Fragment fragment, String url, ImageView imageView) {
        e_2.a(fragment).a(url)
                .c()
                .a()
                .a(true)
                .a(DiskCacheStrategy.NONE)
                .a(new d[]{new GlideCircleTransform(fragment.getActivity())})
                .a(imageView);
    }

    /**
     * Plain load that never writes to the disk cache.
     */
    public static void loadNoCache(Activity activity, String url, ImageView imageView) {
        e_2.a(activity).a(url)
                .c()
                .a()
                .a(true)
                .a(DiskCacheStrategy.NONE)
                .a(imageView);
    }

    /**
     * Fragment-bound form of the uncached plain load.
     */
    public static void loadNoCache(Fragment fragment, String url, ImageView imageView) {
        e_2.a(fragment).a(url)
                .c()
                .a()
                .a(true)
                .a(DiskCacheStrategy.NONE)
                .a(imageView);
    }
}
