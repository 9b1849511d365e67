/*
 * Pages a list of app pages in a view pager, where each page is a grid that shows one page's app
 * entries through IF21HomeAppAdapter. When the infinite-loop flag is turned on with the chainable
 * setter, getCount reports Integer.MAX_VALUE and getPosition folds each pager position onto a real
 * page by modulo.
 */
package com.synero.module.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synero.module.information.R;
import com.synero.module.information.model.AppInfoPageBean;
import com.synero.module.library.widget.MyGridView;
import com.synero.module.library.widget.RecyclingPagerAdapter;

import java.util.List;

public class IF21HomeAppPagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<AppInfoPageBean> imageIdList;
    private int size;
    private boolean isInfiniteLoop;

    public IF21HomeAppPagerAdapter(Context context, List<AppInfoPageBean> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
        // The size is read once here, so getPosition folds by this stored value while getCount
        // reads the list live.
        this.size = imageIdList.size();
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // In loop mode with 3 pages, position 7 maps to 7 % 3 = 1, which is the second page.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        // A fresh page view and a fresh grid adapter are built on every call, and the recycled
        // view argument is not reused.
        View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.if_style_21_home_app_grid, container, false);
        MyGridView imageView = (MyGridView) inflate.findViewById(R.id.gridView);
        AppInfoPageBean item = imageIdList.get(getPosition(position));
        IF21HomeAppAdapter gridHomeAppAdapter = new IF21HomeAppAdapter(container.getContext(), item.list);
        imageView.setAdapter(gridHomeAppAdapter);
        gridHomeAppAdapter.notifyDataSetChanged();
        return inflate;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public IF21HomeAppPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }
}
