package com.synero.module.citycenter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.citycenter.R;
import com.synero.module.citycenter.adapter.IconAdapter;
import com.synero.module.citycenter.bean.CityItem;

public class CityServiceHotIconViewHolder extends EfficientViewHolder<CityItem> {

    public CityServiceHotIconViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CityItem t) {
        GridView gridView = (GridView) findViewByIdEfficient(R.id.gridView);
        TextView hotTitleTv = findViewByIdEfficient(R.id.hotTitle_text);

        // With no hot data the recycled title and grid keep their previous contents.
        if(t.hot == null)
            return;
        // An empty title is shown as a single space instead of empty text.
        hotTitleTv.setText(TextUtils.isEmpty(t.hot.getTitle()) ? " " : t.hot.getTitle());
        gridView.setAdapter(new IconAdapter(context, t.hot.getItems()));
    }
}
