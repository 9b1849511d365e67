/*
 * Binds a header row made of an auto-scrolling ad banner with a dot indicator, followed by a
 * horizontal menu of modules. The banner's height comes from the ad's own size or from a default
 * ratio. On every bind it gets a fresh pager adapter and indicator, and the page listener is
 * swapped. Auto-scrolling and the dots are used only when there are two or more ads. The menu gets
 * a new adapter on every bind and is hidden when modules is null.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.ad.adapter.ImagePagerAdapter;
import com.synero.module.information.R;
import com.synero.module.information.adapter.IF2HomeAppAdapter;
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.widget.AutoScrollViewPager;
import com.synero.module.library.widget.GroupLocation;

/**
 * The last page listener is kept between binds so it can be removed before the next one is added.
 * This keeps only one listener driving the indicator.
 */
public class IFShowStyle2SHomeHeaderViewHolder extends EfficientViewHolder<NewsAndCardBean> {
    private ImagePagerAdapter imagePagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public IFShowStyle2SHomeHeaderViewHolder(View view) {
        super(view);

    }


    /**
     * Should be called to update the given {@code View} to reflect a new item in the Adapter.
     *
     * @param context  context {@link Context}
     * @param itemData bean data
     */
    @Override
    protected void updateView(final Context context, final NewsAndCardBean itemData) {

        final AutoScrollViewPager pager = findViewByIdEfficient(R.id.ato_vpg);
        final GroupLocation location = findViewByIdEfficient(R.id.grouplocation);
        if (itemData.ads != null && itemData.ads.ads != null && !itemData.ads.ads.isEmpty()) {
            if (itemData.ads.height != 0 && itemData.ads.width != 0) {
                // Height is width × ad height / ad width, in integer math. For a width of 1080 and
                // a 750×300 ad, 1080 × 300 / 750 = 432.
                pager.getLayoutParams().height = DensityUtil.getWidth(getContext()) * itemData.ads.height / itemData.ads.width;
            } else {
                // A zero ad width or height uses the fixed 422/750 ratio instead. A width of 1080
                // gives 455760 / 750 = 607 after truncation.
                pager.getLayoutParams().height = DensityUtil.getWidth(context) * 422 / 750;
            }

            //每次绑定都将指示点重置为0
            location.removeAllViews();
            location.init(itemData.ads.ads.size(), R.drawable.ad_point_pressed, R.drawable.ad_point_normal);
            location.showIndex(0);

            imagePagerAdapter = new ImagePagerAdapter(getContext(), itemData.ads.ads, "homepage", "0", "广告位");
            if (itemData.ads.ads.size() == 1) {
                imagePagerAdapter.setInfiniteLoop(false);
            } else {
                imagePagerAdapter.setInfiniteLoop(true);
            }
            imagePagerAdapter.setApp_idAndPos_id("21000", "101");
            pager.setAdapter(imagePagerAdapter);

            // The listener from the previous bind is removed before a new one is added.
            if (pageChangeListener != null) {
                pager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The page index is taken modulo the ad count, so any page number maps onto a
                    // dot. With 3 ads, page 7 selects dot 1. The captured itemData is checked
                    // again when the callback runs.
                    if (itemData.ads != null && itemData.ads.ads != null && !itemData.ads.ads.isEmpty()) {
                        //更新圆圈
                        location.showIndex(i % itemData.ads.ads.size());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            };
            pager.addOnPageChangeListener(pageChangeListener);

            //设置间隔
            pager.setInterval(itemData.duration * 1000);
            pager.setBorderAnimation(false);
            // Only two or more ads start auto-scrolling.
            if (itemData.ads.ads.size() > 1) {
                pager.startAutoScroll();
            }

            // With a single ad, looping is turned off and the dots are hidden. With more ads,
            // looping is on and the dots show.
            if (itemData.ads.ads.size() == 1) {
                imagePagerAdapter.setInfiniteLoop(false);
                location.setVisibility(View.GONE);
            } else {
                imagePagerAdapter.setInfiniteLoop(true);
                location.setVisibility(View.VISIBLE);
            }

            pager.setVisibility(View.VISIBLE);

        } else {
            pager.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        }


        //Menu
        RecyclerView recyclerView = findViewByIdEfficient(R.id.reyview);
        // Only a null modules list hides the menu. An empty list still shows the RecyclerView.
        if (itemData.modules != null) {
            recyclerView.setVisibility(View.VISIBLE);
            initData(context, recyclerView, new IF2HomeAppAdapter(context, itemData.modules));
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Lays out the menu as a horizontal list, sets the adapter and then notifies it of its full
     * data set.
     */
    public void initData(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
