/*
 * Shows two tabs over a ViewPager, each page an ActivityMyFragment created with index 0 or 1.
 * onCreate inflates the layout, finds the views and wires the back button, then builds the pager
 * before attaching the tab layout, because setupWithViewPager takes its tabs and titles from the
 * pager's adapter. The selected page index is kept in select as the user swipes.
 */
package com.synero.module.saasactivity.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.saasactivity.R;
import com.synero.module.saasactivity.fragment.ActivityMyFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyActivity extends BaseWiseActivity  {
	/**
	 * The same list is passed to the adapter, so its order sets the page order.
	 */
	private List<BaseFragment> fragmentsList = new ArrayList<BaseFragment>();
	private XTabLayout tabLayout;
	private ViewPager vPager;
	private TabFragmentPagerAdapter mTabPagerAdapter;
	private ImageView iv_back;
	/**
	 * Still 0 when initTabLayout runs during onCreate, so the first tab is selected at startup.
	 */
	private int select=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_activity);
		findView();
		initView();
	}

	private void findView() {
		iv_back= (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewBack();
			}
		});
		tabLayout= (XTabLayout) findViewById(R.id.tabLayout);
		vPager = (ViewPager) findViewById(R.id.vPager);
	}

	private void initView() {
		initViewPager();
		initTabLayout();
	}

	private void initViewPager() {
		// A limit of 1 keeps the neighbouring page alive; with only two pages, both stay created.
		vPager.setOffscreenPageLimit(1);
		fragmentsList.clear();
		ActivityMyFragment activityMyFragment= ActivityMyFragment.newInstance(0);
		fragmentsList.add(activityMyFragment);
		ActivityMyFragment favoriteFragment=ActivityMyFragment.newInstance(1);
		fragmentsList.add(favoriteFragment);
		mTabPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
		vPager.setAdapter(mTabPagerAdapter);
		vPager.setCurrentItem(0,false);

		vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				select=position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initTabLayout(){
		// The pager must already have its adapter here; otherwise no tabs are created and getTabAt
		// below returns null.
		tabLayout.setupWithViewPager(vPager);
		tabLayout.getTabAt(select).select();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		private String tabTitles[] = new String[]{"我的活动","活动收藏"};
		private List<BaseFragment> fragmentsList;

		public TabFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentsList) {
			super(fm);
			this.fragmentsList=fragmentsList;
		}

		@Override
		public int getCount() {
			// The count comes from the title array (2), not from the fragment list, so the list
			// must hold at least that many fragments or getItem throws IndexOutOfBoundsException.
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
			// Returning POSITION_NONE makes the pager treat every page as changed, so each is
			// instantiated again whenever notifyDataSetChanged is called.
			return POSITION_NONE;
		}
	}
}
