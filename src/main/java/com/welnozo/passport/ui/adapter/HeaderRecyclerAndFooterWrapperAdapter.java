/*
 * Wraps another RecyclerView adapter and adds header rows before its items and footer rows after
 * them, so positions run headers first, then inner items, then footers. Each header is stored
 * under a view-type key from 1000000 upward. Its value is a one-entry map from a layout resource
 * id to a caller object; the layout is used to inflate the header and the pair is handed to the
 * subclass's convert. Position tests, view types, holder creation and binding all use the same
 * header and inner counts. Inner rows go to the wrapped adapter with the header count subtracted.
 */
package com.welnozo.passport.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.welnozo.passport.ui.view.ViewHolder;

/**
 * RecyclerViewAdapter实现Header与Footer
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Keys are header view types; each value maps a single layout resource id to the object later
     * passed to convert.
     */
    private SparseArrayCompat<SparseArrayCompat> headerViews = new SparseArrayCompat<>();
    /**
     * Keys are footer view types; values are the Views that become footer rows.
     */
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    protected RecyclerView.Adapter innerAdapter;
    /**
     * Used to build header and footer holders in onCreateViewHolder.
     */
    private Fragment fragment;

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter adapter, Fragment fragment)
    {
        this.innerAdapter = adapter;
        this.fragment = fragment;
    }

    private int getInnerCount()
    {
        // A null inner adapter counts as zero rows, so headers and footers can still be shown
        // alone.
        return (innerAdapter != null) ? innerAdapter.getItemCount() : 0;
    }

    @Override
    public int getItemCount()
    {
        return getInnerCount() + getHeaderCount() + getFooterCount();
    }

    /*****************************************************
     * 自己实现methods
     ****************************************************/

    /**
     * 带位置
     * 
     * @param position int
     * @param layoutResId int
     * @param views Object
     */
    public void addHeaderItem(int position, int layoutResId, Object views)
    {
        // An index within the existing headers replaces that header's layout and object in place
        // and keeps its view-type key. An index equal to or past the count appends a new header
        // instead, so no gap is left.
        if (headerViews.size() > position)
        {
            SparseArrayCompat<Object> header = new SparseArrayCompat<>();
            header.put(layoutResId, views);
            headerViews.setValueAt(position, header);
        }
        else if (headerViews.size() == position)
        {
            addHeader(layoutResId, views);
        }
        else
        {
            addHeader(layoutResId, views);
        }
    }

    /**
     * 不带位置
     * 
     * @param layoutResId int
     * @param views Object
     */
    public void addHeader(int layoutResId, Object views)
    {
        SparseArrayCompat<Object> header = new SparseArrayCompat<>();
        header.put(layoutResId, views);
        // The key is the header count plus 1000000, so the first header gets view type 1000000 and
        // the second 1000001. Inner view types must stay out of this range, because
        // onCreateViewHolder checks headers first.
        headerViews.put(headerViews.size() + 1000000, header);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (isHeaderPosition(position))
        {
            // The header's view type selects its one-entry map, whose first key is the layout id;
            // that id and its object go to convert. Footer positions fall through both branches
            // and are not bound.
            int keyIndex = headerViews.get(getItemViewType(position)).keyAt(0);
            convert((ViewHolder) holder, position, keyIndex, headerViews.get(getItemViewType(position)).get(keyIndex));
        }
        else if (!isFooterPosition(position))
        {
            // Example: with 2 headers, wrapper position 4 binds inner position 2.
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view)
    {
        innerAdapter.onAttachedToRecyclerView(view);
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        if (manager instanceof GridLayoutManager)
        {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;

            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // Headers and footers fill the whole row. Other rows use the lookup the manager had
            // before, or take one span if there was none.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    int viewType = HeaderRecyclerAndFooterWrapperAdapter.this.getItemViewType(position);
                    if (headerViews.get(viewType) != null)
                    {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (footerViews.get(viewType) != null)
                    {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup != null) return spanSizeLookup.getSpanSize(position);
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    /**
     * design by the child class
     * @param viewHolder ViewHolder
     * @param position int
     * @param keyIndex int
     * @param views Object
     */
    protected abstract void convert(ViewHolder viewHolder, int position, int keyIndex, Object views);

    public int getHeaderCount()
    {
        return headerViews.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (isHeaderPosition(position))
        {
            // For header positions, the position equals the index into headerViews, so keyAt gives
            // that header's view type.
            return headerViews.keyAt(position);
        }
        else if (isFooterPosition(position))
        {
            // Example: with 2 headers and 5 inner items, the first footer is at position 7, which
            // is index 0 in footerViews.
            int adjPosition = position - getHeaderCount() - getInnerCount();
            return footerViews.keyAt(adjPosition);
        }
        // Inner rows take innerAdapter's view type at the position shifted by the headers.
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (headerViews.get(viewType) != null)
        {
            // Headers inflate the layout id stored as the single key of their entry; footers wrap
            // their existing View.
            return ViewHolder.fromFragment(fragment, null, parent, headerViews.get(viewType).keyAt(0), -1);
        }
        else if (footerViews.get(viewType) != null)
        {
            return new ViewHolder(fragment, footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    public int getFooterCount()
    {
        return footerViews.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
    {
        innerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // On a staggered grid, header and footer rows are set to span every column, matching the
        // full-row span lookup used for GridLayoutManager.
        if (isHeaderPosition(position) || isFooterPosition(position))
        {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams)
            {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    public boolean isHeaderPosition(int position)
    {
        return getHeaderCount() > position;
    }

    public boolean isFooterPosition(int position)
    {
        // Every position past the last inner row counts as a footer; with 2 headers and 5 inner
        // items that is 7 and above.
        return (position >= getHeaderCount() + getInnerCount());
    }
}
