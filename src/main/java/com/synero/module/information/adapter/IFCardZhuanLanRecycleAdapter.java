/*
 * Supplies holder classes and layouts for a card list whose type is decided for the list as a
 * whole rather than per item. getMItemViewType ignores its position and reads beanList, the same
 * list given to the base adapter. A single-item list uses that item's show_type; a longer list
 * whose second item has show_type "203" becomes 203; anything else becomes 202. getViewHolderClass
 * maps the code to a holder the same way under every style, while getMLayoutResId picks layouts by
 * Constant.Style_Information_Flow and keeps the two column layouts for 202 and 203 fixed across
 * styles.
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
import com.synero.module.information.viewholder.IFCardShowStyle2SZhuanLan16b9ItemViewHolder;
import com.synero.module.information.viewholder.IFCardShowStyle2SZhuanLanItemViewHolder;
import com.synero.module.library.app.Constant;
import com.synero.module.library.base.LoadMoreRecycleAdapter;

import java.util.List;

public class IFCardZhuanLanRecycleAdapter  extends LoadMoreRecycleAdapter<CardInfoBean> {

    /**
     * Holds the constructor's list itself, not a copy, so changes a caller makes to that list
     * change what getMItemViewType returns on its next call; being public, it can also be
     * reassigned to another list.
     */
    public List<CardInfoBean> beanList;
    public static final int VIEW_TYPE_1        = 1;
    public static final int VIEW_TYPE_3    = 2;
    public static final int VIEW_TYPE_WIDTH    = 3;
    public static final int VIEW_TYPE_BIG  = 4;
    public static final int VIEW_TYPE_PLAYER  = 5;
    /**
     * 202 and 203 lie outside the 1 to 5 range of the card codes; a single item whose show_type is
     * "202" or "203" still parses straight to one of them.
     */
    public static final int List_Size_S2_More  = 202;
    public static final int List_Size_S2_More_16b9  = 203;

    /**
     * Empty unless set by the two-argument constructor.
     */
    public String tagString = "";

    public IFCardZhuanLanRecycleAdapter(String tagString ,List<CardInfoBean> data) {
        super(data);
        beanList = data;
        this.tagString  =  tagString;
    }

    /**
     * tagString stays empty.
     */
    public IFCardZhuanLanRecycleAdapter( List<CardInfoBean> data) {
        super(data);
        beanList = data;
    }

    @Override
    public int getMItemViewType(int position) {
        int viewType = 1;

        // Every position gets the same answer. Example: a list holding one bean with show_type "4"
        // gives 4, which selects the big-card holder and layout.
        if (beanList.size() == 1) {
            try {
                viewType =  Integer.parseInt(beanList.get(0).show_type);
            } catch (Exception e) {
                // A null or non-numeric show_type on the only item falls back to type 1.
                return 1;
            }
        } else if (beanList.size() > 1 && "203".equals(beanList.get(1).show_type)) {
            // Only the second item (index 1) is checked: beans with show_types "1", "203", "1"
            // make the list 203, but "203", "1", "1" makes it 202.
            return 203;
        } else {
            // Reached for lists longer than one whose second item is not "203", and also for an
            // empty list, which becomes 202 as well.
            viewType = 202;
        }
        return viewType;
    }

    @Override
    public Class<? extends EfficientViewHolder<CardInfoBean>> getViewHolderClass(int position) {
        // No style switch here; the style affects only the layout chosen below.
        switch (position) {
            case IFCardZhuanLanRecycleAdapter.VIEW_TYPE_1:
                return IFCardShowStyle2S1ViewHolder.class;
            case IFCardZhuanLanRecycleAdapter.VIEW_TYPE_3:
                return IFCardShowStyle2S3ViewHolder.class;
            case IFCardZhuanLanRecycleAdapter.VIEW_TYPE_WIDTH:
                return IFCardShowStyle2SWidthViewHolder.class;
            case IFCardZhuanLanRecycleAdapter.VIEW_TYPE_BIG:
                return IFCardShowStyle2SBigViewHolder.class;
            case IFCardZhuanLanRecycleAdapter.VIEW_TYPE_PLAYER:
                return IFCardShowStyle2SPlayerViewHolder.class;
            case IFCardZhuanLanRecycleAdapter.List_Size_S2_More:
                return IFCardShowStyle2SZhuanLanItemViewHolder.class;
            case IFCardZhuanLanRecycleAdapter.List_Size_S2_More_16b9:
                return IFCardShowStyle2SZhuanLan16b9ItemViewHolder.class;
            // Codes 6 and 7 and any other unlisted value fall back to the single-item holder.
            default:
                return IFCardShowStyle2S1ViewHolder.class;

        }
    }

    @Override
    protected int getMLayoutResId(int position) {
        // Styles 1, 2 and the default share the if_style_2 layouts; style 3 swaps in if_style_3
        // versions for codes 1 to 5.
        switch (Constant.Style_Information_Flow) {
            case 1:
                switch (position) {
                    case VIEW_TYPE_1:
                        return R.layout.if_style_2_1_item;
                    case VIEW_TYPE_3:
                        return R.layout.if_style_2_3_item;
                    case VIEW_TYPE_WIDTH:
                        return R.layout.if_style_2_width_item;
                    case VIEW_TYPE_BIG:
                        return R.layout.if_style_2_big_item;
                    case VIEW_TYPE_PLAYER:
                        return R.layout.if_style_2_player_item;
                    case IFCardZhuanLanRecycleAdapter.List_Size_S2_More:
                        return R.layout.if_style_2_card_zhuanlan_item;
                    case IFCardZhuanLanRecycleAdapter.List_Size_S2_More_16b9:
                        return R.layout.if_style_2_card_zhuanlan_16b9_item;
                    default:
                        return R.layout.if_style_2_1_item;
                }
            case 2:
                switch (position) {
                    case VIEW_TYPE_1:
                        return R.layout.if_style_2_1_item;
                    case VIEW_TYPE_3:
                        return R.layout.if_style_2_3_item;
                    case VIEW_TYPE_WIDTH:
                        return R.layout.if_style_2_width_item;
                    case VIEW_TYPE_BIG:
                        return R.layout.if_style_2_big_item;
                    case VIEW_TYPE_PLAYER:
                        return R.layout.if_style_2_player_item;
                    case IFCardZhuanLanRecycleAdapter.List_Size_S2_More:
                        return R.layout.if_style_2_card_zhuanlan_item;
                    case IFCardZhuanLanRecycleAdapter.List_Size_S2_More_16b9:
                        return R.layout.if_style_2_card_zhuanlan_16b9_item;
                    default:
                        return R.layout.if_style_2_1_item;
                }
            case 3:
                switch (position) {
                    case VIEW_TYPE_1:
                        return R.layout.if_style_3_1_item;
                    case VIEW_TYPE_3:
                        return R.layout.if_style_3_3_item;
                    case VIEW_TYPE_WIDTH:
                        return R.layout.if_style_3_width_item;
                    case VIEW_TYPE_BIG:
                        return R.layout.if_style_3_big_item;
                    case VIEW_TYPE_PLAYER:
                        return R.layout.if_style_3_player_item;
                    // The column layouts stay if_style_2 even under style 3, so 202 and 203 look
                    // the same in every style.
                    case IFCardZhuanLanRecycleAdapter.List_Size_S2_More:
                        return R.layout.if_style_2_card_zhuanlan_item;
                    case IFCardZhuanLanRecycleAdapter.List_Size_S2_More_16b9:
                        return R.layout.if_style_2_card_zhuanlan_16b9_item;
                    default:
                        // Unknown codes fall back to the style-3 single-item layout in this
                        // branch.
                        return R.layout.if_style_3_1_item;
                }

            default:
                switch (position) {
                    case VIEW_TYPE_1:
                        return R.layout.if_style_2_1_item;
                    case VIEW_TYPE_3:
                        return R.layout.if_style_2_3_item;
                    case VIEW_TYPE_WIDTH:
                        return R.layout.if_style_2_width_item;
                    case VIEW_TYPE_BIG:
                        return R.layout.if_style_2_big_item;
                    case VIEW_TYPE_PLAYER:
                        return R.layout.if_style_2_player_item;
                    case IFCardZhuanLanRecycleAdapter.List_Size_S2_More:
                        return R.layout.if_style_2_card_zhuanlan_item;
                    case IFCardZhuanLanRecycleAdapter.List_Size_S2_More_16b9:
                        return R.layout.if_style_2_card_zhuanlan_16b9_item;
                    default:
                        return R.layout.if_style_2_1_item;
                }

        }
    }
}
