/*
 * Shows each Msg as an image-only row decoded from its thumbnail, with a placeholder layout shown
 * under the last row only. setMsgs replaces the adapter's own list in the given order and
 * refreshes every row. Clicks on a row report the holder's current adapter position to the
 * registered ItemClickListener, and getMsg returns the entry at a position.
 */
package com.welnozo.passport.ui.adapter.find;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnozo.passport.util.BitmapUtils;
import com.welnozo.passport.entity.Msg;
import com.welnozo.passport.ui.listener.ItemClickListener;
import com.welnozo.system.R;

import java.util.ArrayList;
import java.util.List;

public class FindMsgAdapter extends RecyclerView.Adapter
{
    
    private List<Msg> msgs = new ArrayList<>();
    
    private Fragment fragment;
    private LayoutInflater inflater;
    private ItemClickListener listener;
    
    public FindMsgAdapter(Fragment fragment)
    {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getActivity());
    }
    
    @Override
    public int getItemCount()
    {
        return msgs.size();
    }
    
    public FindMsgViewHolder createMsgViewHolder(ViewGroup parent, int viewType)
    {
        View v = inflater.inflate(R.layout.item_find_msg, parent, false);
        final FindMsgViewHolder holder = new FindMsgViewHolder(v);
        // The whole row is clickable, and the position is read at click time rather than captured
        // at creation.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                    listener.onItemClick(holder.getAdapterPosition(), v, holder);
            }
        });
        
        return holder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((FindMsgViewHolder) holder, position);
    }
    
    public void setOnItemClickListener(ItemClickListener listener)
    {
        this.listener = listener;
    }
    
    public void bindViewHolder(FindMsgViewHolder holder, int pos)
    {
        holder.imageView.setImageBitmap(BitmapUtils.decode(msgs.get(pos).contentImageThumb));
        // Visibility is set on every bind because holders are recycled; with 4 messages, only
        // position 3 shows the placeholder. When setMsgs changes the list, every row is rebound,
        // so the placeholder moves to the new last row.
        holder.placeholderLayout.setVisibility(pos == getItemCount() - 1 ? View.VISIBLE : View.GONE);
    }
    
    public void setMsgs(List<Msg> newMsgs)
    {
        // Keeps the given order without sorting; the elements are copied into the adapter's own
        // list.
        msgs.clear();
        msgs.addAll(newMsgs);
        notifyDataSetChanged();
    }
    
    class FindMsgViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView imageView;
        private RelativeLayout placeholderLayout;
        
        public FindMsgViewHolder(View itemView)
        {
            // Looks up the image and placeholder views once per holder.
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_content_image);
            placeholderLayout = (RelativeLayout) itemView.findViewById(R.id.rl_placeholder);
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createMsgViewHolder(parent, viewType);
    }
    
    public Msg getMsg(int position)
    {
        return msgs.get(position);
    }
}
