/*
 * Sorts each NewsAndCardBean in a load-more feed into an int row type, and maps that type to a
 * holder class and a layout resource. getMItemViewType builds the type from the item's
 * newsOrcardOrAdType, or for news items from the number in newsBean.show_type. getViewHolderClass
 * and getMLayoutResId both switch on that type, first branching on the static
 * Constant.Style_Information_Flow and, for the home header, on InformationConstant.App_Show_Lines.
 * The two lookups read those statics on each call, so a holder and its layout match only while
 * those values stay the same. Types no branch knows fall back to IFShowStyle2S1ViewHolder and a
 * *_1_item layout.
 */
package com.synero.module.information.adapter;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.information.R;
import com.synero.module.information.constant.InformationConstant;
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.information.viewholder.IFMidAdViewHolder;
import com.synero.module.information.viewholder.IFSearchApplicationViewHolder;
import com.synero.module.information.viewholder.IFSearchCategoryViewHolder;
import com.synero.module.information.viewholder.IFShowStyle21SHomeHeaderViewHolder;
import com.synero.module.information.viewholder.IFShowStyle2S1ViewHolder;
import com.synero.module.information.viewholder.IFShowStyle2S3ViewHolder;
import com.synero.module.information.viewholder.IFShowStyle2SBigViewHolder;
import com.synero.module.information.viewholder.IFShowStyle2SCardViewHolder;
import com.synero.module.information.viewholder.IFShowStyle2SHomeHeaderViewHolder;
import com.synero.module.information.viewholder.IFShowStyle2SNewsHeaderAdViewHolder;
import com.synero.module.information.viewholder.IFShowStyle2SPlayerViewHolder;
import com.synero.module.information.viewholder.IFShowStyle2SSoftAdViewHolder;
import com.synero.module.information.viewholder.IFShowStyle2SWidthViewHolder;
import com.synero.module.information.viewholder.IFShowStyle3SCardViewHolder;
import com.synero.module.library.app.Constant;
import com.synero.module.library.base.LoadMoreRecycleAdapter;

import java.util.List;

/**
 * 信息流的RecyclerView Adapter
 */
public class IFRecycleAdapter extends LoadMoreRecycleAdapter<NewsAndCardBean> {

    /**
     * Types 1 to 7 are what a news item's show_type string parses to, so show_type "4" gives
     * VIEW_TYPE_BIG. Card items are also given 7 directly. VIEW_TYPE_3 holds 2 and keys the
     * *_2_3_* / *_3_3_* layouts and IFShowStyle2S3ViewHolder.
     */
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_3 = 2;
    public static final int VIEW_TYPE_WIDTH = 3;
    public static final int VIEW_TYPE_BIG = 4;
    public static final int VIEW_TYPE_PLAYER = 5;
    public static final int VIEW_TYPE_SOFT_AD = 6;
    public static final int VIEW_TYPE_CARD = 7;

    /**
     * These fixed types sit in the same int space as a parsed show_type, so a news item whose
     * show_type reads "91" or "100" is drawn as an ad or a middle ad. Each value must stay
     * distinct from 1 to 7 and from each other, or two row kinds share a holder and layout.
     */
    public static final int VIEW_TYPE_AD = 91;
    public static final int VIEW_TYPE_HOME_HEADER = 92;
    public static final int VIEW_TYPE_CATEGORY = 99;
    public static final int VIEW_TYPE_APPLICATION = 98;
    public static final int VIEW_MIDDLE_AD = 100;
    /**
     * The list goes straight to LoadMoreRecycleAdapter, which does the item lookup through
     * get(position) used below.
     */
    public IFRecycleAdapter(List<NewsAndCardBean> list) {
        super(list);
    }


    /**
     * Returns 0 when newsOrcardOrAdType is none of 1, 2, 3, 4, 98, 99 or 100, and also when
     * reading the item throws. Both lookups below have no case for 0, so such rows get the
     * fallback holder and layout.
     */
    @Override
    public int getMItemViewType(int position) {
        // 0 is the value kept when no branch matches or an exception is caught, since the catch
        // does not assign.
        int viewType = 0;

        try {
            // Kind 1 is a news item whose style comes from the feed data. Kinds 2, 3 and 4 are
            // renumbered to 7, 91 and 92. Kinds 98, 99 and 100 keep their own value as the type.
            if (get(position).newsOrcardOrAdType == 1) {

                // Integer.parseInt takes the whole string. For example, "3" gives VIEW_TYPE_WIDTH.
                // A null newsBean, a null show_type, or text such as "3a" throws and is caught,
                // leaving 0. A number outside 1 to 7 passes through unchanged and lands in a
                // default branch, or on a fixed type if it equals one.
                viewType = Integer.parseInt(get(position).newsBean.show_type);
            } else if (get(position).newsOrcardOrAdType == 2) {
                viewType = VIEW_TYPE_CARD;
            } else if (get(position).newsOrcardOrAdType == 3) {
                viewType = VIEW_TYPE_AD;
            } else if (get(position).newsOrcardOrAdType == 4) {
                viewType = VIEW_TYPE_HOME_HEADER;
            } else if (get(position).newsOrcardOrAdType == 98) {
                viewType = VIEW_TYPE_APPLICATION;
            } else if (get(position).newsOrcardOrAdType == 99) {
                viewType = VIEW_TYPE_CATEGORY;
            }else if (get(position).newsOrcardOrAdType == 100) {
                viewType = VIEW_MIDDLE_AD;
            }

        } catch (Exception e) {
            // Any exception is only printed, so a bad item still gets a row, with type 0, instead
            // of stopping the list.
            e.printStackTrace();
        }
        // Every path reaches this return, so the method always yields an int even for malformed
        // items.
        return viewType;
    }


    /**
     * 根据不同type 返回不同的ViewHolder
     */
    @Override
    public Class<? extends EfficientViewHolder<NewsAndCardBean>> getViewHolderClass(int newsType) {

        // Styles 1 and 2 and the default branch return the same holder for every type. Style 3
        // differs only for VIEW_TYPE_CARD. The style decides mostly the layout, chosen in
        // getMLayoutResId, not the holder class.
        switch (Constant.Style_Information_Flow) {

            // Each inner switch returns for every known type. A type it lacks, such as 0, reaches
            // the break and then the final return.
            case 1:
                switch (newsType) {
                    case VIEW_TYPE_1:
                        return IFShowStyle2S1ViewHolder.class;
                    case VIEW_TYPE_3:
                            return IFShowStyle2S3ViewHolder.class;
                    case VIEW_TYPE_WIDTH:
                        return IFShowStyle2SWidthViewHolder.class;
                    case VIEW_TYPE_BIG:
                        return IFShowStyle2SBigViewHolder.class;
                    case VIEW_TYPE_PLAYER:
                        return IFShowStyle2SPlayerViewHolder.class;

                    case VIEW_TYPE_SOFT_AD:
                        return IFShowStyle2SSoftAdViewHolder.class;
                    case VIEW_TYPE_CARD:
                        return IFShowStyle2SCardViewHolder.class;
                    case VIEW_TYPE_AD:

                       return IFShowStyle2SNewsHeaderAdViewHolder.class;
                    case VIEW_TYPE_HOME_HEADER:
                        // In style 1 this holder follows App_Show_Lines. The layout for this key
                        // also switches to if_style_21_home_header_item when App_Show_Lines is 2.
                        if(InformationConstant.App_Show_Lines==2){
                            return IFShowStyle21SHomeHeaderViewHolder.class;

                        }else{
                            return IFShowStyle2SHomeHeaderViewHolder.class;
                        }

                    // The search application, search category and middle ad types use the same
                    // holder in every style.
                    case VIEW_TYPE_APPLICATION:
                        return IFSearchApplicationViewHolder.class;
                    case VIEW_TYPE_CATEGORY:
                        return IFSearchCategoryViewHolder.class;
                    case VIEW_MIDDLE_AD:
                        return IFMidAdViewHolder.class;
                }
                // Only unmatched types come here, leaving the outer switch for the shared fallback
                // below.
                break;
            case 2:
                switch (newsType) {
                    case VIEW_TYPE_1:
                        return IFShowStyle2S1ViewHolder.class;
                    case VIEW_TYPE_3:
                            return IFShowStyle2S3ViewHolder.class;
                    case VIEW_TYPE_WIDTH:
                        return IFShowStyle2SWidthViewHolder.class;
                    case VIEW_TYPE_BIG:
                        return IFShowStyle2SBigViewHolder.class;
                    case VIEW_TYPE_PLAYER:
                        return IFShowStyle2SPlayerViewHolder.class;

                    case VIEW_TYPE_SOFT_AD:
                        return IFShowStyle2SSoftAdViewHolder.class;
                    case VIEW_TYPE_CARD:
                        return IFShowStyle2SCardViewHolder.class;
                    case VIEW_TYPE_AD:
                         return IFShowStyle2SNewsHeaderAdViewHolder.class;
                    case VIEW_TYPE_HOME_HEADER:
                        if(InformationConstant.App_Show_Lines==2){
                            return IFShowStyle21SHomeHeaderViewHolder.class;

                        }else{
                            return IFShowStyle2SHomeHeaderViewHolder.class;
                        }
                    case VIEW_TYPE_APPLICATION:
                        return IFSearchApplicationViewHolder.class;
                    case VIEW_TYPE_CATEGORY:
                        return IFSearchCategoryViewHolder.class;
                    case VIEW_MIDDLE_AD:
                        return IFMidAdViewHolder.class;
                }
                break;
            // In style 3, types 1 to 6 still use the style-2 holder classes while getMLayoutResId
            // gives them if_style_3_* layouts. Changes to those holders affect both layout
            // families.
            case 3:
                switch (newsType) {
                    case VIEW_TYPE_1:
                        return IFShowStyle2S1ViewHolder.class;
                    case VIEW_TYPE_3:
                            return IFShowStyle2S3ViewHolder.class;
                    case VIEW_TYPE_WIDTH:
                        return IFShowStyle2SWidthViewHolder.class;
                    case VIEW_TYPE_BIG:
                        return IFShowStyle2SBigViewHolder.class;
                    case VIEW_TYPE_PLAYER:
                        return IFShowStyle2SPlayerViewHolder.class;

                    case VIEW_TYPE_SOFT_AD:
                        return IFShowStyle2SSoftAdViewHolder.class;
                    case VIEW_TYPE_CARD:
                        // This is the only holder that depends on style 3, and it pairs with
                        // if_style_3_card_item in getMLayoutResId.
                        return IFShowStyle3SCardViewHolder.class;
                    case VIEW_TYPE_AD:
                            return IFShowStyle2SNewsHeaderAdViewHolder.class;
                    case VIEW_TYPE_HOME_HEADER:
                        if(InformationConstant.App_Show_Lines==2){
                            return IFShowStyle21SHomeHeaderViewHolder.class;

                        }else{
                            return IFShowStyle2SHomeHeaderViewHolder.class;
                        }
                    case VIEW_TYPE_APPLICATION:
                        return IFSearchApplicationViewHolder.class;
                    case VIEW_TYPE_CATEGORY:
                        return IFSearchCategoryViewHolder.class;
                    case VIEW_MIDDLE_AD:
                        return IFMidAdViewHolder.class;
                }
                break;
            // Any Style_Information_Flow value other than 1, 2 or 3 behaves like styles 1 and 2.
            default:
                switch (newsType) {
                    case VIEW_TYPE_1:
                        return IFShowStyle2S1ViewHolder.class;
                    case VIEW_TYPE_3:
                            return IFShowStyle2S3ViewHolder.class;
                    case VIEW_TYPE_WIDTH:
                        return IFShowStyle2SWidthViewHolder.class;
                    case VIEW_TYPE_BIG:
                        return IFShowStyle2SBigViewHolder.class;
                    case VIEW_TYPE_PLAYER:
                        return IFShowStyle2SPlayerViewHolder.class;

                    case VIEW_TYPE_SOFT_AD:
                        return IFShowStyle2SSoftAdViewHolder.class;
                    case VIEW_TYPE_CARD:
                        return IFShowStyle2SCardViewHolder.class;
                    case VIEW_TYPE_AD:
                        return IFShowStyle2SNewsHeaderAdViewHolder.class;
                    case VIEW_TYPE_HOME_HEADER:
                        if(InformationConstant.App_Show_Lines==2){
                            return IFShowStyle21SHomeHeaderViewHolder.class;

                        }else{
                            return IFShowStyle2SHomeHeaderViewHolder.class;
                        }
                    case VIEW_TYPE_APPLICATION:
                        return IFSearchApplicationViewHolder.class;
                    case VIEW_TYPE_CATEGORY:
                        return IFSearchCategoryViewHolder.class;
                    case VIEW_MIDDLE_AD:
                        return IFMidAdViewHolder.class;
                }
                break;
        }

        // The fallback for unmatched types, such as the 0 from a failed parse, in every style.
        return IFShowStyle2S1ViewHolder.class;
    }

    /**
     * 根据不同type  返回不同的 R.layout.xxxx
     */
    @Override
    protected int getMLayoutResId(int newsType) {
        // Only style 3 has its own layouts for types 1 to 7. Ads, the home header and the search
        // and middle ad rows use the same resources in all styles, including the App_Show_Lines
        // choice between the two home header layouts.
        switch (Constant.Style_Information_Flow) {

            case 1:
                // Layouts here must stay paired with the holder classes picked for the same style
                // and type in getViewHolderClass, because the two are chosen separately.
                switch (newsType) {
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
                    case VIEW_TYPE_CARD:
                        return R.layout.if_style_2_card_item;
                    case VIEW_TYPE_AD:
                        return R.layout.if_style_ad_item;
                    case VIEW_TYPE_HOME_HEADER:
                        // Mirrors the App_Show_Lines test in getViewHolderClass. If the value is
                        // 2, both calls pick the 21 variants. Any other value picks the 2
                        // variants.
                        if(InformationConstant.App_Show_Lines==2){
                            return R.layout.if_style_21_home_header_item;

                        }else{
                            return R.layout.if_style_2_home_header_item;
                        }
                    case VIEW_TYPE_APPLICATION:
                        return R.layout.if_search_application_item;
                    case VIEW_TYPE_CATEGORY:
                        return R.layout.if_search_category_item;
                    case VIEW_MIDDLE_AD:
                        return R.layout.if_middle_ad;
                }
                // Unmatched types leave the outer switch and get if_style_2_1_item from the final
                // return.
                break;
            case 2:
                switch (newsType) {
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
                    case VIEW_TYPE_CARD:
                        return R.layout.if_style_2_card_item;
                    case VIEW_TYPE_AD:
                        return R.layout.if_style_ad_item;
                    case VIEW_TYPE_HOME_HEADER:
                        if(InformationConstant.App_Show_Lines==2){
                            return R.layout.if_style_21_home_header_item;

                        }else{
                            return R.layout.if_style_2_home_header_item;
                        }
                    case VIEW_TYPE_APPLICATION:
                        return R.layout.if_search_application_item;
                    case VIEW_TYPE_CATEGORY:
                        return R.layout.if_search_category_item;
                    case VIEW_MIDDLE_AD:
                        return R.layout.if_middle_ad;
                }
                break;
            // Unlike the other branches, this inner switch has a default and no break. Every path
            // returns before the next case label, so style 3 never falls into the default style.
            case 3:
                switch (newsType) {
                    case VIEW_TYPE_1:
                        // This is read by IFShowStyle2S1ViewHolder, the same class that reads
                        // if_style_2_1_item in the other styles.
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
                    // This is the one layout in style 3 whose holder, IFShowStyle3SCardViewHolder,
                    // is also specific to style 3.
                    case VIEW_TYPE_CARD:
                        return R.layout.if_style_3_card_item;
                    case VIEW_TYPE_AD:
                        return R.layout.if_style_ad_item;
                    case VIEW_TYPE_HOME_HEADER:
                        if(InformationConstant.App_Show_Lines==2){
                            return R.layout.if_style_21_home_header_item;

                        }else{
                            return R.layout.if_style_2_home_header_item;
                        }
                    case VIEW_TYPE_APPLICATION:
                        return R.layout.if_search_application_item;
                    case VIEW_TYPE_CATEGORY:
                        return R.layout.if_search_category_item;
                    case VIEW_MIDDLE_AD:
                        return R.layout.if_middle_ad;
                    // An unmatched type in style 3, such as 0, gets the style-3 single item
                    // layout, while getViewHolderClass still returns IFShowStyle2S1ViewHolder for
                    // it.
                    default:
                        return R.layout.if_style_3_1_item;
                }
            // Any other style value falls back to the style-2 layouts, matching the default branch
            // of getViewHolderClass.
            default:
                switch (newsType) {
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
                    case VIEW_TYPE_CARD:
                        return R.layout.if_style_2_card_item;
                    case VIEW_TYPE_AD:
                        return R.layout.if_style_ad_item;
                    case VIEW_TYPE_HOME_HEADER:
                        if(InformationConstant.App_Show_Lines==2){
                            return R.layout.if_style_21_home_header_item;

                        }else{
                            return R.layout.if_style_2_home_header_item;
                        }

                    case VIEW_TYPE_APPLICATION:
                        return R.layout.if_search_application_item;
                    case VIEW_TYPE_CATEGORY:
                        return R.layout.if_search_category_item;
                    case VIEW_MIDDLE_AD:
                        return R.layout.if_middle_ad;
                }
                break;
        }
        // Reached by unmatched types in styles 1 and 2 and in the default branch. Style 3 never
        // gets here because its switch always returns.
        return R.layout.if_style_2_1_item;
    }


}
