/*
 * Binds a CityItem's areas section to a list row: the section title goes into a text view and its
 * items fill a grid through an AreasAdapter.
 */
package com.synero.module.citycenter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.citycenter.R;
import com.synero.module.citycenter.adapter.AreasAdapter;
import com.synero.module.citycenter.bean.CityItem;
import com.synero.module.library.widget.MyGridView;

/**
 * 生活圈 ViewHolder
 */
public class CityAreasViewHolder extends EfficientViewHolder<CityItem> {
    public CityAreasViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CityItem t) {
        TextView tv_title_name = findViewByIdEfficient(R.id.tvTitleName);
        MyGridView myGridView = findViewByIdEfficient(R.id.areaGridView);

        // Rows without an areasBean are skipped, so neither the title nor the grid is set.
        if(t.areasBean == null)
            return;
        tv_title_name.setText(t.areasBean.getTitle());
        // A new adapter is built on each bind and replaces the grid's previous one.
        myGridView.setAdapter(new AreasAdapter(context, t.areasBean.getItems()));
    }
}
