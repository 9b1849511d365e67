/*
 * Chooses how to draw card news items. A list with exactly one card uses that card's server-sent
 * show_type as the view type, while any other list draws every row in the multi-item news style.
 * getMItemViewType, getViewHolderClass and getMLayoutResId are tied together by the shared type
 * constants, which map each type to both a holder class and a layout for the
 * LoadMoreRecycleAdapter base.
 */
package com.synero.module.information.adapter;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.information.R;
import com.synero.module.information.model.CardInfoBean;
import com.synero.module.information.viewholder.IFCardShowStyle2S1ViewHolder;
import com.synero.module.information.viewholder.IFCardShowStyle2S3ViewHolder;
import com.synero.module.information.viewholder.IFCardShowStyle2SBigViewHolder;
import com.synero.module.information.viewholder.IFCardShowStyle2SPlayerViewHolder;
import com.synero.module.information.viewholder.IFCardShowStyle2SWidthViewHolder;
import com.synero.module.information.viewholder.IFCardShowStyle3SNewsItemViewHolder;
import com.synero.module.library.base.LoadMoreRecycleAdapter;

import java.util.List;

public class IFCardNewsRecycleAdapter extends LoadMoreRecycleAdapter<CardInfoBean> {

    public static final int VIEW_TYPE_1 = 1;//1
    public static final int VIEW_TYPE_3 = 2;//3
    public static final int VIEW_TYPE_WIDTH = 3;//左右半图
    public static final int VIEW_TYPE_BIG = 4;//大图
    public static final int VIEW_TYPE_PLAYER = 5;//播放

    public static final int List_Size_S3_More = 302;//多条数据样式

    /**
     * The same list reference is passed to the base, and getMItemViewType reads its current size
     * on every call.
     */
    public List<CardInfoBean> beanList;


    public IFCardNewsRecycleAdapter(List<CardInfoBean> list) {
        super(list);
        this.beanList = list;

    }


    @Override
    public int getMItemViewType(int position) {
        // The position argument is not used. With one card the type comes from that card, so a
        // show_type of "4" gives VIEW_TYPE_BIG, and a null or non-numeric show_type falls back to
        // VIEW_TYPE_1. An empty list takes the multi-item branch.
        if (beanList.size() == 1) {
            try {
                return Integer.parseInt(beanList.get(0).show_type);//showtype 服务器
            } catch (Exception e) {
                return VIEW_TYPE_1;
            }
        } else {
            return List_Size_S3_More;//多条数据样式
        }
    }

    @Override
    public Class<? extends EfficientViewHolder<CardInfoBean>> getViewHolderClass(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_1:
                return IFCardShowStyle2S1ViewHolder.class;
            case VIEW_TYPE_3:
                return IFCardShowStyle2S3ViewHolder.class;
            case VIEW_TYPE_WIDTH:
                return IFCardShowStyle2SWidthViewHolder.class;
            case VIEW_TYPE_BIG:
                return IFCardShowStyle2SBigViewHolder.class;
            case VIEW_TYPE_PLAYER:
                return IFCardShowStyle2SPlayerViewHolder.class;
            case List_Size_S3_More:
                return IFCardShowStyle3SNewsItemViewHolder.class;
            // Numbers outside the known types, such as a show_type of "9", get the single-image
            // holder.
            default:
                return IFCardShowStyle2S1ViewHolder.class;
        }
    }

    @Override
    protected int getMLayoutResId(int viewType) {

        switch (viewType) {

            case VIEW_TYPE_1:
                return R.layout.if_style_2_1_item;
            case VIEW_TYPE_3:
                return R.layout.if_style_2_3_item;
            case VIEW_TYPE_WIDTH:
                return R.layout.if_style_2_width_item;//左右结构
            case VIEW_TYPE_BIG:
                return R.layout.if_style_2_big_item;//大图
            case VIEW_TYPE_PLAYER:
                return R.layout.if_style_2_player_item;//播放
            case List_Size_S3_More:
                return R.layout.if_style_3_card_news_item;//多条数据样式

        }
        // Any other type, such as 9, gets the if_style_3_1_item layout.
        return R.layout.if_style_3_1_item;
    }
}
