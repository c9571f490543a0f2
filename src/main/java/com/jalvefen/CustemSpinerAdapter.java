/*
 * Specializes AbstractSpinerAdapter for CustemObject items, passing only the context to its
 * constructor.
 */
package com.jalvefen;

import android.content.Context;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject>
{
    public CustemSpinerAdapter(Context context)
    {
        super(context);
    }
}
