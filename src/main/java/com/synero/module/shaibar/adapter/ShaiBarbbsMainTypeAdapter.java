/*
 * Drives the home list of ShaiBarHomeTypeBean rows. Each row's integer show_type picks one of
 * seven holder and layout pairs, numbered 1 to 7, and any other value falls back to pair 1. The
 * view type from getMItemViewType keys both switches, which must map every value to a matching
 * holder and layout.
 */
package com.synero.module.shaibar.adapter;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.ShaiBarHomeTypeBean;
import com.synero.module.shaibar.viewholder.ShaiBarbbsTop1ViewHolder;
import com.synero.module.shaibar.viewholder.ShaiBarbbsTop2ViewHolder;
import com.synero.module.shaibar.viewholder.ShaiBarbbsTop3ViewHolder;
import com.synero.module.shaibar.viewholder.ShaiBarbbsTop4ViewHolder;
import com.synero.module.shaibar.viewholder.ShaiBarbbsTop5ViewHolder;
import com.synero.module.shaibar.viewholder.ShaiBarbbsTop6ViewHolder;
import com.synero.module.shaibar.viewholder.ShaiBarbbsTop7ViewHolder;

import java.util.List;

public class ShaiBarbbsMainTypeAdapter extends LoadMoreRecycleAdapter<ShaiBarHomeTypeBean> {

    public ShaiBarbbsMainTypeAdapter(List<ShaiBarHomeTypeBean> mStore) {
        super(mStore);
    }

    @Override
    public int getMItemViewType(int position) {
        // The integer field is used as is, with no parsing or range check. Values outside 1 to 7
        // still end in the default branches below.
        return get(position).show_type;
    }

    @Override
    public Class<? extends EfficientViewHolder<ShaiBarHomeTypeBean>> getViewHolderClass(int viewType) {
        // For example, type 6 gives ShaiBarbbsTop6ViewHolder here and shaibar_bbs_top_6_huati_item
        // in getMLayoutResId, while 0 or 8 gives the type 1 holder and layout.
        switch (viewType) {
            case 1:
                return ShaiBarbbsTop1ViewHolder.class;
            case 2:
                return ShaiBarbbsTop2ViewHolder.class;
            case 3:
                return ShaiBarbbsTop3ViewHolder.class;
            case 4:
                return ShaiBarbbsTop4ViewHolder.class;
            case 5:
                return ShaiBarbbsTop5ViewHolder.class;
            case 6:
                return ShaiBarbbsTop6ViewHolder.class;
            case 7:
                return ShaiBarbbsTop7ViewHolder.class;
            default:
                return ShaiBarbbsTop1ViewHolder.class;
        }
    }

    @Override
    protected int getMLayoutResId(int viewType) {
        // Types 6 and 7 use differently named layouts, a topic item and a category view, so a new
        // case needs both its layout and its holder added in the same position.
        switch (viewType) {
            case 1:
                return R.layout.shaibar_bbs_list_top_1_item;
            case 2:
                return R.layout.shaibar_bbs_list_top_2_item;
            case 3:
                return R.layout.shaibar_bbs_list_top_3_item;
            case 4:
                return R.layout.shaibar_bbs_list_top_4_item;
            case 5:
                return R.layout.shaibar_bbs_list_top_5_item;
            case 6:
                return R.layout.shaibar_bbs_top_6_huati_item;
            case 7:
                return R.layout.shaibar_bbs_top_7_category_view;
            default:
                return R.layout.shaibar_bbs_list_top_1_item;
        }
    }
}
