package com.welnozo.passport.ui.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnozo.passport.ui.listener.ItemEventListener;
import com.welnozo.passport.ui.view.ViewHolder;

import java.util.List;

/**
 * Base RecyclerView adapter that inflates every item from one layout id and hands each bound item
 * to convert; exactly one of activity or fragment is set, depending on the constructor used.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter
{
    
    protected int layoutId;
    protected List<T> items;
    
    protected Activity activity;
    protected LayoutInflater inflater;
    protected Fragment fragment;
    private ItemEventListener itemListener;
    protected ViewGroup parent;
    
    public CommonAdapter(Activity activity, int layoutId, List<T> items)
    {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.layoutId = layoutId;
        this.items = items;
    }
    
    public CommonAdapter(Fragment fragment, int layoutId, List<T> items)
    {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getContext());
        this.layoutId = layoutId;
        this.items = items;
    }
    
    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return items != null ? items.size() : 0;
    }
    
    /**
     * 个性化实现
     * 
     * @param parent ViewGroup
     * @param viewType int
     * @return ViewHolder
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // The fragment wins when set; otherwise the activity is used, so one of the two must be
        // non-null.
        ViewHolder holder = fragment != null
                ? ViewHolder.fromFragment(fragment, null, parent, layoutId, -1)
                : ViewHolder.fromActivity(activity, null, parent, layoutId, -1);
        // Only the first parent seen is kept; it is the view group passed to every click and
        // long-click callback.
        if (this.parent == null) this.parent = parent;
        return holder;
    }
    
    /**
     * RecyclerView Item View Click and LongClick
     * 
     * @param position int
     * @param holder ViewHolder
     */
    protected void bindItemListeners(final int position, final ViewHolder holder)
    {
        if (isClickable(getItemViewType(position)))
        {
            holder.getItemView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (itemListener != null)
                    {
                        // Like the long click below, the click asks the holder for its current
                        // position, so rows moved by insertions report their own item.
                        int position = getHolderPosition(holder);
                        itemListener.onItemClick(parent, v, items.get(position), position);
                    }
                }
            });
            holder.getItemView().setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    if (itemListener != null)
                    {
                        // This shadows the captured position with the holder's current one; if the
                        // holder has no valid position, items.get throws.
                        int position = getHolderPosition(holder);
                        return itemListener.onItemLongClick(parent, v, items.get(position), position);
                    }
                    return false;
                }
            });
        }
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((ViewHolder) holder, position);
    }
    
    /**
     * 刷新每个Item
     * 
     * @param holder ViewHolder
     * @param position int
     */
    public void bindHolder(ViewHolder holder, int position)
    {
        // The position is stored on the holder before listeners are bound and convert runs, so
        // convert can read it.
        holder.setPosition(position);
        bindItemListeners(position, holder);
        convert(holder, items.get(position));
    }
    
    /**
     * design by the chile class
     * @param holder ViewHolder
     * @param item T
     */
    public abstract void convert(ViewHolder holder, T item);
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }
    
    /**
     * is the Item Click Clickable
     * @param viewType int view type of the item
     * @return boolean
     */
    protected boolean isClickable(int viewType)
    {
        // Every view type is clickable unless a subclass overrides this.
        return true;
    }
    
    /**
     * get the Item position
     * @param holder RecyclerView.ViewHolder
     * @return int
     */
    protected int getHolderPosition(RecyclerView.ViewHolder holder)
    {
        return holder.getAdapterPosition();
    }
}
