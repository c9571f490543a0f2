/*
 * Shows one row per circle with the circle's logo, name, latest message text and time, and an
 * unread dot. The list comes in through setData, or grows and changes through refreshItem, which
 * looks an entry up by circle id, fills it from AccountManager or MessageCache, re-sorts by the
 * natural order of Latest and redraws every row. Rows are inflated in createHolder and filled in
 * bindItem, and clicks go to the listener with the row's position at the time of the click.
 */
package com.welnozo.passport.ui.adapter.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnozo.passport.manager.AccountManager;
import com.welnozo.passport.manager.MessageCache;
import com.welnozo.passport.entity.Latest;
import com.welnozo.passport.entity.Msg;
import com.welnozo.passport.ui.listener.ItemClickListener;
import com.welnozo.system.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.renlerix.framework.image.ImageLoader;

public class LatestMsgAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list; setData copies entries into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<Latest> items = new ArrayList<>();
    private Fragment fragment;
    private LayoutInflater inflater;
    private ItemClickListener listener;

    public LatestMsgAdapter(Fragment fragment) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getActivity());
    }

    /**
     * Linear scan that matches on the entry's sub-record circle id and returns the first match, or
     * null when there is none; duplicates past the first are never returned.
     */
    private Latest findByCircleId(int circleId) {
        for (Latest latest : items) {
            if (circleId == latest.sub.circleId) {
                return latest;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The click listener reads getAdapterPosition when the tap happens, so the position stays
     * correct after re-sorting; the listener may receive RecyclerView.NO_POSITION (-1) while the
     * row is being removed or laid out.
     */
    public LatestViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_latest_msg, parent, false);
        final LatestViewHolder holder = new LatestViewHolder(itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so a call to setOnItemClickListener after
                // the holders exist still takes effect.
                if (listener != null){
                    listener.onItemClick(holder.getAdapterPosition(), view, holder);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LatestViewHolder) holder, position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class LatestViewHolder extends RecyclerView.ViewHolder {

        private ImageView logoImage;
        private ImageView bubble;
        private TextView circleName;
        private TextView messageTime;
        private TextView contentText;

        public LatestViewHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView) itemView.findViewById(R.id.iv_logo_image);
            bubble = (ImageView) itemView.findViewById(R.id.iv_msg_bubble);
            circleName = (TextView) itemView.findViewById(R.id.tv_circle_name);

            messageTime = (TextView) itemView.findViewById(R.id.tv_message_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content_text);
        }
    }

    public void bindItem(LatestViewHolder holder, int position) {
        Latest latest = items.get(position);

        ImageLoader.loadCircleAndCache(fragment, latest.sub.logoImageUrl, holder.logoImage);
        holder.circleName.setText(latest.sub.circleName);

        // A null message text is shown as an empty string.
        holder.contentText.setText(latest.msg.contentText == null ? "" : latest.msg.contentText);
        holder.messageTime.setText(latest.msg.getMessageTime());
        // Unread state is looked up in MessageCache by the message's circle id on each bind, so
        // the dot changes only when the row is rebound.
        holder.bubble.setVisibility(MessageCache.getInstance().hasUnread(latest.msg.circleId) ? View.VISIBLE : View.GONE);
    }

    /**
     * ArrayList.addAll throws on a null list, and by then clear has already emptied the items.
     */
    public void setData(List<Latest> data) {
        items.clear();
        items.addAll(data);
        // Sorting needs Latest to be Comparable, and the row order is whatever its compareTo
        // defines.
        Collections.sort(items);
        notifyDataSetChanged();
    }

    /**
     * Signals the matching row as changed so that it is rebound; an unknown circle id does
     * nothing.
     */
    public void removeItem(int circleId) {
        Latest l = findByCircleId(circleId);
        if (l != null) {
            int idx = items.indexOf(l);
            if (idx >= 0) {
                notifyItemChanged(idx);
            }
        }
    }

    /**
     * For an unknown circle id, the entry is fetched from AccountManager and appended; for a known
     * id, its message is replaced by MessageCache's latest one. If either lookup returns null, the
     * method returns null with no redraw. Otherwise the list is re-sorted and fully redrawn,
     * because the entry may have moved, and the entry is returned.
     */
    public Latest refreshItem(int circleId) {
        Latest l = findByCircleId(circleId);
        if (l == null) {
            l = AccountManager.getInstance().getLatest(circleId);
            if (l != null) {
                items.add(l);
            } else {
                return null;
            }
        } else {
            Msg msg = MessageCache.getInstance().getLatestMsg(circleId);
            if (msg == null) {
                return null;
            }
            l.msg = msg;
        }
        Collections.sort(items);
        notifyDataSetChanged();
        return l;
    }

    public Latest getItem(int position) {
        return items.get(position);
    }
}
