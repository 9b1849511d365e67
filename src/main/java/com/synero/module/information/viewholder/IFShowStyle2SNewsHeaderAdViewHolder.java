/*
 * Binds the header row of a news list: a search bar, an area-switch button and up to five ad
 * positions, each filled from its own ad group on the bound NewsAndCardBean (ads through ads5).
 * updateView walks the groups in order, and for each group it either shows the block and fills in
 * images, titles and click handlers, or hides the block when the group or its list is null or
 * empty. Tiles in positions 3 to 5 pass the ad's link straight to Dispatcher when clicked.
 * Position-2 tiles first log an event and may broadcast a channel change instead. The holder keeps
 * the carousel adapter between binds and rebuilds it only when none exists or the item's refresh
 * flag asks for one.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.ad.adapter.ImagePagerAdapter;
import com.synero.module.ad.bean.AdBean;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.information.R;
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.information.util.IFBroadcastTagUtil;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.widget.AutoScrollViewPager;
import com.synero.module.library.widget.GroupLocation;

import java.net.URLEncoder;

/**
 * Holder for one header row; between binds it keeps only the carousel adapter and the last channel
 * read from a position-2 link.
 */
public class IFShowStyle2SNewsHeaderAdViewHolder extends EfficientViewHolder<NewsAndCardBean> {

    /**
     * Carousel adapter cached across binds of this holder; a new one is built and installed when
     * this is null or the item's adViewPageRefresh is true, otherwise the existing one is only
     * notified of a data change.
     */
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Written by the position-2 click handlers just before they broadcast it; nothing else in this
     * class reads it.
     */
    private String channel;

    public IFShowStyle2SNewsHeaderAdViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Runs on every bind and must set each block's visibility itself, because a recycled view may
     * still show an earlier item's state; each block below therefore has a branch for the empty
     * case that hides it.
     */
    @Override
    protected void updateView(final Context context, final NewsAndCardBean item) {
        RelativeLayout search_layout = findViewByIdEfficient(R.id.search_layout);
        final ImageView iv_area_switch = (ImageView) findViewByIdEfficient(R.id.iv_area_switch);
        // Only the boolean show_search decides visibility; the click listener below is attached in
        // both cases.
        if (item.show_search) {
            search_layout.setVisibility(View.VISIBLE);
        } else {
            search_layout.setVisibility(View.GONE);
        }
        //  搜索按钮
        search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dispatcher.dispatch("native://news?act=search", getContext());
            }
        });

        //  切换区域
        if ("1".equals(item.show_district)) {
            // Only the exact string 1 shows the switch; null, empty or any other value hides it,
            // and calling equals on the constant keeps a null show_district from throwing.
            iv_area_switch.setVisibility(View.VISIBLE);
        } else {
            iv_area_switch.setVisibility(View.GONE);
        }
        iv_area_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The action is a fixed prefix plus the tag from IFBroadcastTagUtil, so only
                // receivers registered for that exact suffixed name get it; the channel-change
                // broadcasts below are named the same way.
                intent.setAction("ACTION_SHOW_AREA_POP" + IFBroadcastTagUtil.getInstance().getFromTag());
                context.sendBroadcast(intent);
            }
        });

        //  广告位1
        final AutoScrollViewPager ato_vpg = (AutoScrollViewPager) findViewByIdEfficient(R.id.ato_vpg);
        final GroupLocation grouplocation = (GroupLocation) findViewByIdEfficient(R.id.grouplocation);
        // The carousel shows only when the first ad group and its list are present and non-empty;
        // otherwise the else branch hides both the pager and its dot indicator.
        if (item.ads != null && item.ads.ads != null && !item.ads.ads.isEmpty()) {
            // Height follows the group's own height-to-width ratio applied to screen width: width
            // 1080 with a 300 by 600 group gives 1080 * 300 / 600 = 540. The zero check keeps the
            // division from using a zero width.
            if (item.ads.height != 0 && item.ads.width != 0) {
                ato_vpg.getLayoutParams().height = DensityUtil.getWidth(getContext()) * item.ads.height / item.ads.width;
            } else {
                // Fallback when either dimension is zero: screen width 1080 gives 1080 * 422 / 750
                // = 607 after integer truncation. Multiplying before dividing keeps precision
                // until the last step.
                ato_vpg.getLayoutParams().height = DensityUtil.getWidth(context) * 422 / 750;
            }

            // Reuse path: an adapter exists and the item does not ask for a refresh, so only a
            // data-change notification is sent and the dots, page listener, interval and scrolling
            // stay as they are.
            if(imagePagerAdapter != null && item.adViewPageRefresh == false) {
                imagePagerAdapter.notifyDataSetChanged();
            } else {
                // Rebuild path: the indicator is cleared and recreated with one dot per ad before
                // dot 0 is marked, so it matches the list the new adapter is built from.
                grouplocation.removeAllViews();
                grouplocation.init(item.ads.ads.size(), R.drawable.ad_point_pressed, R.drawable.ad_point_normal);
                grouplocation.showIndex(0);
                imagePagerAdapter = new ImagePagerAdapter(getContext(), item.ads.ads);

                // A single ad gets no infinite loop; two or more ads loop.
                if(item.ads.ads.size() == 1){
                    imagePagerAdapter.setInfiniteLoop(false);
                }else{
                    imagePagerAdapter.setInfiniteLoop(true);
                }

                //  设置统计参数
                imagePagerAdapter.setApp_idAndPos_id("41400", "100");
                // The pager gets its adapter before the listener is added, and the listener relies
                // on grouplocation already holding one dot per ad.
                ato_vpg.setAdapter(imagePagerAdapter);
                // The listener is added only on this rebuild path; it reads item.ads when a page
                // is selected, so it follows whatever list the captured item holds at that moment.
                ato_vpg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (item.ads != null && item.ads.ads != null && !item.ads.ads.isEmpty()) {
                            // The modulo keeps the dot index inside the list even when the pager
                            // reports a larger position: with 3 ads, position 7 lights dot 7 % 3 =
                            // 1.
                            grouplocation.showIndex(position % item.ads.ads.size());
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // The item's duration is multiplied by 1000 before being passed on, so a duration
                // of 3 becomes 3000.
                ato_vpg.setInterval(item.duration * 1000);
                ato_vpg.setBorderAnimation(false);
                // Clearing the flag on the item means the next bind of this same item takes the
                // reuse path above instead of rebuilding again.
                item.adViewPageRefresh = false;

                //一张图片不滚动
                if (item.ads.ads.size() > 1) {
                    // Auto-scroll is started only here, on a rebuild; the reuse path neither
                    // starts nor stops it.
                    ato_vpg.startAutoScroll();
                }
            }

            // Runs after both the reuse and rebuild paths, so the dots are hidden for one ad and
            // shown for two or more whichever path ran.
            if (item.ads.ads.size() == 1) {
                grouplocation.setVisibility(View.GONE);
            } else {
                grouplocation.setVisibility(View.VISIBLE);
            }

            ato_vpg.setVisibility(View.VISIBLE);
        } else {
            // Pager and dots are hidden together; the cached adapter is kept, so a later bind with
            // ads and no refresh request takes the reuse path.
            ato_vpg.setVisibility(View.GONE);
            grouplocation.setVisibility(View.GONE);
        }

        //  广告位2
        final LinearLayout pos2_ad_layout = (LinearLayout) findViewByIdEfficient(R.id.pos2_ad_layout);
        final ImageView pos2_ad_01 = (ImageView) findViewByIdEfficient(R.id.pos2_ad_01);
        final ImageView pos2_ad_02 = (ImageView) findViewByIdEfficient(R.id.pos2_ad_02);
        final ImageView pos2_ad_03 = (ImageView) findViewByIdEfficient(R.id.pos2_ad_03);

        if (item.ads2 != null && item.ads2.ads != null && !item.ads2.ads.isEmpty()) {
            int adNum = item.ads2.ads.size();
            // Position 2 shows only for exactly two or three ads; one ad, or four or more, hide
            // the whole row through the inner else, and a null or empty group hides it through the
            // outer else.
            if (adNum > 1 && adNum < 4) {
                pos2_ad_layout.setVisibility(View.VISIBLE);
                // The first two ads are read without further checks because this branch guarantees
                // at least two.
                final AdBean mainBean01 = item.ads2.ads.get(0);
                final AdBean mainBean02 = item.ads2.ads.get(1);
                // Each ad here must have at least one image, since images.get(0) is read without a
                // size check.
                ImageUtil.getInstance().displayImage(getContext(), pos2_ad_01, mainBean01.images.get(0).url, R.drawable.m_default_4b3);
                ImageUtil.getInstance().displayImage(getContext(), pos2_ad_02, mainBean02.images.get(0).url, R.drawable.m_default_4b3);
                // A click first logs an event through Dispatcher, with a NativeStatEventLogBean
                // turned into JSON and URL-encoded into the detail parameter. Index 0 marks the
                // first tile, and appending an empty string turns a null title or link into the
                // text null. Only after logging is the ad link routed.
                pos2_ad_01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //  广告位2第一个广告的统计数据
                        Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("41400", "101", "0", "", mainBean01.title + "", mainBean01.dispatch + ""))));
                        String dispatch = mainBean01.dispatch;
                        //  解析协议
                        Uri uri = Uri.parse(dispatch);
                        String scheme = uri.getScheme();
                        String authority = uri.getAuthority();
                        // A link with no scheme ends the click here, after the event has already
                        // been logged, so nothing is opened.
                        if (TextUtils.isEmpty(scheme)) {
                            return;
                        }
                        if (scheme.equals("native")) {
                            if (authority.equals("news")) {
                                //  资讯首页的栏目链接，通知切换栏目
                                String act = Uri.parse(dispatch).getQueryParameter("act");
                                if ("index".equals(act)) {
                                    channel = Uri.parse(dispatch).getQueryParameter("channel");
                                    if (!TextUtils.isEmpty(channel)) {
                                        Intent intent = new Intent();
                                        intent.setAction("ACTION_CHANGE_CHANNEL" + IFBroadcastTagUtil.getInstance().getFromTag());
                                        intent.putExtra("channel", channel);
                                        context.sendBroadcast(intent);
                                    }
                                } else {
                                    Dispatcher.dispatch(mainBean01.dispatch, getContext());
                                }
                            } else {
                                Dispatcher.dispatch(mainBean01.dispatch, getContext());
                            }
                        } else {
                            Dispatcher.dispatch(mainBean01.dispatch, getContext());
                        }
                    }
                });
                // Same steps as the first tile, with index 1 in the event log and the second ad's
                // link.
                pos2_ad_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //  广告位2第二个广告的统计数据
                        Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("41400", "101", "1", "", mainBean02.title + "", mainBean02.dispatch + ""))));
                        String dispatch = mainBean02.dispatch;
                        //  解析协议
                        Uri uri = Uri.parse(dispatch);
                        String scheme = uri.getScheme();
                        String authority = uri.getAuthority();
                        if (TextUtils.isEmpty(scheme)) {
                            return;
                        }
                        if (scheme.equals("native")) {
                            if (authority.equals("news")) {
                                //  资讯首页的栏目链接，通知切换栏目
                                String act = Uri.parse(dispatch).getQueryParameter("act");
                                if ("index".equals(act)) {
                                    channel = Uri.parse(dispatch).getQueryParameter("channel");
                                    if (!TextUtils.isEmpty(channel)) {
                                        Intent intent = new Intent();
                                        intent.setAction("ACTION_CHANGE_CHANNEL" + IFBroadcastTagUtil.getInstance().getFromTag());
                                        intent.putExtra("channel", channel);
                                        context.sendBroadcast(intent);
                                    }
                                } else {
                                    Dispatcher.dispatch(mainBean02.dispatch, getContext());
                                }
                            } else {
                                Dispatcher.dispatch(mainBean02.dispatch, getContext());
                            }
                        } else {
                            Dispatcher.dispatch(mainBean02.dispatch, getContext());
                        }
                    }
                });
                // Two ads hide the third tile; three ads load it and wire it the same way as the
                // first two.
                if (adNum == 2) {
                    pos2_ad_03.setVisibility(View.GONE);
                } else {
                    pos2_ad_03.setVisibility(View.VISIBLE);
                    final AdBean mainBean03 = item.ads2.ads.get(2);
                    ImageUtil.getInstance().displayImage(getContext(), pos2_ad_03, mainBean03.images.get(0).url, R.drawable.m_default_4b3);
                    // Third tile click: event index 2, then the same link routing as the first two
                    // tiles.
                    pos2_ad_03.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //  广告位2第三个广告的统计数据
                            Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("41400", "101", "2", "", mainBean03.title + "", mainBean03.dispatch + ""))));
                            String dispatch = mainBean03.dispatch;
                            //  解析协议
                            Uri uri = Uri.parse(dispatch);
                            String scheme = uri.getScheme();
                            String authority = uri.getAuthority();
                            if (TextUtils.isEmpty(scheme)) {
                                return;
                            }
                            if (scheme.equals("native")) {
                                if (authority.equals("news")) {
                                    //  资讯首页的栏目链接，通知切换栏目
                                    String act = Uri.parse(dispatch).getQueryParameter("act");
                                    if ("index".equals(act)) {
                                        channel = Uri.parse(dispatch).getQueryParameter("channel");
                                        if (!TextUtils.isEmpty(channel)) {
                                            Intent intent = new Intent();
                                            intent.setAction("ACTION_CHANGE_CHANNEL" + IFBroadcastTagUtil.getInstance().getFromTag());
                                            intent.putExtra("channel", channel);
                                            context.sendBroadcast(intent);
                                        }
                                    } else {
                                        Dispatcher.dispatch(mainBean03.dispatch, getContext());
                                    }
                                } else {
                                    Dispatcher.dispatch(mainBean03.dispatch, getContext());
                                }
                            } else {
                                Dispatcher.dispatch(mainBean03.dispatch, getContext());
                            }
                        }
                    });
                }
            } else {
                // One ad, or four or more, hide the row instead of showing a partial set.
                pos2_ad_layout.setVisibility(View.GONE);
            }
        } else {
            pos2_ad_layout.setVisibility(View.GONE);
        }

        //  广告位3
        final LinearLayout pos3_ad_layout = (LinearLayout) findViewByIdEfficient(R.id.pos3_ad_layout);
        final LinearLayout ll_pos3_1 = (LinearLayout) findViewByIdEfficient(R.id.ll_pos3_1);
        final LinearLayout ll_pos3_2 = (LinearLayout) findViewByIdEfficient(R.id.ll_pos3_2);
        final LinearLayout ll_pos3_3 = (LinearLayout) findViewByIdEfficient(R.id.ll_pos3_3);
        final LinearLayout ll_pos3_4 = (LinearLayout) findViewByIdEfficient(R.id.ll_pos3_4);
        final LinearLayout ll_pos3_5 = (LinearLayout) findViewByIdEfficient(R.id.ll_pos3_5);
        final ImageView iv_pos3_1 = (ImageView) findViewByIdEfficient(R.id.iv_pos3_1);
        final ImageView iv_pos3_2 = (ImageView) findViewByIdEfficient(R.id.iv_pos3_2);
        final ImageView iv_pos3_3 = (ImageView) findViewByIdEfficient(R.id.iv_pos3_3);
        final ImageView iv_pos3_4 = (ImageView) findViewByIdEfficient(R.id.iv_pos3_4);
        final ImageView iv_pos3_5 = (ImageView) findViewByIdEfficient(R.id.iv_pos3_5);
        final TextView tv_pos3_1 = (TextView) findViewByIdEfficient(R.id.tv_pos3_1);
        final TextView tv_pos3_2 = (TextView) findViewByIdEfficient(R.id.tv_pos3_2);
        final TextView tv_pos3_3 = (TextView) findViewByIdEfficient(R.id.tv_pos3_3);
        final TextView tv_pos3_4 = (TextView) findViewByIdEfficient(R.id.tv_pos3_4);
        final TextView tv_pos3_5 = (TextView) findViewByIdEfficient(R.id.tv_pos3_5);

        // Position 3 is a row of five slots, each a container with an image and a title, filled
        // from the third ad group.
        if (item.ads3 != null && item.ads3.ads != null && !item.ads3.ads.isEmpty()) {
            pos3_ad_layout.setVisibility(View.VISIBLE);
            // Every slot image gets the same height, one fifth of screen width less 60dp; at width
            // 1080, where 60dp is 180px, that is (1080 - 180) / 5 = 180px.
            iv_pos3_1.getLayoutParams().height = (DensityUtil.getWidth(context) - DensityUtil.dip2px(getContext(), 60)) / 5;
            iv_pos3_2.getLayoutParams().height = (DensityUtil.getWidth(context) - DensityUtil.dip2px(getContext(), 60)) / 5;
            iv_pos3_3.getLayoutParams().height = (DensityUtil.getWidth(context) - DensityUtil.dip2px(getContext(), 60)) / 5;
            iv_pos3_4.getLayoutParams().height = (DensityUtil.getWidth(context) - DensityUtil.dip2px(getContext(), 60)) / 5;
            iv_pos3_5.getLayoutParams().height = (DensityUtil.getWidth(context) - DensityUtil.dip2px(getContext(), 60)) / 5;
            int adNum = item.ads3.ads.size();
            // The ad count picks how many slots are filled from the left. Unused slots are set
            // INVISIBLE rather than GONE, so they keep their layout space and the filled slots
            // stay in the same columns.
            switch (adNum) {
                case 0:
                    pos3_ad_layout.setVisibility(View.GONE);
                    break;
                case 1:
                    ll_pos3_1.setVisibility(View.VISIBLE);
                    ll_pos3_2.setVisibility(View.INVISIBLE);
                    ll_pos3_3.setVisibility(View.INVISIBLE);
                    ll_pos3_4.setVisibility(View.INVISIBLE);
                    ll_pos3_5.setVisibility(View.INVISIBLE);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_1, item.ads3.ads.get(0).images.get(0).url, R.drawable.m_default_square);
                    tv_pos3_1.setText(item.ads3.ads.get(0).title);
                    // Listeners look up item.ads3.ads by index when clicked rather than capturing
                    // the bean, so they use the list as it stands at click time.
                    ll_pos3_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(0).dispatch, getContext());
                        }
                    });
                    break;
                case 2:
                    ll_pos3_1.setVisibility(View.VISIBLE);
                    ll_pos3_2.setVisibility(View.VISIBLE);
                    ll_pos3_3.setVisibility(View.INVISIBLE);
                    ll_pos3_4.setVisibility(View.INVISIBLE);
                    ll_pos3_5.setVisibility(View.INVISIBLE);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_1, item.ads3.ads.get(0).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_2, item.ads3.ads.get(1).images.get(0).url, R.drawable.m_default_square);
                    tv_pos3_1.setText(item.ads3.ads.get(0).title);
                    tv_pos3_2.setText(item.ads3.ads.get(1).title);
                    ll_pos3_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(0).dispatch, getContext());
                        }
                    });
                    ll_pos3_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(1).dispatch, getContext());
                        }
                    });
                    break;
                case 3:
                    ll_pos3_1.setVisibility(View.VISIBLE);
                    ll_pos3_2.setVisibility(View.VISIBLE);
                    ll_pos3_3.setVisibility(View.VISIBLE);
                    ll_pos3_4.setVisibility(View.INVISIBLE);
                    ll_pos3_5.setVisibility(View.INVISIBLE);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_1, item.ads3.ads.get(0).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_2, item.ads3.ads.get(1).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_3, item.ads3.ads.get(2).images.get(0).url, R.drawable.m_default_square);
                    tv_pos3_1.setText(item.ads3.ads.get(0).title);
                    tv_pos3_2.setText(item.ads3.ads.get(1).title);
                    tv_pos3_3.setText(item.ads3.ads.get(2).title);
                    ll_pos3_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(0).dispatch, getContext());
                        }
                    });
                    ll_pos3_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(1).dispatch, getContext());
                        }
                    });
                    ll_pos3_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(2).dispatch, getContext());
                        }
                    });
                    break;
                case 4:
                    ll_pos3_1.setVisibility(View.VISIBLE);
                    ll_pos3_2.setVisibility(View.VISIBLE);
                    ll_pos3_3.setVisibility(View.VISIBLE);
                    ll_pos3_4.setVisibility(View.VISIBLE);
                    ll_pos3_5.setVisibility(View.INVISIBLE);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_1, item.ads3.ads.get(0).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_2, item.ads3.ads.get(1).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_3, item.ads3.ads.get(2).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_4, item.ads3.ads.get(3).images.get(0).url, R.drawable.m_default_square);
                    tv_pos3_1.setText(item.ads3.ads.get(0).title);
                    tv_pos3_2.setText(item.ads3.ads.get(1).title);
                    tv_pos3_3.setText(item.ads3.ads.get(2).title);
                    tv_pos3_4.setText(item.ads3.ads.get(3).title);
                    ll_pos3_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(0).dispatch, getContext());
                        }
                    });
                    ll_pos3_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(1).dispatch, getContext());
                        }
                    });
                    ll_pos3_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(2).dispatch, getContext());
                        }
                    });
                    ll_pos3_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(3).dispatch, getContext());
                        }
                    });
                    break;
                case 5:
                    ll_pos3_1.setVisibility(View.VISIBLE);
                    ll_pos3_2.setVisibility(View.VISIBLE);
                    ll_pos3_3.setVisibility(View.VISIBLE);
                    ll_pos3_4.setVisibility(View.VISIBLE);
                    ll_pos3_5.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_1, item.ads3.ads.get(0).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_2, item.ads3.ads.get(1).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_3, item.ads3.ads.get(2).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_4, item.ads3.ads.get(3).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_5, item.ads3.ads.get(4).images.get(0).url, R.drawable.m_default_square);
                    tv_pos3_1.setText(item.ads3.ads.get(0).title);
                    tv_pos3_2.setText(item.ads3.ads.get(1).title);
                    tv_pos3_3.setText(item.ads3.ads.get(2).title);
                    tv_pos3_4.setText(item.ads3.ads.get(3).title);
                    tv_pos3_5.setText(item.ads3.ads.get(4).title);
                    ll_pos3_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(0).dispatch, getContext());
                        }
                    });
                    ll_pos3_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(1).dispatch, getContext());
                        }
                    });
                    ll_pos3_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(2).dispatch, getContext());
                        }
                    });
                    ll_pos3_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(3).dispatch, getContext());
                        }
                    });
                    ll_pos3_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(4).dispatch, getContext());
                        }
                    });
                    break;
                // More than five ads: the row is filled exactly as for five, and ads past the
                // fifth are not shown.
                default:
                    ll_pos3_1.setVisibility(View.VISIBLE);
                    ll_pos3_2.setVisibility(View.VISIBLE);
                    ll_pos3_3.setVisibility(View.VISIBLE);
                    ll_pos3_4.setVisibility(View.VISIBLE);
                    ll_pos3_5.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_1, item.ads3.ads.get(0).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_2, item.ads3.ads.get(1).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_3, item.ads3.ads.get(2).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_4, item.ads3.ads.get(3).images.get(0).url, R.drawable.m_default_square);
                    ImageUtil.getInstance().displayImage(getContext(), iv_pos3_5, item.ads3.ads.get(4).images.get(0).url, R.drawable.m_default_square);
                    tv_pos3_1.setText(item.ads3.ads.get(0).title);
                    tv_pos3_2.setText(item.ads3.ads.get(1).title);
                    tv_pos3_3.setText(item.ads3.ads.get(2).title);
                    tv_pos3_4.setText(item.ads3.ads.get(3).title);
                    tv_pos3_5.setText(item.ads3.ads.get(4).title);
                    ll_pos3_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(0).dispatch, getContext());
                        }
                    });
                    ll_pos3_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(1).dispatch, getContext());
                        }
                    });
                    ll_pos3_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(2).dispatch, getContext());
                        }
                    });
                    ll_pos3_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(3).dispatch, getContext());
                        }
                    });
                    ll_pos3_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dispatcher.dispatch(item.ads3.ads.get(4).dispatch, getContext());
                        }
                    });
                    break;
            }
        } else {
            // A null or empty third group hides the whole row.
            pos3_ad_layout.setVisibility(View.GONE);
        }

        //广告位4
        final RelativeLayout pos4_ad_layout = (RelativeLayout) findViewByIdEfficient(R.id.pos4_ad_layout);
        final ImageView iv_pos4_1 = (ImageView) findViewByIdEfficient(R.id.iv_pos4_1);
        final ImageView iv_pos4_cancel = (ImageView) findViewByIdEfficient(R.id.iv_pos4_cancel);
        // Position 4 is a single banner built from the first ad only; any later ads in the group
        // are ignored.
        if (item.ads4 != null && item.ads4.ads != null && !item.ads4.ads.isEmpty()) {
            pos4_ad_layout.setVisibility(View.VISIBLE);
            // Banner height is one sixth of screen width, e.g. 1080 / 6 = 180px.
            pos4_ad_layout.getLayoutParams().height = DensityUtil.getWidth(getContext()) * 1 / 6;
            ImageUtil.getInstance().displayImage(getContext(), iv_pos4_1, item.ads4.ads.get(0).images.get(0).url, R.drawable.m_default_3b1);
            iv_pos4_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dispatcher.dispatch(item.ads4.ads.get(0).dispatch, getContext());
                }
            });
            // Cancel only hides the layout on screen and stores nothing, so the next bind that has
            // ads in this group shows it again.
            iv_pos4_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pos4_ad_layout.setVisibility(View.GONE);
                }
            });
        } else {
            pos4_ad_layout.setVisibility(View.GONE);
        }

        //广告位5
        final HorizontalScrollView pos5_ad_layout = (HorizontalScrollView) findViewByIdEfficient(R.id.pos5_ad_layout);
        final LinearLayout ll_pos5_1 = (LinearLayout) findViewByIdEfficient(R.id.ll_pos5_1);
        // Position 5 is a horizontal scroller holding every ad in the group, with no upper limit
        // on the count.
        if (item.ads5 != null && item.ads5.ads != null && !item.ads5.ads.isEmpty()) {
            pos5_ad_layout.setVisibility(View.VISIBLE);
            final int adNum = item.ads5.ads.size();
            // Old tiles are removed first; without this, each rebind of a recycled view would
            // append another full set.
            ll_pos5_1.removeAllViews();
            for (int i = 0; i < adNum; i++) {
                final AdBean adPos5 = item.ads5.ads.get(i);
                // Each tile is one fifth of screen width less 10dp, e.g. (1080 - 30) / 5 = 210px
                // where 10dp is 30px, so about five tiles fit across and the rest scroll.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((DensityUtil.getWidth(context) - DensityUtil.dip2px(getContext(), 10)) / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Inflating with no parent means the item layout's root parameters are not
                // applied, which is why the params built above are set on the view explicitly.
                View adItemView =  LayoutInflater.from(context).inflate(R.layout.if_ad_scroll_item, null);
                adItemView.setLayoutParams(params);
                ImageView iv_pos5_1 = (ImageView) adItemView.findViewById(R.id.iv_pos5_1);
                TextView tv_pos5_1 = (TextView) adItemView.findViewById(R.id.tv_pos5_1);
                // The image height uses the same formula as position 3, so these images are as
                // tall as the position-3 slot images.
                iv_pos5_1.getLayoutParams().height = (DensityUtil.getWidth(context) - DensityUtil.dip2px(getContext(), 60)) / 5;
                ImageUtil.getInstance().displayImage(getContext(), iv_pos5_1, adPos5.images.get(0).url, R.drawable.m_default_square);
                tv_pos5_1.setText(adPos5.title);
                // The bean is held in a final local for each loop pass, so each tile opens its own
                // ad.
                adItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dispatcher.dispatch(adPos5.dispatch, getContext());
                    }
                });
                ll_pos5_1.addView(adItemView);
            }
        } else {
            // The scroller is hidden without removing its old tiles; they are cleared on the next
            // bind that has ads.
            pos5_ad_layout.setVisibility(View.GONE);
        }


    }
}
