/*
 * Hosts a two-page favorites screen (articles and videos) in a swipeable pager, with a
 * custom-styled tab bar and an edit mode. tab_selected is updated by the pager's page listener. It
 * decides which fragment gets the edit, select-all, done and delete commands, each sent through
 * static methods of the fragment classes. Entering edit mode swaps the title bars, shows the
 * delete button, and locks both swiping and tab taps, so the target page cannot change until
 * "done" undoes all three. Setup order is fixed: the pager gets its adapter before the tabs are
 * linked to it, and the indicator margins are applied later in a posted runnable.
 */
package com.synero.module.personal.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.personal.R;
import com.synero.module.personal.fragment.ArticleCollectFragment;
import com.synero.module.personal.fragment.VideoCollectFragment;
import com.synero.module.personal.widget.CustomViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的收藏（文章，视频）
 */
public class PersonalCollectActivity extends BaseWiseActivity {
    /**
     * Margin in dip applied to both sides of every tab view by setIndicator; at a density of 2.0,
     * 40 dip gives 80 px on each side.
     */
    private static final int TAB_MIN_WIDTH = 40;
    private static final int TEXT_SMAL_SIZE = 18;    //Tab字体小的尺寸
    private static final int TEXT_BIG_SIZE = 20;    //Tab字体大的尺寸

    private ImageView iv_back;            // 返回
    private LinearLayout ll_title_1;      // 标题栏
    private LinearLayout ll_title_2;      // 编辑标题栏
    private TextView tv_edit;             // (右上角) 编辑
    private TextView tv_pop;              // (右上角) 完成
    private TextView tv_all;              // (左上角) 全选
    private Button btn_delete;            // 删除

    private TabLayout tabLayout;
    private CustomViewPager vPager;
    private List<BaseFragment> fragmentsList = new ArrayList<>();
    /**
     * Index of the visible page, 0 for articles and 1 for videos; it starts at the first page and
     * only onPageSelected changes it.
     */
    private int tab_selected = 0;
    /**
     * Reused scratch holder; each tab setup and each selection callback overwrites it with a
     * wrapper around that tab's own custom view.
     */
    private ViewHolder holder;
    /**
     * Tab labels, in the same order as the fragments added in initViewPager; the array's length
     * also sets the adapter's page count.
     */
    private String[] tabStrings = {"文章", "视频"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_layout_collect);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the title-bar controls and their click handlers first, then the pager and tabs; the
     * tab setup reads the pager's adapter, so initViewPager must come before initTabLayout.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_title_1 = (LinearLayout) findViewById(R.id.ll_title_1);
        ll_title_2 = (LinearLayout) findViewById(R.id.ll_title_2);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_pop = (TextView) findViewById(R.id.tv_pop);
        tv_all = (TextView) findViewById(R.id.tv_all);
        btn_delete = (Button) findViewById(R.id.btn_delete);

        // 返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });
        // 编辑
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_title_1.setVisibility(View.GONE);
                ll_title_2.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.VISIBLE);
                // Swiping and tab clicks are locked together so tab_selected keeps pointing at the
                // page whose items are being checked; locking only one would still let the page
                // change mid-edit and send later commands to the other fragment.
                vPager.setScanScroll(false);  //触摸事件不响应
                setTabsEnabled(false);
                if (tab_selected == 0) {
                    ArticleCollectFragment.showCanCheck();
                } else {
                    VideoCollectFragment.showCanCheck();
                }
            }
        });
        // 全选
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tab_selected == 0) {
                    ArticleCollectFragment.showCanCheckAll();
                } else {
                    VideoCollectFragment.showCanCheckAll();
                }
            }
        });
        // 完成
        tv_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the edit handler step for step: restores the normal title bar, hides
                // delete, and unlocks swiping and tabs, then tells the same page's fragment to
                // leave check mode.
                ll_title_1.setVisibility(View.VISIBLE);
                ll_title_2.setVisibility(View.GONE);
                btn_delete.setVisibility(View.GONE);
                vPager.setScanScroll(true);  //触摸事件都可以响应
                setTabsEnabled(true);
                if (tab_selected == 0) {
                    ArticleCollectFragment.showNoCheck();
                } else {
                    VideoCollectFragment.showNoCheck();
                }
            }
        });
        // 删除
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is handed to the current page's fragment class; this activity keeps no
                // record of which items are checked.
                if (tab_selected == 0) {
                    ArticleCollectFragment.deleteHttpData();
                } else {
                    VideoCollectFragment.deleteHttpData();
                }
            }
        });
        tabLayout = (TabLayout) getContentView().findViewById(R.id.tabLayout);
        vPager = (CustomViewPager) getContentView().findViewById(R.id.vPager);
        initViewPager();
        initTabLayout();
    }

    // ********************************************************************************
    //
    //   ViewPager的设置                                  ViewPager的设置
    //
    // ********************************************************************************

    private void initViewPager() {
        // With only two pages, keeping one offscreen page beside the current one means neither
        // fragment's view is torn down when switching tabs.
        vPager.setOffscreenPageLimit(1);
        // Clearing first keeps the list at exactly two entries if this setup ever runs again.
        fragmentsList.clear();

        ArticleCollectFragment articleFragment = new ArticleCollectFragment();   //文章
        VideoCollectFragment videoFragment = new VideoCollectFragment();         //视频

        fragmentsList.add(articleFragment);
        fragmentsList.add(videoFragment);

        TabFragmentPagerAdapter tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);

        vPager.setAdapter(tabFragmentPagerAdapter);
        vPager.setCurrentItem(0, false);
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for setCurrentItem calls from the tab listener alike, so
                // tab_selected follows every page change.
                tab_selected = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // ********************************************************************************
    //
    //   TabLayout的设置                                  TabLayout的设置
    //
    // ********************************************************************************

    private void initTabLayout() {
        // setupWithViewPager builds one tab per adapter page, using getPageTitle as its text;
        // setTabView then replaces each tab's look with a custom view.
        tabLayout.setupWithViewPager(vPager);
        tabLayout.getTabAt(tab_selected).select();
        setTabView();
        // Deferred to the view's message queue so the reflective margin change runs after the
        // current setup has finished, rather than inside onCreate.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, TAB_MIN_WIDTH, TAB_MIN_WIDTH);
            }
        });
    }

    /**
     * 设置TabLayout的Tab自定义
     */
    private void setTabView() {
        holder = null;
        //设置Tab名称
        for (int i = 0; i < tabStrings.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.personal_collect_tablayout_textview);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(tabStrings[i]);
            if (i == tab_selected) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TEXT_BIG_SIZE);
            } else {
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextSize(TEXT_SMAL_SIZE);
            }
        }
        // Keeps label styling in step with selection: selecting a tab enlarges its label and moves
        // the pager, unselecting shrinks the old label, and reselecting changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(TEXT_BIG_SIZE);
                vPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextSize(TEXT_SMAL_SIZE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setTabsEnabled(boolean enabled) {
        // The TabLayout's first child is treated as the strip holding one view per tab; disabling
        // each of those views stops it from responding to taps, while the strip itself is left as
        // is.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * 反射,修改TabLayout的指示器宽度
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads the private "slidingTabIndicator" field of the support TabLayout; if the field is
        // absent, the trace is printed and tabStrip stays null.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts the dip arguments to pixels with the system display metrics, truncating toward
        // zero; 40 dip at density 3.0 gives 120 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        // Each tab view is reset to zero padding and given width 0 with weight 1, so all tabs
        // share the strip equally; the left and right margins then shrink each tab inside its
        // share, and invalidate requests a redraw.
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.FILL_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    // ********************************************************************************
    //
    //   ViewPager的设置                                  ViewPager的设置
    //
    // ********************************************************************************

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * The page count comes from tabStrings, not from the list, so the fragment list passed in
         * must hold at least tabStrings.length entries for getItem to succeed.
         */
        final int PAGE_COUNT = tabStrings.length;
        private List<BaseFragment> fragmentsList;

        public TabFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragmentsList = fragmentList;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter only asks for an item when the fragment manager has no fragment
            // for that position yet, so the two instances built in initViewPager are the ones
            // shown.
            return fragmentsList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabStrings[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged
            // and rebuild it.
            return POSITION_NONE;
        }
    }

    // ********************************************************************************
    //
    //   Tab的ViewHolder                                  Tab的ViewHolder
    //
    // ********************************************************************************
    class ViewHolder {
        /**
         * Label inside a tab's custom view, found by tv_tab_name, so the tab layout file must
         * contain that id.
         */
        TextView tvTabName;

        public ViewHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.tv_tab_name);
        }
    }
}
