/*
 * Shows each ShaiBarTopicItemBean's title as a tag in a RecyclerView list. Tapping a tag passes
 * that item's title and id to the static ShaiBarFaTieActivity.addTextContentAndId.
 */
package com.synero.module.shaibar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synero.module.shaibar.R;
import com.synero.module.shaibar.activity.ShaiBarFaTieActivity;
import com.synero.module.shaibar.bean.ShaiBarTopicItemBean;
import com.synero.module.shaibar.viewholder.ShaiBarFatieHuatiViewHolder;

import java.util.List;

public class ShaiBarFatieHuatiAdapter extends RecyclerView.Adapter<ShaiBarFatieHuatiViewHolder> {
    /**
     * Held by reference, not copied. The item count and binding read it directly, so changes to it
     * only appear after the adapter is notified.
     */
    private List<ShaiBarTopicItemBean> mList;
    private Context mContext;

    public ShaiBarFatieHuatiAdapter(Context context, List<ShaiBarTopicItemBean> list) {
        this.mContext = context;
        this.mList = list;
    }



    @Override
    public ShaiBarFatieHuatiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent so its layout params apply, but attachToRoot is
        // false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.shaibar_fatie_huati_item, parent, false);
        return new ShaiBarFatieHuatiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShaiBarFatieHuatiViewHolder holder, int position) {
        // Final so the click listener captures this binding's item; a recycled holder gets a new
        // listener on each bind, replacing the old one.
        final ShaiBarTopicItemBean itemData = mList.get(position);
        // Visibility is set on every bind because holders are reused and may arrive from another
        // position.
        holder.tv_tag.setVisibility(View.VISIBLE);
        holder.tv_tag.setText(itemData.getTitle());
        holder.tv_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShaiBarFaTieActivity.addTextContentAndId(itemData.getTitle(),itemData.getId());

            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
