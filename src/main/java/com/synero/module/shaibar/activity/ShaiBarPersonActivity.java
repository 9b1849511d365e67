/*
 * Shows four fragment pages in a ViewPager tied to a TabLayout, opening on the tab index given by
 * the intent extra "tab_selected" (default 0). onCreate reads that extra before initView, and
 * initView builds the pager before the tabs, because setupWithViewPager creates the tabs from the
 * adapter. Each tab gets a custom text view: the selected one is in selected state at 20sp and the
 * others are at 18sp, and a tab listener keeps this styling and the pager position in step. After
 * layout, a reflection step sets equal widths and 10dp side margins on the tab views.
 */
package com.synero.module.shaibar.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.fragment.ShaiBarMyCommentsFragment;
import com.synero.module.shaibar.fragment.ShaiBarMyFavsFragment;
import com.synero.module.shaibar.fragment.ShaiBarMyMeFragment;
import com.synero.module.shaibar.fragment.ShaiBarMyRepliesFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ShaiBarPersonActivity extends BaseWiseActivity {
    private RelativeLayout top_layout;
    private ImageView iv_back;
    private TabLayout tabLayout;
    private ViewPager vPager;

    /**
     * Tab labels, in the same order as the fragments added in initViewPager; their count also sets
     * the adapter's page count.
     */
    private String[] tabStrings = new String[]{"发帖", "收藏", "评论", "回复"};
    /**
     * Index of the current tab: first taken from the intent, then updated on every page selection,
     * and read by setTabView for the initial styling.
     */
    private int tab_selected;

    /**
     * Short-lived holder that each styling step overwrites; it does not stay tied to any one tab.
     */
    private ViewHolder holder;

    private List<BaseFragment> fragmentsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shaibar_activity_person);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        tab_selected = getIntent().getIntExtra("tab_selected",0);
    }

    private void initView() {
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);


        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewBack();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vPager = (ViewPager) findViewById(R.id.vPager);

        initViewPager();
        initTabLayout();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // With four pages, a limit of 3 on each side of any page covers indices 0 to 3, so every
        // fragment stays alive while the user swipes.
        vPager.setOffscreenPageLimit(3); //设置缓存页面，当前页面的相邻N个页面都会被缓存
        fragmentsList.clear();
        ShaiBarMyMeFragment myMeFragment = ShaiBarMyMeFragment.newInstance();
        ShaiBarMyFavsFragment myFavsFragment = ShaiBarMyFavsFragment.newInstance();
        ShaiBarMyCommentsFragment myCommentsFragment = ShaiBarMyCommentsFragment.newInstance();
        ShaiBarMyRepliesFragment myRepliesFragment = ShaiBarMyRepliesFragment.newInstance();
        fragmentsList.add(myMeFragment);
        fragmentsList.add(myFavsFragment);
        fragmentsList.add(myCommentsFragment);
        fragmentsList.add(myRepliesFragment);
        TabFragmentPagerAdapter tabAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),fragmentsList);
        vPager.setAdapter(tabAdapter);
        // The pager starts on page 0; the tab selection in initTabLayout then moves it to the
        // requested page.
        vPager.setCurrentItem(0, false);

        /**
         * 在新的页面被选中时记录当前选中的页面
         */
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps tab_selected equal to the visible page, whether the change came from a
                // swipe or a tab tap.
                tab_selected = position;
            }

            /**
             * 页面滑动时调用
             * 参数：1：当前页面position 2：当前页面偏移的百分比 3：当前页面偏移的像素
             */
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            /**
             * 参数：页面滑动的状态.
             * 1表示正在拖动，2表示自动滑向目标页，0表示空闲
             */
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }
    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        // Tabs are created here from getCount and getPageTitle, so initViewPager must run first or
        // there are no tabs to select or style.
        tabLayout.setupWithViewPager(vPager);
        // The extra must be between 0 and 3, since getTabAt returns null for any other index.
        // Selecting before setTabView means the tab listener is not yet attached, so setTabView
        // styles the initial tab itself.
        tabLayout.getTabAt(tab_selected).select();//默认显示
        setTabView();
        /**
         * 按Tab对称的设置indicator
         * 采用反射的方式改变indicator宽度，(注意：首先需要get获取到TabLayout中的slidingTabIndicator)
         */
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 10, 10);
            }
        });

    }

    /**
     * 设置指示条
     * @param leftDip
     * @param rightDip
     */
    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        // Reads TabLayout's private field "slidingTabIndicator", the strip that holds the tab
        // views. Each tab view gets zero padding, weight 1 of zero width (equal shares) and the
        // given margins. Example: at density 3.0, 10dp becomes 30px on each side.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // applyDimension returns a float and the cast truncates it; the system display metrics are
        // used rather than the activity's resources.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * 给TabLayout的Tab绑定布局
     */
    private void setTabView(){
        holder = null;
        //给每一个tab绑定布局
        for (int i = 0; i < tabStrings.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            // The custom view replaces the default tab content, so the label is set again on its
            // TextView just below.
            tab.setCustomView(R.layout.shaibar_tablayout_textview);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(tabStrings[i]);//设置tab上的文字
            if (i == tab_selected){
                //设置选中tab的TextView是被选择的样式
                holder.tvTabName.setSelected(true);//设置tab上的TextView的状态为选择
                holder.tvTabName.setTextSize(20);
            }else {
                holder.tvTabName.setSelected(false);//设置tab上的TextView的状态为未选择
                holder.tvTabName.setTextSize(18);
            }
        }

        // Attached after the initial select(), so it handles only later changes. Each callback
        // looks up the tab's TextView again through a new ViewHolder.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(20);
                // Moves the pager to the tapped tab, which in turn fires onPageSelected and
                // updates tab_selected.
                vPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextSize(18);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 布局复用
     */
    class ViewHolder{

        /**
         * The label view found by id inside each tab's custom layout.
         */
        TextView tvTabName;

        public ViewHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.tv_tab_name);

        }
    }

    /**
     * ViewPage适配器
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Tied to the label array, so the fragment list passed in must hold at least this many
         * entries, or getItem throws.
         */
        final int PAGE_COUNT = tabStrings.length; //ViewPage数量
        private List<BaseFragment> fragmentsList;

        public TabFragmentPagerAdapter(FragmentManager pFragmentManager, List<BaseFragment> fragments) {
            super(pFragmentManager);
            fragmentsList = fragments;
        }

        /**
         * @return the number of views available.
         */
        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        /**
         * @param position The position of the fragment to return
         * @return
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        /**
         * 设置每个tab的标题
         *
         * @param position Position index of the requested page.
         * @return Title for the requested page.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return tabStrings[position];//设置每个tab的标题
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes ViewPager treat every page as changed when notifyDataSetChanged is called, so
            // it rebuilds them instead of keeping their cached positions.
            return POSITION_NONE;
        }

    }

}
