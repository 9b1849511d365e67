/*
 * Shows the avatar of each RewardPersonBean as a circular image loaded by Glide, with a default
 * avatar when loading fails. An optional OnItemClickListener is told which avatar view was tapped
 * and its current layout position.
 */
package com.synero.module.shaibar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.RewardPersonBean;
import com.synero.module.shaibar.widget.GlideCircleTransform;

import java.util.List;

public class ShaiBarRewardAdapter extends RecyclerView.Adapter<ShaiBarRewardAdapter.ViewHolder> {
    private Context context;
    /**
     * Read when binding, so only holders bound after setmOnItemClickListener was called get a
     * click handler until they are rebound.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Public and replaceable from outside; getItemCount reports 0 while it is null.
     */
    public List<RewardPersonBean> datas;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;

        public ViewHolder(View view) {
            super(view);
            // Looked up once per holder, not on every bind.
            ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
        }
    }

    public ShaiBarRewardAdapter(Context context, List<RewardPersonBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shaibar_reward_avatar_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Uses the adapter's context rather than the parent's. dontAnimate drops the fade-in, and
        // the circle transform crops every avatar round.
        Glide.with(context)
                .load(datas.get(position).getAvatar())
                .error(R.drawable.m_default_avatar)
                .transform(new GlideCircleTransform(context))//圆形
                .dontAnimate()
                .into(holder.ivAvatar);
        if (mOnItemClickListener != null) {
            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time instead of using the bound position, so inserts or
                    // removals after binding still report the row's current place.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.ivAvatar, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null datas throws NullPointerException, which is caught, so the count stays 0.
        int count = 0;
        try{
            count = datas.size();
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        return count;
    }

    public interface OnItemClickListener{
        public void onItemClick(View v, int position);
    }
}
