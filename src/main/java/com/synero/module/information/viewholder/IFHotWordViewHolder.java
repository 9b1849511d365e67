/*
 * Renders a numbered hot-search entry from a HotWordBean and colours the rank number by position.
 * The first three positions each get their own colour, and every later position shares one colour.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.information.R;
import com.synero.module.information.model.HotWordBean;

/**
 * 热搜
 */
public class IFHotWordViewHolder extends EfficientViewHolder<HotWordBean> {


    public IFHotWordViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, HotWordBean item) {
        TextView tvPosition = findViewByIdEfficient(R.id.pos_text);
        TextView tvContent = findViewByIdEfficient(R.id.content_text);

        Log.e("HotWordViewHolder", "HotWordViewHolder" + item);
        // pos is zero-based. pos + 1 is added as an int before the "." is appended, so pos 0 shows
        // "1." and pos 9 shows "10.". Title and number are set the same way in every branch; only
        // the colour differs.
        switch (item.pos) {
            case 0:
                tvPosition.setText(item.pos + 1 + ".");
                tvContent.setText(item.title);
                tvPosition.setTextColor(Color.parseColor("#FF6666"));
                break;
            case 1:
                tvPosition.setText(item.pos + 1 + ".");
                tvContent.setText(item.title);
                tvPosition.setTextColor(Color.parseColor("#FBAF4F"));
                break;
            case 2:
                tvPosition.setText(item.pos + 1 + ".");
                tvContent.setText(item.title);
                tvPosition.setTextColor(Color.parseColor("#FFDE4C"));
                break;
            default:
                tvPosition.setText(item.pos + 1 + ".");
                tvContent.setText(item.title);
                tvPosition.setTextColor(Color.parseColor("#E0E0E0"));
                break;
        }

    }
}
