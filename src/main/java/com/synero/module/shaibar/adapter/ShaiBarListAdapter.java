/*
 * Chooses the row holder and layout for each ShaiBarItem by parsing its string show_type. Type 3
 * is a main topic, 4 a landlord post and 5 a floor reply; any other value falls back to the main
 * topic pair. getMItemViewType feeds the view type that both switches below key on, so the two
 * switches must stay in step.
 */
package com.synero.module.shaibar.adapter;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.ShaiBarItem;
import com.synero.module.shaibar.viewholder.ShaiBarCommentFloorViewHolder;
import com.synero.module.shaibar.viewholder.ShaiBarMainTopicViewHolder;
import com.synero.module.shaibar.viewholder.ShaiBarPostLandFloorViewHolder;

import java.util.List;

public class ShaiBarListAdapter extends LoadMoreRecycleAdapter<ShaiBarItem> {

    public ShaiBarListAdapter(List<ShaiBarItem> mStore) {
        super(mStore);
    }

    @Override
    public int getMItemViewType(int position) {
        // Defaults to 0 when parsing fails. For example, show_type "abc" or null makes parseInt
        // throw, so 0 is returned and the default branches pick the main topic holder and layout.
        int show_type = 0;
        try{
            show_type = Integer.parseInt(get(position).show_type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return show_type;
    }

    @Override
    public Class<? extends EfficientViewHolder<ShaiBarItem>> getViewHolderClass(int viewType) {
        // Each case must return the holder that matches the layout of the same case in
        // getMLayoutResId, so that the holder finds its views in the inflated layout.
        switch(viewType){
            case 3:
                return ShaiBarMainTopicViewHolder.class;
            case 4:
                return ShaiBarPostLandFloorViewHolder.class;
            case 5:
                return ShaiBarCommentFloorViewHolder.class;
            default:
                return ShaiBarMainTopicViewHolder.class;
        }
    }

    @Override
    protected int getMLayoutResId(int viewType) {
        switch(viewType){
            case 3://主题帖
                return R.layout.shaibar_list_main_topic_item;
            case 4://楼主帖
                return R.layout.shaibar_list_landlord_item;
            case 5://楼层帖（回复）
                return R.layout.shaibar_list_floor_item;
            default:
                return R.layout.shaibar_list_main_topic_item;
        }
    }
}
