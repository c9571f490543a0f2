/*
 * Static helpers that start Glide loads from a URL into an ImageView, bound to an Activity or
 * support Fragment so the request follows that host's lifecycle. Each variant center-crops and
 * cross-fades. The circle variants add GlideCircleTransform, and the other choice is between
 * Glide's result disk cache and no caching at all.
 */
package org.renlerix.framework.image;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * glide image loader
 */
public class ImageLoader {
    /**
     * DiskCacheStrategy.RESULT stores the transformed image on disk, so a later load at the same
     * size skips decoding and cropping again.
     */
    public static void loadAndCache(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    /**
     * Fragment counterpart of the Activity version above, with the same crop, fade and disk cache
     * settings.
     */
    public static void loadAndCache(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    /**
     * The transformation's context comes from fragment.getActivity(), which is null while the
     * fragment is not attached.
     */
    public static void loadCircleAndCache(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new GlideCircleTransform(fragment.getActivity()))
                .into(imageView);
    }

    /**
     * Activity counterpart of the fragment circle loader, with the same caching and crop settings.
     */
    public static void loadCircleAndCache(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new GlideCircleTransform(activity))
                .into(imageView);
    }

    /**
     * Skips both disk caching and the memory cache, so every load fetches and crops the image
     * again.
     */
    public static void loadCircleNoCache(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url)
                .centerCrop()
                .crossFade()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideCircleTransform(activity))
                .into(imageView);
    }

    /**
     * Fragment counterpart of loadCircleNoCache(Activity, ...), with the same memory and disk
     * cache bypass.
     */
    public static void loadCircleNoCache(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url)
                .centerCrop()
                .crossFade()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideCircleTransform(fragment.getActivity()))
                .into(imageView);
    }

    /**
     * Uses the same no-cache settings as loadCircleNoCache but no circle transformation, so the
     * image shows as a center-cropped rectangle.
     */
    public static void loadNoCache(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url)
                .centerCrop()
                .crossFade()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    public static void loadNoCache(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url)
                .centerCrop()
                .crossFade()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
}
