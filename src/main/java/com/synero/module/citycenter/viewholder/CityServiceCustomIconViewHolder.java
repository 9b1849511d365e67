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

/**
 * 城市服务 自定义
 */

public class CityServiceCustomIconViewHolder extends EfficientViewHolder<CityItem> {
    public CityServiceCustomIconViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CityItem t) {
        GridView customGv = findViewByIdEfficient(R.id.customGridView);
        TextView customTitleTv = findViewByIdEfficient(R.id.customTitle_text);

        if(t.custom == null)
            return;
        // A blank title falls back to a single space rather than empty text.
        customTitleTv.setText(TextUtils.isEmpty(t.custom.getTitle()) ? " " : t.custom.getTitle());
        // A null custom skips this, leaving the recycled title and grid unchanged.
        customGv.setAdapter(new IconAdapter(context, t.custom.getItems()));

    }
}
