/*
 * Maps each CardInfoBean in a load-more list to a card view holder and a layout, based on the
 * bean's show_type and the app-wide Constant.Style_Information_Flow. getMItemViewType turns
 * show_type into an int from 1 to 7, or into 0 when it cannot be parsed. getViewHolderClass and
 * getMLayoutResId match their int argument against the same VIEW_TYPE constants. The holder chosen
 * is the same under every style, but the layout set differs: style 3 picks if_style_3 layouts, and
 * styles 1, 2 and any other value pick if_style_2 ones. Unknown codes fall back to the single-item
 * holder and layout.
 */
package com.synero.module.information.adapter;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.information.R;
import com.synero.module.information.model.CardInfoBean;
import com.synero.module.information.viewholder.IFCardShowStyle2S1ViewHolder;
import com.synero.module.information.viewholder.IFCardShowStyle2S3ViewHolder;
import com.synero.module.information.viewholder.IFCardShowStyle2SBigViewHolder;
import com.synero.module.information.viewholder.IFCardShowStyle2SNoticeViewHolder;
import com.synero.module.information.viewholder.IFCardShowStyle2SPlayerViewHolder;
import com.synero.module.information.viewholder.IFCardShowStyle2SSoftAdViewHolder;
import com.synero.module.information.viewholder.IFCardShowStyle2SWidthViewHolder;
import com.synero.module.library.app.Constant;
import com.synero.module.library.base.LoadMoreRecycleAdapter;

import java.util.List;

/**
 * Keeps no item state of its own beyond tagString; item data lives in the list handed to the
 * LoadMoreRecycleAdapter constructor and is read back through get(position).
 */
public class IFCardRecycleAdapter  extends LoadMoreRecycleAdapter<CardInfoBean> {

    /**
     * The codes are the numeric form of CardInfoBean.show_type: "1" gives VIEW_TYPE_1, "2" gives
     * VIEW_TYPE_3, and so on up to "7" for VIEW_TYPE_NOTICE. A new code needs a case in both
     * switch tables below to get its own holder and layout instead of the single-item fallback.
     */
    public static final int VIEW_TYPE_1  = 1;
    public static final int VIEW_TYPE_3 = 2;
    public static final int VIEW_TYPE_WIDTH = 3;
    public static final int VIEW_TYPE_BIG = 4;
    public static final int VIEW_TYPE_PLAYER = 5;
    public static final int VIEW_TYPE_SOFT_AD = 6;
    public static final int VIEW_TYPE_NOTICE = 7;

    /**
     * Empty unless the two-argument constructor sets it; it is public, so callers may also assign
     * it directly.
     */
    public String tagString = "";

    /**
     * The tag is stored exactly as given, null included.
     */
    public IFCardRecycleAdapter(String tagString, List<CardInfoBean> data) {
        super(data);
        this.tagString  =  tagString;
    }

    /**
     * tagString keeps its empty default.
     */
    public IFCardRecycleAdapter( List<CardInfoBean> data) {
        super(data);
    }

    /**
     * Each item's code comes only from its own show_type, so one item's type never depends on its
     * neighbours.
     */
    @Override
    public int getMItemViewType(int position) {
        int viewType = 0;
        try {
            // show_type must be a decimal string; for example "4" parses to 4, which both tables
            // map to the big-card holder and layouts.
            viewType = Integer.parseInt(get(position).show_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewType;
    }

    @Override
    public Class<? extends EfficientViewHolder<CardInfoBean>> getViewHolderClass(int position) {

        // Every style branch returns the same holder class for each code, so in this method the
        // style value has no effect on the result; only getMLayoutResId varies with style.
        switch (Constant.Style_Information_Flow) {
            case 1:
                switch (position) {
                    case IFCardRecycleAdapter.VIEW_TYPE_1:
                        return IFCardShowStyle2S1ViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_3:
                        return IFCardShowStyle2S3ViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_WIDTH:
                        return IFCardShowStyle2SWidthViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_BIG:
                        return IFCardShowStyle2SBigViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_PLAYER:
                        return IFCardShowStyle2SPlayerViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_SOFT_AD:
                        return IFCardShowStyle2SSoftAdViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_NOTICE:
                        return IFCardShowStyle2SNoticeViewHolder.class;
                    // Takes 0 from a failed parse and any other code, such as show_type "9",
                    // giving them the single-item holder.
                    default:
                        return IFCardShowStyle2S1ViewHolder.class;
                }
            case 2:
                switch (position) {
                    case IFCardRecycleAdapter.VIEW_TYPE_1:
                        return IFCardShowStyle2S1ViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_3:
                        return IFCardShowStyle2S3ViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_WIDTH:
                        return IFCardShowStyle2SWidthViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_BIG:
                        return IFCardShowStyle2SBigViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_PLAYER:
                        return IFCardShowStyle2SPlayerViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_SOFT_AD:
                        return IFCardShowStyle2SSoftAdViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_NOTICE:
                        return IFCardShowStyle2SNoticeViewHolder.class;
                    default:
                        return IFCardShowStyle2S1ViewHolder.class;
                }
            case 3:
                switch (position) {
                    case IFCardRecycleAdapter.VIEW_TYPE_1:
                        return IFCardShowStyle2S1ViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_3:
                        return IFCardShowStyle2S3ViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_WIDTH:
                        return IFCardShowStyle2SWidthViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_BIG:
                        return IFCardShowStyle2SBigViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_PLAYER:
                        return IFCardShowStyle2SPlayerViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_SOFT_AD:
                        return IFCardShowStyle2SSoftAdViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_NOTICE:
                        return IFCardShowStyle2SNoticeViewHolder.class;
                    default:
                        return IFCardShowStyle2S1ViewHolder.class;
                }
            // Any style value other than 1, 2 or 3 still gets the same mapping, so an unexpected
            // style never leaves a code without a holder.
            default:
                switch (position) {
                    case IFCardRecycleAdapter.VIEW_TYPE_1:
                        return IFCardShowStyle2S1ViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_3:
                        return IFCardShowStyle2S3ViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_WIDTH:
                        return IFCardShowStyle2SWidthViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_BIG:
                        return IFCardShowStyle2SBigViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_PLAYER:
                        return IFCardShowStyle2SPlayerViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_SOFT_AD:
                        return IFCardShowStyle2SSoftAdViewHolder.class;
                    case IFCardRecycleAdapter.VIEW_TYPE_NOTICE:
                        return IFCardShowStyle2SNoticeViewHolder.class;
                    default:
                        return IFCardShowStyle2S1ViewHolder.class;
                }

        }

    }
    /**
     * Keep each case in step with getViewHolderClass, since both switch on the same type codes.
     */
    @Override
    protected int getMLayoutResId(int position) {

        // Styles 1, 2 and the default branch return identical if_style_2 layouts; only style 3
        // switches to the if_style_3 set.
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

                    case VIEW_TYPE_SOFT_AD:
                        return R.layout.if_style_2_soft_ad_item;
                    case VIEW_TYPE_NOTICE:
                        return R.layout.if_style_2_notice_item;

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

                    case VIEW_TYPE_SOFT_AD:
                        return R.layout.if_style_2_soft_ad_item;
                    case VIEW_TYPE_NOTICE:
                        return R.layout.if_style_2_notice_item;

                    default:
                        return R.layout.if_style_2_1_item;
                }
            // Example: with style 3, code 3 returns if_style_3_width_item, while style 1 with the
            // same code returns if_style_2_width_item.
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

                    case VIEW_TYPE_SOFT_AD:
                        return R.layout.if_style_3_soft_ad_item;
                    case VIEW_TYPE_NOTICE:
                        // Notice cards reuse the style-2 notice layout even under style 3.
                        return R.layout.if_style_2_notice_item;
                    // Unknown codes, including 0, fall back to the style-3 single-item layout
                    // here, not the style-2 one used by the other branches.
                    default:
                        return R.layout.if_style_3_1_item;
                }

            // Same table as styles 1 and 2, so an unexpected style value still yields a valid
            // layout.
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

                    case VIEW_TYPE_SOFT_AD:
                        return R.layout.if_style_2_soft_ad_item;
                    case VIEW_TYPE_NOTICE:
                        return R.layout.if_style_2_notice_item;

                    default:
                        return R.layout.if_style_2_1_item;
                }

        }

    }
}
