/*
 * Shows Msg entries as cards, each with a message time, a title, a content time, text and an
 * optional thumbnail. The adapter keeps its own list. setMsgs replaces that list and sorts it by
 * Msg's natural order. addMsgs sorts only the incoming batch, splices it in at the front or end,
 * and notifies just the inserted range. Card clicks go to the registered ItemClickListener with
 * the holder's adapter position at click time, and getMsg reads from the same list by that
 * position.
 */
package com.welnozo.passport.ui.adapter.circle;

import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnozo.passport.util.BitmapUtils;
import com.welnozo.passport.entity.Msg;
import com.welnozo.passport.ui.listener.ItemClickListener;
import com.welnozo.system.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CircleMsgAdapter extends RecyclerView.Adapter
{
    
    private List<Msg> msgs = new ArrayList<>();
    
    private Fragment fragment;
    private LayoutInflater inflater;
    private ItemClickListener listener;
    
    public CircleMsgAdapter(Fragment fragment)
    {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getActivity());
    }
    
    @Override
    public int getItemCount()
    {
        return msgs.size();
    }
    
    public CircleMsgViewHolder createMsgViewHolder(ViewGroup parent, int viewType)
    {
        View v = inflater.inflate(R.layout.item_circle_msg, parent, false);
        final CircleMsgViewHolder holder = new CircleMsgViewHolder(v);
        // The listener is attached once per holder and reads the position only when clicked, so
        // recycled or shifted rows report their current item.
        holder.cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicks are ignored while no listener is set.
                if (listener != null)
                    listener.onItemClick(holder.getAdapterPosition(), v, holder);
                
            }
        });
        
        return holder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((CircleMsgViewHolder) holder, position);
    }
    
    public void setOnItemClickListener(ItemClickListener listener)
    {
        this.listener = listener;
    }
    
    public void bindViewHolder(CircleMsgViewHolder holder, int pos)
    {
        Msg msg = msgs.get(pos);
        holder.timeView.setText(msg.getMessageTime());
        holder.titleView.setText(msg.contentTitle);
        holder.contentTimeView.setText(msg.getContentTime());
        holder.contentTextView.setText(msg.contentText);
        // A null or empty thumbnail hides the image view. Visibility is set in both branches
        // because a recycled holder keeps whatever the previous item left.
        if (TextUtils.isEmpty(msg.contentImageThumb))
        {
            holder.imageView.setVisibility(View.GONE);
        }
        else
        {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageBitmap(BitmapUtils.decode(msg.contentImageThumb));
        }
    }
    
    public void setMsgs(List<Msg> newMsgs)
    {
        // The given elements are copied into the adapter's own list, so the caller's list object
        // is not kept.
        msgs.clear();
        msgs.addAll(newMsgs);
        Collections.sort(msgs);
        notifyDataSetChanged();
    }
    
    public void addMsgs(List<Msg> newMsgs, boolean addStart)
    {
        // Sorts the caller's list in place. The combined list is not re-sorted, so each batch
        // stays in its arrival order relative to the others.
        Collections.sort(newMsgs);
        // Start is 0 for a prepend or the old size for an append; for example, 10 existing
        // messages plus 3 appended notify positions 10 to 12.
        int start = 0;
        if (addStart)
        {
            msgs.addAll(0, newMsgs);
        }
        else
        {
            start = msgs.size();
            msgs.addAll(newMsgs);
        }
        notifyItemRangeInserted(start, newMsgs.size());
    }
    
    /**
     * Looks up each card's child views once, so binding only sets values.
     */
    class CircleMsgViewHolder extends RecyclerView.ViewHolder
    {
        private CardView cardView;
        private TextView timeView;
        private TextView titleView;
        private TextView contentTimeView;
        private TextView contentTextView;
        private ImageView imageView;
        
        public CircleMsgViewHolder(View itemView)
        {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_message_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_content_title);
            contentTimeView = (TextView) itemView.findViewById(R.id.tv_content_time);
            contentTextView = (TextView) itemView.findViewById(R.id.tv_content_text);
            imageView = (ImageView) itemView.findViewById(R.id.iv_content_image);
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
