/*
 * Shows a horizontally scrolling row of ads inside a list item. When the NewsAndCardBean carries a
 * non-empty ads9 list, a horizontal RecyclerView gets a fresh LinearLayoutManager and
 * IFAdRecycleAdapter; otherwise the view is hidden.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.information.R;
import com.synero.module.information.adapter.IFAdRecycleAdapter;
import com.synero.module.information.model.NewsAndCardBean;

/**
 * 中部横滚广告
 */
public class IFMidAdViewHolder extends EfficientViewHolder<NewsAndCardBean> {


    public IFMidAdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, NewsAndCardBean item) {
        RecyclerView adRecyclerView = (RecyclerView) findViewByIdEfficient(R.id.adRecyclerView);

        // The layout manager is built on every bind but attached only when there are ads. Each
        // attach replaces the previous manager and adapter, so a recycled row shows only this
        // item's ads.
        LinearLayoutManager adLayoutManager = new LinearLayoutManager(context);
        adLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        //广告视图赋值
        if (item.ads9 != null && item.ads9.ads.size() > 0) {
            adRecyclerView.setVisibility(View.VISIBLE);

            //广告
            IFAdRecycleAdapter adAdapter = new IFAdRecycleAdapter(context, item.ads9.ads);
            adRecyclerView.setLayoutManager(adLayoutManager);
            adRecyclerView.setAdapter(adAdapter);
            adAdapter.notifyDataSetChanged();
        } else {
            adRecyclerView.setVisibility(View.GONE);
        }
    }

}
