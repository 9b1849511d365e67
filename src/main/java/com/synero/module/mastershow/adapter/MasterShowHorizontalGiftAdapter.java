/*
 * Binds gift items to RecyclerView cells, showing a price label and an image per gift. A selected
 * gift gets a gray background and its original image, the others a white background and the
 * thumbnail. The caller owns the list and each item's selection flag; the adapter only reads them
 * on each bind. A click handler is attached only while a listener is set at bind time.
 */
package com.synero.module.mastershow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.library.util.ImageUtil;
import com.synero.module.mastershow.R;
import com.synero.module.mastershow.bean.GiftBean;
import com.synero.module.mastershow.constant.MasterShowConstant;

import java.util.List;

public class MasterShowHorizontalGiftAdapter extends RecyclerView.Adapter<MasterShowHorizontalGiftAdapter.ViewHolder> {
    /**
     * Shared with the caller; after changing it or a selection flag the caller must notify the
     * adapter before cells redraw.
     */
    public List<GiftBean> datas;

    private OnItemClickListener mOnItemClickListener;

    private Context context;

    public MasterShowHorizontalGiftAdapter(Context context, List<GiftBean> dataList) {
        this.datas = dataList;
        this.context = context;
    }

    /**
     * Cells bound before this call keep no click handler until they are bound again.
     */
    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mastershow_gift_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Equal credit and cash prices show the free label; otherwise a non-"0" cash price shows
        // as yuan, e.g. "12" gives "￥12", and cash "0" with credit "50" gives "50积分".
        if (datas.get(position).getCredit_price().equals(datas.get(position).getCash_price())) {
            holder.tvIntegral.setText("免费");
        } else if (!"0".equals(datas.get(position).getCash_price())) {
            holder.tvIntegral.setText("￥" + datas.get(position).getCash_price());
        } else {
            holder.tvIntegral.setText(datas.get(position).getCredit_price() + MasterShowConstant.MasterShowCreditName);
        }
        // The selection flag picks both the background and which image is loaded; m_default_4b3
        // shows while loading or on failure.
        if (datas.get(position).isSelect()) {
            holder.llMain.setBackground(context.getResources().getDrawable(R.drawable.mastershow_textview_gray2_shape));
            ImageUtil.getInstance().displayImage(context, holder.ivGift, datas.get(position).getOriginal_img(), R.drawable.m_default_4b3);
        } else {
            holder.llMain.setBackground(context.getResources().getDrawable(R.drawable.mastershow_textview_white_shape));
            ImageUtil.getInstance().displayImage(context, holder.ivGift, datas.get(position).getThumb_img(), R.drawable.m_default_4b3);
        }

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound one, so clicks stay
                    // correct after items move.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be created before data arrives.
        int count = 0;
        try {
            count = datas.size();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Looks up the three views once per cell so binding does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivGift;
        public TextView tvIntegral;
        public LinearLayout llMain;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGift = itemView.findViewById(R.id.ivGift);
            tvIntegral = itemView.findViewById(R.id.tvIntegral);
            llMain = itemView.findViewById(R.id.llMain);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
