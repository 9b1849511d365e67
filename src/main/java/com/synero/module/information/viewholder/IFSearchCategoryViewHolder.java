/*
 * Binds a search category row by writing item.searchBean's title into its only text view.
 * item.searchBean must be set, and a null title leaves the view empty.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.information.R;
import com.synero.module.information.model.NewsAndCardBean;

/**
 * 搜索分类
 */
public class IFSearchCategoryViewHolder extends EfficientViewHolder<NewsAndCardBean> {


    public IFSearchCategoryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, NewsAndCardBean item) {
        TextView tv_title = findViewByIdEfficient(R.id.tv_title_b);

        tv_title.setText(item.searchBean.getTitle());

    }
}
