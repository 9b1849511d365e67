/*
 * Binds a CityItem's district section to a grid, building a DistrictAdapter from the section's
 * items, with no title.
 */
package com.synero.module.citycenter.viewholder;

import android.content.Context;
import android.view.View;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.citycenter.R;
import com.synero.module.citycenter.adapter.DistrictAdapter;
import com.synero.module.citycenter.bean.CityItem;
import com.synero.module.library.widget.MyGridView;

/**
 * 辖区 ViewHolder
 */
public class CityDistrictViewHolder extends EfficientViewHolder<CityItem> {
    public CityDistrictViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CityItem t) {
        MyGridView myGridView = findViewByIdEfficient(R.id.districtGridView);

        // A null areasBean leaves the grid untouched.
        if(t.areasBean == null)
            return;
        // The adapter is rebuilt on every bind.
        myGridView.setAdapter(new DistrictAdapter(context, t.areasBean.getItems()));
    }
}
