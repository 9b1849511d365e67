/*
 * Shows one circle: a header with its image, name and post count, and two pages of posts, latest
 * and hot. Both pages come from ShaiBarCategoryFragment for the circle id read from the "circle"
 * extra. Scrolling the app bar controls when the collapsed title is visible, and also broadcasts
 * whether the content is at the top. onResume and onPause bracket a visit log: the entry time and
 * dispatch URL are recorded on resume, and on pause the exit time is recorded and a visitlog
 * record is dispatched. Video playback is paused and MediaPlayUtil is released when the screen is
 * paused or destroyed.
 */
package com.synero.module.shaibar.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.ShaiBarCircleItemBean;
import com.synero.module.shaibar.fragment.ShaiBarCategoryFragment;
import com.synero.module.shaibar.utils.MediaPlayUtil;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShaiBarCategoryActivity extends BaseWiseActivity{

    private ShaiBarCircleItemBean shaiBarCircleItemBean;
    private ImageView ivBack;
    private TextView tvTopTitle;
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private TabLayout tabLayout;

    /**
     * The order must match the fragment order in initViewPager, and the array's length sets the
     * adapter's page count.
     */
    private String tabStrings[] = {"最新发布", "热门帖子"};

    private ViewHolder holder;
    /**
     * Index of the current page. It is updated on every page change and read once when the initial
     * tab is selected.
     */
    private int select = 0;
    private ViewPager vPager;
    private List<BaseFragment> fragmentsList = new ArrayList<>();
    private LinearLayout head_layout;

    private TextView tvTitle, tvContent;
    private ImageView ivTopic;
    /**
     * Screen width minus 20dp; the topic image is sized from it.
     */
    private int imgWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shaibar_activity_category);

        imgWidth = DensityUtil.getWidth(getContext()) - DensityUtil.dip2px(getContext(), 20);

        // Read before initView, because the header, both fragments, the post button and the visit
        // log all use this bean's id or name.
        shaiBarCircleItemBean = (ShaiBarCircleItemBean) getIntent().getSerializableExtra("circle");


        initView();
    }

    private void initView() {

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        tvTitle = (TextView) findViewById(R.id.tvTags);
        tvContent = (TextView) findViewById(R.id.tvNum);
        ivTopic = (ImageView) findViewById(R.id.ivTopic);

        // The image is a third of imgWidth wide with a 16:9 height. For example, imgWidth 1020px
        // gives 340px by 340*9/16 = 191px, since integer division drops the .25.
        ivTopic.getLayoutParams().width = imgWidth / 3;
        ivTopic.getLayoutParams().height = (imgWidth / 3) * 9 / 16;

        // A null image, name or count stops the remaining header updates, but any text already set
        // stays and the screen still opens.
        try {
            ImageUtil.getInstance().displayImage(getContext(), ivTopic, shaiBarCircleItemBean.getImage(), R.drawable.m_default_4b3);
            tvTitle.setText( shaiBarCircleItemBean.getName().toString());
            tvContent.setText("帖子" + shaiBarCircleItemBean.getThreads_ct().toString());
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        head_layout = (LinearLayout) findViewById(R.id.login_layout);


        // Copies the header title, so this stays empty if the name was never set.
        tvTopTitle.setText(tvTitle.getText().toString());

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout , int i) {
                // The offset becomes more negative as the bar collapses. The title appears once
                // the bar has scrolled past half of head_layout's height; for a 400px header that
                // is an offset of -200 or lower.
                if(i <= -head_layout.getHeight()/2){
                    tvTopTitle.setVisibility(View.VISIBLE);
                }else {
                    tvTopTitle.setVisibility(View.GONE);
                }
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vPager = (ViewPager) findViewById(R.id.vPager);

        initViewPager();
        initTabLayout();

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //顶部
                boolean isTop = verticalOffset >= 0;
                // Sent on every offset change. canRefresh is true only at verticalOffset >= 0,
                // which is when the bar is fully expanded.
                Intent intent = new Intent();
                intent.putExtra("canRefresh", isTop);
                intent.setAction("com.synero.refresh");
                sendBroadcast(intent);
            }
        });


        /**
         * 点击发帖
         */
        findViewById(R.id.releaseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting requires login. The compose screen gets fromtype "1" plus this circle's
                // name and id.
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), ShaiBarFaTieActivity.class);
                    intent.putExtra("fromtype", "1");
                    intent.putExtra("CirlceName", shaiBarCircleItemBean.getName());
                    intent.putExtra("CircleId", shaiBarCircleItemBean.getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //native_stat_in
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        // The dispatch URL recorded for this visit carries the circle id.
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://41300?act=category&id=" + shaiBarCircleItemBean.getId());
    }

    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.goOnPlayOnPause();
        if (MediaPlayUtil.getInstance()!=null){
            MediaPlayUtil.getInstance().release();
        }
        //native_stat_out
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // Packs the visit into a NativeStatVisitLogBean with page code 41300, the entry, exit and
        // stay times, the referring and current dispatch, and the circle id and name. The bean is
        // serialized to JSON, URL-encoded and sent as the detail parameter of a nativestat
        // dispatch.
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatVisitLogBean(unique_id + "", "41300", NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG) + "", NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG) + "", NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG) + "", NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch() + "", "", NativeStatVisitLogRefControl.INSTANCE.get_dispatch() + "", shaiBarCircleItemBean.getId() + "", shaiBarCircleItemBean.getName() + "", "", "", "", "", ""))));
        // Clears the stored dispatch once it has been logged, so the next resume starts fresh.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }


    private void initViewPager() {
        // Clearing first keeps the list at exactly two fragments if this method runs again.
        fragmentsList.clear();
        BaseFragment shaiBarFaTieFragment = ShaiBarCategoryFragment.newInstance(shaiBarCircleItemBean.getId(), "new");
        BaseFragment shaiBarFaTieFragment1 = ShaiBarCategoryFragment.newInstance(shaiBarCircleItemBean.getId(), "hot");

        fragmentsList.add(shaiBarFaTieFragment);
        fragmentsList.add(shaiBarFaTieFragment1);
        TabFragmentPagerAdapter vpAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
        vPager.setAdapter(vpAdapter);
        vPager.setCurrentItem(0, false);
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                select = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initTabLayout() {
        // setupWithViewPager builds one tab per adapter page from getPageTitle, so the adapter
        // must already be set. That is why initViewPager runs before initTabLayout.
        tabLayout.setupWithViewPager(vPager);
        tabLayout.getTabAt(select).select();

        setTabView();
        // Posting defers the indicator change until after layout, when the tab child views exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 20, 20);
            }
        });
    }

    /**
     * 给TabLayout设置左右间隔
     */
    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        // Uses reflection to read TabLayout's private "slidingTabIndicator" field, the
        // LinearLayout that holds the tab views. Each tab view then gets zero padding, equal
        // weight and left/right margins converted from dp.
        Class<?> tabLayoutclass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutclass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the system display metrics; for example, 20dp at density 3
        // gives 60px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    /**
     * 设置Tab的view
     */
    private void setTabView() {
        // Gives each tab a custom text view. The first tab starts selected at 18sp; the listener
        // below switches text between 18sp when selected and 16sp when not, and keeps the pager in
        // step.
        holder = null;
        for (int i = 0; i < tabStrings.length; i++) {

            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.shaibar_tablayout_textview);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(tabStrings[i]);

            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(18);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // A fresh ViewHolder wraps the tab's custom view on each callback; the holder
                // field only keeps the latest one.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(18);
                vPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextSize(16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * The count comes from tabStrings rather than the list, so the list must hold at least
         * that many fragments.
         */
        final int PAGE_COUNT = tabStrings.length;

        private List<BaseFragment> fragmentsList;

        public TabFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentsList) {
            super(fm);
            this.fragmentsList = fragmentsList;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabStrings[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every item as changed whenever the adapter is
            // notified.
            return POSITION_NONE;
        }
    }

    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View itemView) {
            tvTabName = (TextView) itemView.findViewById(R.id.tv_tab_name);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(MediaPlayUtil.getInstance() != null){
            MediaPlayUtil.getInstance().release();
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
