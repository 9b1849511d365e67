/*
 * Binds a row that shows only the title of the model's topics section, and leaves the row
 * untouched when that section is missing.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.ShaiBarHomeTypeBean;

public class ShaiBarbbsTop3ViewHolder extends EfficientViewHolder<ShaiBarHomeTypeBean> {

    public ShaiBarbbsTop3ViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(final Context context, ShaiBarHomeTypeBean model) {

        final ShaiBarHomeTypeBean.HuatiBean huatiBean = model.getTopics();
        // Nothing is cleared or hidden on null, so the title keeps the text from the previous
        // bind.
        if (huatiBean == null) {
            return;
        }

        TextView tv_title = (TextView) findViewByIdEfficient(R.id.tv_title);
        tv_title.setText(huatiBean.getTitle());


    }
}
