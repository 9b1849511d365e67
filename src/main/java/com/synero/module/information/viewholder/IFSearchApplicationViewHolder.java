/*
 * Binds a search result for an application. The title, info text and picture all come from
 * item.searchBean, which must be non-null, and the picture is loaded through ImageUtil with
 * m_default_circle passed as its default resource.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.information.R;
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.library.util.ImageUtil;

/**
 * 搜索应用
 */
public class IFSearchApplicationViewHolder extends EfficientViewHolder<NewsAndCardBean> {


    public IFSearchApplicationViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, NewsAndCardBean item) {
        TextView tv_title = findViewByIdEfficient(R.id.tv_title_a);
        TextView tv_info = findViewByIdEfficient(R.id.tv_info_a);
        ImageView iv_pic = findViewByIdEfficient(R.id.iv_pic_a);

        // No empty checks are made, so a null title or info clears the text view rather than
        // hiding it.
        tv_title.setText(item.searchBean.getTitle());
        tv_info.setText(item.searchBean.getInfo());
        ImageUtil.getInstance().displayImage(context, iv_pic, item.searchBean.getPic(), R.drawable.m_default_circle);
    }
}
