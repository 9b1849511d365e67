/*
 * Shows a list of gifts, each with a price label and an image, in a RecyclerView. The label
 * depends on how the item's credit and cash prices compare. A selected item gets a gray background
 * and its original image, while an unselected one gets a white background and its thumbnail. A
 * click reports the item's current position to an optional listener. The caller owns the list and
 * each item's selection flag and must notify the adapter after changing them.
 */
package com.synero.module.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.framework.R;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.reward.bean.GiftBean;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * The caller's list itself is kept, not a copy, so changes made outside appear on the next
     * bind or notify.
     */
    public List<GiftBean> datas;
    private Context context;

    public GiftAdapter(Context context, List<GiftBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * Items bound while no listener is set get no click handler until they are bound again.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_gift_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The prices are compared as strings: equal prices such as "0" and "0" show free, cash "5"
        // shows "￥5", credit "100" with cash "0" shows "100积分", but "0" against "0.00" counts as
        // different.
        if(datas.get(position).getCredit_price().equals(datas.get(position).getCash_price())){
            holder.tvIntegral.setText("免费");
        }else if(!"0".equals(datas.get(position).getCash_price())){
            holder.tvIntegral.setText("￥" + datas.get(position).getCash_price());
        }else{
            holder.tvIntegral.setText(datas.get(position).getCredit_price() + "积分");
        }

        if(datas.get(position).isSelect()){
            holder.llMain.setBackground(context.getResources().getDrawable(R.drawable.reward_textview_gray2_shape));
            // The full-size image is loaded only for the selected item, and unselected items show
            // the lighter thumbnail.
            ImageUtil.getInstance().displayImage(context, holder.ivGift, datas.get(position).getOriginal_img(), R.drawable.m_default_4b3);
        }else{
            holder.llMain.setBackground(context.getResources().getDrawable(R.drawable.reward_textview_white_shape));
            ImageUtil.getInstance().displayImage(context, holder.ivGift, datas.get(position).getThumb_img(), R.drawable.m_default_4b3);
        }

        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from bind time, so it
                    // stays correct after items are inserted or removed without rebinding.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items instead of crashing the RecyclerView.
        try {
            return datas.size();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Looks up the three views once per inflated row so that binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivGift;
        public TextView tvIntegral;
        public LinearLayout llMain;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGift = (ImageView) itemView.findViewById(R.id.ivGift);
            tvIntegral = (TextView) itemView.findViewById(R.id.tvIntegral);
            llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
