/*
 * Binds the home header item from up to four sections, each driven by one part of NewsAndCardBean:
 * a looping ad carousel with a dot indicator, a single top-app banner image, a paged grid of
 * modules with its own dots, and a paged message strip. Each section is shown only when its list
 * is non-null and non-empty, and is hidden otherwise. The holder is reused, so every bind builds
 * fresh adapters and clears old page listeners before adding new ones that capture the current
 * itemData. The module row height is measured once in the constructor and reused on every bind to
 * size the module pager.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.ad.adapter.ImagePagerAdapter;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.information.R;
import com.synero.module.information.adapter.IF21HomeAppPagerAdapter;
import com.synero.module.information.adapter.IF21HomeHeaderMessageAdapter;
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.widget.AutoScrollViewPager;
import com.synero.module.library.widget.GroupLocation;

import java.net.URLEncoder;

public class IFShowStyle21SHomeHeaderViewHolder extends EfficientViewHolder<NewsAndCardBean> {
    private IF21HomeAppPagerAdapter modulePagerAdapter;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Height in pixels of one inflated module item, measured once and multiplied by the row count
     * when sizing the module pager.
     */
    private final int moduleHeight;

    public IFShowStyle21SHomeHeaderViewHolder(View itemView) {
        super(itemView);
        // Inflating with no parent and measuring with 0 (MeasureSpec.UNSPECIFIED with size 0) on
        // both axes gives the item's natural height, independent of any parent.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.if_style_2_home_app_item, null);
        view.measure(0, 0);
        moduleHeight = view.getMeasuredHeight();
    }

    @Override
    protected void updateView(Context context, final NewsAndCardBean itemData) {
        final AutoScrollViewPager topAdViewPager = (AutoScrollViewPager) findViewByIdEfficient(R.id.ato_vpg);
        final GroupLocation topAdGroup = (GroupLocation) findViewByIdEfficient(R.id.grouplocation);
        if (itemData.ads != null && itemData.ads.ads != null && !itemData.ads.ads.isEmpty()) {
            // If either ad dimension is missing, the height uses a 422:750 ratio of screen width,
            // e.g. 1080 px wide gives 1080*422/750 = 607. Otherwise the ad's own ratio applies,
            // e.g. a 750x300 ad on 1080 px gives 432. Multiplying before dividing keeps integer
            // precision.
            if (itemData.ads.height == 0 || itemData.ads.width == 0) {
                topAdViewPager.getLayoutParams().height = DensityUtil.getWidth(context) * 422 / 750;
            } else {
                topAdViewPager.getLayoutParams().height = DensityUtil.getWidth(getContext()) * itemData.ads.height / itemData.ads.width;
            }
            // Old indicator views are removed before init rebuilds the indicator for the current
            // ad count with the first dot selected.
            topAdGroup.removeAllViews();
            topAdGroup.init(itemData.ads.ads.size(), R.drawable.ad_point_pressed, R.drawable.ad_point_normal);
            topAdGroup.showIndex(0);

            imagePagerAdapter = new ImagePagerAdapter(getContext(), itemData.ads.ads, "homepage", "0", "广告位");
            if (itemData.ads.ads.size() == 1) {
                imagePagerAdapter.setInfiniteLoop(false);
            } else {
                imagePagerAdapter.setInfiniteLoop(true);
            }
            imagePagerAdapter.setApp_idAndPos_id("21000", "101");
            topAdViewPager.setAdapter(imagePagerAdapter);
            // Clearing first stops listeners added by earlier binds of this reused holder, which
            // still reference older itemData, from also moving the dots.
            topAdViewPager.clearOnPageChangeListeners();
            topAdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (itemData.ads != null && itemData.ads.ads != null && !itemData.ads.ads.isEmpty()) {
                        // The modulo keeps the dot index inside the ad count when the looping
                        // pager reports larger positions, e.g. with 3 ads position 7 selects dot
                        // 1.
                        topAdGroup.showIndex(position % itemData.ads.ads.size());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // duration is in seconds and is converted to milliseconds, e.g. 4 gives 4000.
            topAdViewPager.setInterval(itemData.duration * 1000);// 设置播放间隔
            topAdViewPager.setBorderAnimation(false);
            if (itemData.ads.ads.size() > 1) {
                // 开始轮播
                topAdViewPager.startAutoScroll();
            }
            // A single ad hides the dots because there is no other page to show.
            if (itemData.ads.ads.size() == 1) {
                imagePagerAdapter.setInfiniteLoop(false);
                topAdGroup.setVisibility(View.GONE);
            } else {
                imagePagerAdapter.setInfiniteLoop(true);
                topAdGroup.setVisibility(View.VISIBLE);
            }
            topAdViewPager.setVisibility(View.VISIBLE);
        } else {
            topAdViewPager.setVisibility(View.GONE);
            topAdGroup.setVisibility(View.GONE);
        }

        final SimpleDraweeView iv_ad = (SimpleDraweeView) findViewByIdEfficient(R.id.iv_ad);
        // The banner always takes the first image of the first ad. If that URL is empty, the view
        // stays visible and keeps whatever controller it had before.
        if (itemData.adsTopApp != null && itemData.adsTopApp.ads != null && !itemData.adsTopApp.ads.isEmpty()) {
            iv_ad.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(itemData.adsTopApp.ads.get(0).images.get(0).url)) {
                Uri uri = Uri.parse(itemData.adsTopApp.ads.get(0).images.get(0).url);

                iv_ad.setController(
                        Fresco.newDraweeControllerBuilder()
                                .setAutoPlayAnimations(true)
                                .setUri(uri)
                                .build());
            }
            iv_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click first dispatches a native stat event whose detail is the URL-encoded
                    // JSON of the event bean, carrying the ad title and target, and then
                    // dispatches the ad's own target. The "" + prefix turns a null title or target
                    // into the text "null".
                    Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "102", "0", "", "" + itemData.adsTopApp.ads.get(0).title, "" + itemData.adsTopApp.ads.get(0).dispatch))));
                    Dispatcher.dispatch(itemData.adsTopApp.ads.get(0).dispatch, getContext());
                }
            });
        } else {
            iv_ad.setVisibility(View.GONE);
        }

        final AutoScrollViewPager moduleViewPager = (AutoScrollViewPager) findViewByIdEfficient(R.id.module_vpg);
        final GroupLocation moduleGroup = (GroupLocation) findViewByIdEfficient(R.id.module_grouplocation);
        if(itemData.modulesPage != null && !itemData.modulesPage.isEmpty()){
            // Height is the first page's row count (five items per row, rounded up) times
            // moduleHeight, plus 25 dp; e.g. 8 items give ceil(1.6) = 2 rows, so 2*moduleHeight +
            // 25 dp. Every page shares this height.
            moduleViewPager.getLayoutParams().height = moduleHeight * ((int) Math.ceil(itemData.modulesPage.get(0).list.size() / 5f)) + DensityUtil.dip2px(getContext(), 25);
            moduleGroup.removeAllViews();
            moduleGroup.init(itemData.modulesPage.size(), R.drawable.ad_point_pressed, R.drawable.ad_point_normal);
            moduleGroup.showIndex(0);
            // The module adapter does not loop, so pager positions already equal page indexes and
            // the modulo in the listener leaves them unchanged.
            modulePagerAdapter = new IF21HomeAppPagerAdapter(getContext(), itemData.modulesPage).setInfiniteLoop(false);
            moduleViewPager.setAdapter(modulePagerAdapter);
            moduleViewPager.clearOnPageChangeListeners();
            moduleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (moduleGroup != null && itemData.modulesPage != null){
                        moduleGroup.showIndex(position % itemData.modulesPage.size());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // One page hides the dots and more pages show them; an empty list never reaches this
            // point.
            if(itemData.modulesPage.size() == 1){
                moduleGroup.setVisibility(View.GONE);
            }else if(itemData.modulesPage.size() > 1){
                moduleGroup.setVisibility(View.VISIBLE);
            }
            moduleViewPager.setVisibility(View.VISIBLE);
        }else {
            moduleViewPager.setVisibility(View.GONE);
            moduleGroup.setVisibility(View.GONE);
        }


        RelativeLayout message_layout = (RelativeLayout) findViewByIdEfficient(R.id.message_layout);
        AutoScrollViewPager message_vpg = (AutoScrollViewPager) findViewByIdEfficient(R.id.message_vpg);
        if(itemData.messageItemBeanList != null && itemData.messageItemBeanList.size() > 0){
            message_layout.setVisibility(View.VISIBLE);
            message_vpg.setVisibility(View.VISIBLE);
            IF21HomeHeaderMessageAdapter iF21HomeHeaderMessageAdapter = new IF21HomeHeaderMessageAdapter(context, itemData.messageItemBeanList);
            message_vpg.setAdapter(iF21HomeHeaderMessageAdapter);
            // Reaching the last message asks the news flow for the next page of messages.
            message_vpg.clearOnPageChangeListeners();
            message_vpg.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Fires each time the last page is selected while canMessageAddMore is true,
                    // e.g. position 4 with 5 messages; selecting that page again sends the
                    // broadcast again.
                    if (itemData.canMessageAddMore && position == itemData.messageItemBeanList.size() - 1) {
                        context.sendBroadcast(new Intent("Action_Load_More_Message"));
                    }
                }
            });
            // The adapter can ask to hide the whole message area; both views stay GONE until a
            // later bind with messages shows them again.
            iF21HomeHeaderMessageAdapter.setHideViewListener(new IF21HomeHeaderMessageAdapter.hideRecycleViewListener() {
                @Override
                public void onViewGone() {
                    message_layout.setVisibility(View.GONE);
                    message_vpg.setVisibility(View.GONE);
                }
            });
        }else{
            message_layout.setVisibility(View.GONE);
            message_vpg.setVisibility(View.GONE);
        }
    }
}
