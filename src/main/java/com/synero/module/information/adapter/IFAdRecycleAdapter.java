package com.synero.module.information.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synero.module.ad.bean.AdBean;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.information.R;

import java.util.List;

public class IFAdRecycleAdapter extends RecyclerView.Adapter<IFAdRecycleAdapter.IFAdRecycleViewHolder> {
    private List<AdBean> dataList;
    private Context mContext;

    public IFAdRecycleAdapter(Context mContext, List<AdBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    //先走第一步
    public IFAdRecycleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        //一个viewholder 对应一个布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.if_middle_ad_item, parent, false);
        return new IFAdRecycleViewHolder(view);
    }

    @Override
    //然后走第二步
    public void onBindViewHolder(@NonNull IFAdRecycleViewHolder holder, final int position) {
        holder.tvAd.setText(dataList.get(position).title);

        // The first image is used only when the list is non-empty and its url is non-empty;
        // otherwise the placeholder drawable is shown. images must not be null here, because
        // size() is called on it.
        if (dataList.get(position).images.size() > 0) {

            String urls;
            if (!TextUtils.isEmpty(dataList.get(position).images.get(0).url)) {
                urls = dataList.get(position).images.get(0).url;

                Uri uri = Uri.parse(urls);
                holder.ivAd.setImageURI(uri);
            } else {
                String imagePath = "res://" + mContext.getPackageName() + "/" + R.drawable.m_default_4b3;
                Uri uri = Uri.parse(imagePath);
                holder.ivAd.setImageURI(uri);
            }
        } else {
            String imagePath = "res://" + mContext.getPackageName() + "/" + R.drawable.m_default_4b3;

            Uri uri = Uri.parse(imagePath);
            holder.ivAd.setImageURI(uri);
        }

        // The listener reads the list at the bound position when the tap happens, so it opens
        // whichever ad sits at that index at tap time.
        holder.rlAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dispatch = dataList.get(position).dispatch;
                Dispatcher.dispatch(dispatch, mContext);

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the title, image and clickable container once for each inflated row.
     */
    public class IFAdRecycleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvAd;
        public SimpleDraweeView ivAd;
        public RelativeLayout rlAd;

        IFAdRecycleViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAd = (TextView) itemView.findViewById(R.id.tvAd);
            ivAd = (SimpleDraweeView) itemView.findViewById(R.id.ivAd);
            rlAd = (RelativeLayout) itemView.findViewById(R.id.rlAd);
        }
    }
}
