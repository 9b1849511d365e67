/*
 * Shows a CityItem's ad list in an auto-scrolling pager with a row of indicator dots, or hides
 * both when there are no ads. The pager's height follows the ad's aspect ratio. The adapter is
 * kept in a field across binds. It is rebuilt, along with dots, page listener and scroll interval,
 * only on the first bind or when the item's adViewPageRefresh flag is set; the flag is then
 * cleared. Otherwise the existing adapter is just notified.
 */
package com.synero.module.citycenter.viewholder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.ad.adapter.ImagePagerAdapter;
import com.synero.module.citycenter.R;
import com.synero.module.citycenter.bean.CityItem;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.widget.AutoScrollViewPager;
import com.synero.module.library.widget.GroupLocation;

/**
 * 城市服务 广告
 */

public class CityServiceAdViewHolder extends EfficientViewHolder<CityItem> {

    /**
     * Null until the first ad list is shown, and kept across later binds of this holder.
     */
    private ImagePagerAdapter imagePagerAdapter;

    public CityServiceAdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CityItem t) {
        final AutoScrollViewPager autoScrollViewPager = findViewByIdEfficient(R.id.ato_vpg);
        final GroupLocation
                groupLocation = findViewByIdEfficient(R.id.grouplocation);
        //广告
        if (t.ads != null && t.ads.ads != null && !t.ads.ads.isEmpty()) {
            //高宽使用广告返回的高宽
            if (t.ads.width != 0 && t.ads.height != 0) {
                // Multiplication happens before division so the integer ratio isn't truncated;
                // e.g. screen width 1080 with a 750x422 ad gives 1080*422/750 = 607 px.
                autoScrollViewPager.getLayoutParams().height = DensityUtil.getWidth(getContext())
                        * t.ads.height / t.ads.width;
            } else {
                // Fallback ratio of 422:750 when the ad reports a zero width or height.
                autoScrollViewPager.getLayoutParams().height = DensityUtil.getWidth(context) * 422
                        / 750;
            }
            // Reuse path: this only notifies the adapter, and the dots, listener and interval set
            // earlier stay as they are.
            if (imagePagerAdapter != null && !t.adViewPageRefresh) {
                imagePagerAdapter.notifyDataSetChanged();
            } else {
                //清空之前的
                groupLocation.removeAllViews();
                // One dot per ad; the pressed drawable marks the current page, starting at 0.
                groupLocation.init(t.ads.ads.size()
                        , R.drawable.ad_point_pressed
                        , R.drawable.ad_point_normal);
                groupLocation.showIndex(0);
                imagePagerAdapter = new ImagePagerAdapter(getContext(), t.ads.ads);
                // A single ad gets no looping, and auto scroll is not started for it further down.
                if (t.ads.ads.size() == 1) {
                    imagePagerAdapter.setInfiniteLoop(false);
                } else {
                    imagePagerAdapter.setInfiniteLoop(true);
                }
                //轮播图统计参数
                imagePagerAdapter.setApp_idAndPos_id("21100", "100");
                autoScrollViewPager.setAdapter(imagePagerAdapter);
                autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int
                            positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // While looping, page positions can exceed the ad count, so the modulo
                        // maps them back to a dot; e.g. position 7 with 3 ads lights dot 1.
                        groupLocation.showIndex(position % t.ads.ads
                                .size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // duration is multiplied by 1000, so a duration of 5 gives an interval of 5000.
                autoScrollViewPager.setInterval(t.duration * 1000);
                autoScrollViewPager.setBorderAnimation(false);
                // Clearing the flag sends later binds down the reuse path until it is set again.
                t.adViewPageRefresh = false;
                if (t.ads.ads.size() > 1) {
                    autoScrollViewPager.startAutoScroll();
                }
            }
            // Dots are pointless for one ad, so they show only when there are two or more.
            if (t.ads.ads.size() == 1) {
                groupLocation.setVisibility(View.GONE);
            } else {
                groupLocation.setVisibility(View.VISIBLE);
            }
            autoScrollViewPager.setVisibility(View.VISIBLE);
        } else {
            autoScrollViewPager.setVisibility(View.GONE);
            groupLocation.setVisibility(View.GONE);
        }
    }
}
