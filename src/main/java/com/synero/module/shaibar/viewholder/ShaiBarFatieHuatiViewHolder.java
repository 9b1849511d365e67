/*
 * Holds the tag TextView of one category row in a list, looked up once when the holder is created.
 */
package com.synero.module.shaibar.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synero.module.shaibar.R;

/**
 * 分类
 */
public class ShaiBarFatieHuatiViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_tag;
    public ShaiBarFatieHuatiViewHolder(View view) {
        super(view);
        tv_tag = (TextView) view.findViewById(R.id.tv_tag);
    }
}
