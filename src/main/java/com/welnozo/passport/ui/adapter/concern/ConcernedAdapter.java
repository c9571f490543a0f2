/*
 * Binds a circle's icon URL and name, both read from its sub field, into a row through the
 * CommonAdapter holder helpers.
 */
package com.welnozo.passport.ui.adapter.concern;

import android.app.Activity;

import com.welnozo.passport.entity.CircleBean;
import com.welnozo.passport.ui.adapter.CommonAdapter;
import com.welnozo.passport.ui.view.ViewHolder;
import com.welnozo.system.R;

public class ConcernedAdapter extends CommonAdapter<CircleBean>
{
    
    @Override
    public void convert(ViewHolder holder, CircleBean circleBean)
    {
        holder.setImageUrl(R.id.iv_concerned_icon, circleBean.sub.logoImageUrl);
        holder.setText(R.id.tv_concerned_name, circleBean.sub.circleName);
    }
    
    /**
     * Passes a null item list, so the inherited getItemCount reports zero rows until items is
     * assigned.
     */
    protected ConcernedAdapter()
    {
        super((Activity) null, 0, null);
    }
}
