/*
 * Shows the credit-points history as three swipeable pages: all, earned and spent. Each page is a
 * PersonalCreditLogsFragment created with the filter "all", "plus" or "minus", linked to a tab bar
 * titled 全部, 获得 and 使用. The title bar's left button goes back, and its right 规则 button dispatches
 * to a rules page whose address is built from the host constant and the configured city id. The
 * pager must have its adapter before setupWithViewPager is called, so initViewPager runs ahead of
 * initTabLayout; select records the last selected page.
 */
package com.synero.module.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.personal.R;
import com.synero.module.personal.constant.PersonalHostConstant;
import com.synero.module.personal.fragment.PersonalCreditLogsFragment;

import java.util.ArrayList;
import java.util.List;

public class PersonalCreditLogsActivity extends BaseWiseActivity {

    private ViewPager vPager;
    private TabLayout tabLayout;
    private TabFragmentPagerAdapter mTabPagerAdapter;
    private List<BaseFragment> fragmentsList = new ArrayList<>();

    private int select = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_credit_logs_activity);
        CommonTitle title = setTitleView("积分明细");
        title.setRightText("规则");
        title.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
            @Override
            public void onLeftClicked(CommonTitle titleView, View v) {
                viewBack();
            }

            @Override
            public void onRightClicked(CommonTitle titleView, View v) {
                // The address is the host prefix, then "cache/", the city id and
                // "/credit-rule.html"; for a city id of 310000 it ends in
                // cache/310000/credit-rule.html.
                Dispatcher.dispatch(PersonalHostConstant.Personal_Host
                        + "cache/"
                        + AppCenter.INSTANCE.appConfig().getCityId()
                        + "/credit-rule.html", getContext());
            }

            @Override
            public void onRight2Clicked(CommonTitle titleView, View v) {

            }
        });

        // findView must run first, because initView uses both views it binds.
        findView();
        initView();
    }

    private void findView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vPager = (ViewPager) findViewById(R.id.vPager);
    }

    private void initView() {
        initViewPager();
        initTabLayout();
    }

    //积分明细的页面：全部、获得、使用
    private void initViewPager() {
        // With three pages and a limit of one, only the current page's neighbours stay alive; on
        // the "minus" page, the "all" page's view may be destroyed and recreated later.
        vPager.setOffscreenPageLimit(1);
        fragmentsList.clear();

        // The order of these three fragments must match tabTitles in the adapter, since page i
        // shows fragment i under title i.
        PersonalCreditLogsFragment allFragment = PersonalCreditLogsFragment.newInstance("all");
        fragmentsList.add(allFragment);

        PersonalCreditLogsFragment learnFragment = PersonalCreditLogsFragment.newInstance("plus");
        fragmentsList.add(learnFragment);

        PersonalCreditLogsFragment activityFragment = PersonalCreditLogsFragment.newInstance("minus");
        fragmentsList.add(activityFragment);

        mTabPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), getContext(), fragmentsList);
        vPager.setAdapter(mTabPagerAdapter);
        vPager.setCurrentItem(0, false);
        vPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    //积分明细的tab页
    private void initTabLayout() {
        tabLayout.setupWithViewPager(vPager);
        // select is still 0 here, so the first tab 全部 is selected, matching setCurrentItem(0).
        tabLayout.getTabAt(select).select();
    }


    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private String[] tabTitles = new String[]{"全部", "获得", "使用"};
        private FragmentManager fm;
        private List<BaseFragment> fragmentsList;
        private Context context;


        public TabFragmentPagerAdapter(FragmentManager fm, Context context, List<BaseFragment> fragmentsList) {
            super(fm);
            this.fm = fm;
            this.fragmentsList = fragmentsList;
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count comes from the three titles, so the list passed in must hold at least
            // three fragments.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page.
            return POSITION_NONE;
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            select = position;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this activity is embedded inside a parent activity, key presses such as back are
        // handed to the parent instead of being handled here.
        if (getParent() != null) {
            return getParent().onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
