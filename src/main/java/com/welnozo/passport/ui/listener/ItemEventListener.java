/*
 * Callbacks for tapped and long-pressed items, with their parent, view, data item and position.
 */
package com.welnozo.passport.ui.listener;

import android.view.View;
import android.view.ViewGroup;

public interface ItemEventListener {

    void onItemClick(ViewGroup parent, View view, Object item, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object item, int position);
}
