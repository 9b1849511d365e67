/*
 * Shows an entity's ads in an auto-scrolling image pager with a row of position dots below it, and
 * hides both when there are no ads. The pager height follows the ads' width/height ratio across
 * the screen width. The holder keeps one ImagePagerAdapter between binds. The entity's
 * adViewPageRefresh flag decides whether a bind only refreshes that adapter or rebuilds the
 * adapter, dots, page listener and auto-scroll. A rebuild clears the flag again.
 */
package com.synero.module.saasactivity.viewHolder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.ad.adapter.ImagePagerAdapter;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.widget.AutoScrollViewPager;
import com.synero.module.library.widget.GroupLocation;
import com.synero.module.saasactivity.R;
import com.synero.module.saasactivity.entity.ActivityEntity;

public class MainListAdViewHolder extends EfficientViewHolder<ActivityEntity> {
    /**
     * Kept between binds so that a recycled holder can refresh the same adapter instead of
     * building a new one.
     */
    private ImagePagerAdapter imagePagerAdapter;

    public MainListAdViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(Context context, final ActivityEntity activityEntity) {
        AutoScrollViewPager adViewPager = (AutoScrollViewPager) findViewByIdEfficient(R.id.ato_vpg);
        final GroupLocation mGroupLocation = (GroupLocation) findViewByIdEfficient(R.id.grouplocation);
        if (activityEntity.ads != null && activityEntity.ads.ads != null && !activityEntity.ads.ads.isEmpty()) {
            // Both sides must be non-zero because width is the divisor; for example, a 1080-wide
            // screen with ads of 750 by 300 gives 1080 * 300 / 750 = 432.
            if (activityEntity.ads.width != 0 && activityEntity.ads.height != 0) {
                adViewPager.getLayoutParams().height = DensityUtil.getWidth(getContext()) * activityEntity.ads.height / activityEntity.ads.width;
            } else {
                // Fixed fallback ratio: on a 1080-wide screen, integer division gives 1080 * 422 /
                // 750 = 607.
                adViewPager.getLayoutParams().height = DensityUtil.getWidth(context) * 422 / 750;
            }

            // The adapter is reused only when one exists and the entity has not asked for a
            // refresh; otherwise the branch below rebuilds everything.
            if (imagePagerAdapter != null && !activityEntity.adViewPageRefresh) {
                imagePagerAdapter.notifyDataSetChanged();
            } else {
                mGroupLocation.removeAllViews();
                mGroupLocation.init(activityEntity.ads.ads.size(), R.drawable.ad_point_pressed, R.drawable.ad_point_normal);//初始化小圆点
                mGroupLocation.showIndex(0);

                imagePagerAdapter = new ImagePagerAdapter(getContext(), activityEntity.ads.ads);
                // Looping is switched off for a single ad, so one page never scrolls onto copies
                // of itself.
                if (activityEntity.ads.ads.size() == 1) {
                    imagePagerAdapter.setInfiniteLoop(false);
                } else {
                    imagePagerAdapter.setInfiniteLoop(true);
                }
                adViewPager.setAdapter(imagePagerAdapter);
                adViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Page positions can run past the list size, so the modulo maps them back
                        // to a dot; with 3 ads, position 7 lights dot 1.
                        int newPos = position % activityEntity.ads.ads.size();
                        mGroupLocation.showIndex(newPos);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // duration is multiplied by 1000, so 5 becomes an interval of 5000.
                adViewPager.setInterval(activityEntity.duration * 1000);
                adViewPager.setBorderAnimation(false);
                activityEntity.adViewPageRefresh = false;
                if (activityEntity.ads.ads.size() > 1) {
                    adViewPager.startAutoScroll();
                }
            }
            // This runs on both paths, so the dots stay hidden for a single ad.
            if (activityEntity.ads.ads.size() == 1) {
                mGroupLocation.setVisibility(View.GONE);
            } else {
                mGroupLocation.setVisibility(View.VISIBLE);
            }
            adViewPager.setVisibility(View.VISIBLE);
        } else {
            adViewPager.setVisibility(View.GONE);
            mGroupLocation.setVisibility(View.GONE);
        }
    }
}
