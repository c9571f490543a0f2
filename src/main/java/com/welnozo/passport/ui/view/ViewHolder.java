/*
 * Holder for a list row of any layout, created from a fragment or an activity. It caches child
 * views by id on first lookup and loads image URLs with Glide, tied to whichever owner it was
 * created with.
 */
package com.welnozo.passport.ui.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A list row of any layout: finds its views once, sets texts and loads images into them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Lookups by view id are cached here so findViewById runs once per id.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    /**
     * Exactly one of fragment and activity is non-null, and that one is the owner Glide loads
     * images for.
     */
    private final Fragment fragment;
    private final Activity activity;
    /**
     * Set by the factories and setPosition; this is separate from RecyclerView's own adapter
     * position.
     */
    private int position;

    public ViewHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.activity = null;
    }

    private ViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.fragment = null;
        this.activity = activity;
    }

    /** Reuses convertView when given, else inflates layoutId into parent's layout params. */
    public static ViewHolder fromFragment(Fragment fragment, View convertView, ViewGroup parent, int layoutId, int position) {
        // A new holder, with an empty view cache, is created even when convertView is reused.
        View view = convertView != null ? convertView
                : LayoutInflater.from(fragment.getContext()).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(fragment, view);
        holder.position = position;
        return holder;
    }

    public static ViewHolder fromActivity(Activity activity, View convertView, ViewGroup parent, int layoutId, int position) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(activity, view);
        holder.position = position;
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    public View getConvertView() {
        // Returns the same view as getItemView.
        return itemView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        if (fragment != null) {
            // Passing the fragment or activity to Glide ties the load to that owner's lifecycle.
            Glide.with(fragment).load(url).into(view);
        } else {
            Glide.with(activity).load(url).into(view);
        }
    }
}
