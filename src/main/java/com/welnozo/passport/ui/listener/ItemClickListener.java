/*
 * Callback for a tapped RecyclerView row, giving its position, view and holder.
 */
package com.welnozo.passport.ui.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener {

    void onItemClick(int position, View view, RecyclerView.ViewHolder holder);
}
