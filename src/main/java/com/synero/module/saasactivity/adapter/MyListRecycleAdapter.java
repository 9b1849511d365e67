/*
 * Adapter for the user's own activity list, in which every row uses MyListItemViewHolder and the
 * activity_my_fragment_list_item layout. getItemViewType still hands each row's type field to the
 * base adapter, but both mapping methods ignore the value they receive.
 */
package com.synero.module.saasactivity.adapter;

import android.content.Context;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.saasactivity.R;
import com.synero.module.saasactivity.entity.MyActivityEntity;
import com.synero.module.saasactivity.viewHolder.MyListItemViewHolder;

import java.util.List;

public class MyListRecycleAdapter extends LoadMoreRecycleAdapter<MyActivityEntity> {
    public static final int VIEW_TYPE_LISTITEM = 1;// 活动列表item
    private Context mContext;
    public List<MyActivityEntity> mList;

    public MyListRecycleAdapter(List<MyActivityEntity> list) {
        super(list);
    }

    @Override
    public Class<? extends EfficientViewHolder<? extends MyActivityEntity>> getViewHolderClass(int i) {
        return MyListItemViewHolder.class;
    }


    @Override
    protected int getMLayoutResId(int i) {
        return R.layout.activity_my_fragment_list_item;
    }

    @Override
    protected int getMItemViewType(int i) {
        return super.getMItemViewType(i);
    }

    @Override
    public int getItemViewType(int position) {
        // Whatever type a row carries, including VIEW_TYPE_LISTITEM, the holder and layout chosen
        // above stay the same.
        return get(position).type;
    }
}
