/*
 * Shows the user's credit log in three tabs, all, gained and spent. Each tab is a
 * PersonalScoreLogsFragment created with the filter "all", "plus" or "minus". The pages live in a
 * ViewPager whose adapter supplies the tab titles, and the TabLayout is bound to that pager after
 * it is populated. select records the last selected page and picks the initial tab, and the
 * title's right button opens the credit rules page for the configured city.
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
import com.synero.module.personal.constant.PersonalConstant;
import com.synero.module.personal.constant.PersonalHostConstant;
import com.synero.module.personal.fragment.PersonalScoreLogsFragment;

import java.util.ArrayList;
import java.util.List;

/** 积分中心 */
public class PersonalMyScoreLogsActivity extends BaseWiseActivity {

	private TabLayout tabLayout;
	private ViewPager vPager;
	private TabFragmentPagerAdapter mTabPagerAdapter;
	private List<BaseFragment> fragmentsList = new ArrayList<>();

	private int select = 0;// 当前页面


	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.personal_score_logs_activity);

		CommonTitle title = setTitleView("" + PersonalConstant.CreditName + "明细");
		title.setRightText("规则");
		title.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
			@Override public void onLeftClicked(CommonTitle title, View v) {
				viewBack();
			}

			@Override public void onRightClicked(CommonTitle title, View v) {
				// The address joins the personal host, "cache/", the configured city id and a
				// fixed page name; with city id 12 it ends in "cache/12/credit-rule.html".
				Dispatcher.dispatch(PersonalHostConstant.Personal_Host + "cache/" + AppCenter.INSTANCE
						.appConfig()
						.getCityId() + "/credit-rule.html", getContext());
			}

			@Override public void onRight2Clicked(CommonTitle title, View v) {

			}
		});


		// findView must run first, since initView uses the pager and tab layout it looks up.
		findView();
		initView();

	}

	private void findView() {
		tabLayout = findViewById(R.id.tabLayout);
		vPager = findViewById(R.id.vPager);
	}

	private void initView() {
		initViewPager();
		initTabLayout();
	}

	private void initViewPager() {
		// Keeps one page on each side of the current one alive, so a neighbouring log tab is not
		// rebuilt on a swipe.
		vPager.setOffscreenPageLimit(1);

		fragmentsList.clear();

		PersonalScoreLogsFragment allFragment = PersonalScoreLogsFragment.newInstance("all");
		fragmentsList.add(allFragment);
		PersonalScoreLogsFragment plusFragment = PersonalScoreLogsFragment.newInstance("plus");
		fragmentsList.add(plusFragment);
		PersonalScoreLogsFragment minusFragment = PersonalScoreLogsFragment.newInstance("minus");
		fragmentsList.add(minusFragment);

		mTabPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), getContext(), fragmentsList);
		vPager.setAdapter(mTabPagerAdapter);
		// Starts on the "all" tab without a scroll animation.
		vPager.setCurrentItem(0, false);
		vPager.addOnPageChangeListener(new MyOnPageChangeListener());
	}


	private void initTabLayout() {
		// setupWithViewPager builds one tab per adapter page from getPageTitle, so this must
		// follow initViewPager; on an empty tab layout, getTabAt(select) would return null.
		tabLayout.setupWithViewPager(vPager);
		tabLayout.getTabAt(select).select();

	}

	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fm;
		private List<BaseFragment> fragmentsList;// Fragment集合
		private String[] tabTitles = new String[] { "全部", "获得", "使用"};// 页面标题
		private Context context;


		/** 构造方法 */
		public TabFragmentPagerAdapter(FragmentManager fm, Context context, List<BaseFragment> fragmentsList) {
			super(fm);
			this.fm = fm;
			this.fragmentsList = fragmentsList;
			this.context = context;

		}


		/**
		 * The page count comes from the title array, so fragmentsList must hold at least three
		 * fragments in the same order as the titles, or getItem fails.
		 */
		@Override public int getCount() {
			return tabTitles.length;
		}

		@Override public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}


		@Override public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		/**
		 * Returning POSITION_NONE makes the pager tear down and re-instantiate every page when
		 * notifyDataSetChanged is called, instead of keeping the old ones.
		 */
		@Override public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}


	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override public void onPageSelected(int position) {
			// Keeps select in step with the visible page.
			select = position;
		}

		@Override public void onPageScrollStateChanged(int arg0) {
		}

		@Override public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}


	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When this activity is embedded in a parent activity, key presses such as back go to the
		// parent, which decides how to handle them.
		if (getParent() != null) {
			return getParent().onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();

	}


}
