/*
 * Maps each row of the activity home list to a view holder class and a layout, based on the row's
 * type field. getItemViewType reads the type stored on each ActivityEntity. The base
 * LoadMoreRecycleAdapter passes that number back into getViewHolderClass and getMLayoutResId, so
 * the two switches must stay in step for every type. The four constants are the values the
 * fragment writes into ActivityEntity.type, and any other number falls back to the plain list item
 * holder and layout.
 */
package com.synero.module.saasactivity.adapter;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.saasactivity.R;
import com.synero.module.saasactivity.entity.ActivityEntity;
import com.synero.module.saasactivity.viewHolder.MainListAdViewHolder;
import com.synero.module.saasactivity.viewHolder.MainListConditionViewHolder;
import com.synero.module.saasactivity.viewHolder.MainListItemViewHolder;
import com.synero.module.saasactivity.viewHolder.MainListOnlyItemViewHolder;

import java.util.List;

public class ListRecyclerAdapter extends LoadMoreRecycleAdapter<ActivityEntity> {
    /** 广告 */
    public static final int VIEW_TYPE_AD = 0;
    /** 条件选择 */
    public static final int VIEW_TYPE_CONDITION = 1;
    /** 列表 */
    public static final int VIEW_TYPE_LIST = 2;
    /** 单行展示列表 */
    public static final int VIEW_TYPE_LIST_ONLY = 3;

    public ListRecyclerAdapter(List<ActivityEntity> content) {
        super(content);
    }

    @Override
    public Class<? extends EfficientViewHolder<? extends ActivityEntity>> getViewHolderClass(int i) {
        // Example: a row with type 3 gets MainListOnlyItemViewHolder here and
        // activity_fragment_main_list_item_only below, while a row with type 7 gets the list item
        // holder and layout.
        switch (i) {
            case VIEW_TYPE_AD:
                return  MainListAdViewHolder.class;
            case VIEW_TYPE_CONDITION:
                return  MainListConditionViewHolder.class;
            case VIEW_TYPE_LIST:
                return  MainListItemViewHolder.class;
            case VIEW_TYPE_LIST_ONLY:
                return  MainListOnlyItemViewHolder.class;
            default:
                return MainListItemViewHolder.class;
        }
    }


    @Override
    protected int getMLayoutResId(int i) {
        switch (i) {
            case VIEW_TYPE_AD:
                return R.layout.activity_ad_item;
            case VIEW_TYPE_CONDITION:
                return  R.layout.activity_fragment_main_list_condition;
            case VIEW_TYPE_LIST:
                return  R.layout.activity_fragment_main_list_item;
            case VIEW_TYPE_LIST_ONLY:
                return  R.layout.activity_fragment_main_list_item_only;
            default:
                return R.layout.activity_fragment_main_list_item;
        }
    }

    @Override
    protected int getMItemViewType(int i) {
        // Adds nothing to the base behaviour; the view type of a row comes from the
        // getItemViewType override below.
        return super.getMItemViewType(i);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read straight from the row's data, so every ActivityEntity added here needs
        // one of the constants above or it is drawn as a list item.
        return get(position).type;
    }
}
