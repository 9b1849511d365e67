/*
 * Pages through banner items in a ViewPager, showing each item's top_pic with Fresco and
 * dispatching the item's url when it is tapped. With the infinite loop on, getCount reports
 * Integer.MAX_VALUE and getPosition folds each page index back onto the data by modulo.
 * getItemPosition returns POSITION_NONE, so a data change rebuilds every page.
 */
package com.synero.module.shaibar.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.widget.RecyclingPagerAdapter;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.bbsAskingBean;

import java.util.List;

public class ShaiBarbbsAskingPagerAdapter extends RecyclingPagerAdapter {

    private List<bbsAskingBean.ItemsBean> imageIdList;

    /**
     * Captured once in the constructor, so the modulo in getPosition keeps using the starting
     * length even if the list later changes.
     */
    private int size;
    private Context context;
    private boolean isInfiniteLoop;

    public ShaiBarbbsAskingPagerAdapter(Context context, List<bbsAskingBean.ItemsBean> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
        this.size = imageIdList.size();
        // Off by default. setInfiniteLoop returns the adapter so the call can be chained after
        // construction.
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
    }

    /**
     * Maps the pager position to the position in the data list.
     */
    private int getPosition(int position) {
        // For example, with size 4, pager position 10 maps to item 10 % 4 = 2.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        // An inflated view stores its holder as its tag, so findViewById runs once per view and
        // reused views just read the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.shaibar_bbs_asking_imageview_layout, container, false);
            holder.imageView = (SimpleDraweeView) view.findViewById(R.id.vpg_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final bbsAskingBean.ItemsBean mainBean = imageIdList.get(getPosition(position));
        // When top_pic is null the controller is left as it is, so a reused view keeps the image
        // it last showed.
        if (mainBean.getTop_pic() != null) {
            Uri uri = Uri.parse(mainBean.getTop_pic());
            // Auto-play lets animated images start as soon as they load.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(uri)
                    .build();
            holder.imageView.setController(controller);
        }
        // Set on every bind so the click dispatches the url of the item now shown, not one from an
        // earlier binding of this view.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dispatcher.dispatch(mainBean.getUrl(), context);
            }
        });

        return view;
    }

    public class ViewHolder {
        SimpleDraweeView imageView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    public ShaiBarbbsAskingPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged and
        // recreate it, so new data is shown on each page.
        return POSITION_NONE;
    }
}
