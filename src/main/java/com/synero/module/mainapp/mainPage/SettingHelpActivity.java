/*
 * Shows the intro guide as a ViewPager of full-screen images, one per entry in pics. initView
 * creates the empty view list and an adapter holding that same list. initData then fills the list
 * and attaches the adapter, so the pager sees every page. Tapping the last image calls viewBack.
 * The adapter serves these pre-built views directly instead of inflating pages.
 */
package com.synero.module.mainapp.mainPage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.mainapp.R;

import java.util.ArrayList;

/**
 * 引导页
 */
public class SettingHelpActivity extends BaseWiseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {


    // 底部小点图片
    private ImageView[] points;

    // 记录当前选中位置
    private int currentIndex;

    private ViewPager     viewPager;
    private ArrayList<View> views;
    private ViewPagerAdapter vpAdapter;

    /**
     * The array order is the page order; the last entry is the page that closes the guide on tap.
     */
    private final int[] pics = {
            R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
            R.drawable.guide4,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_help_activity);
        // initView must come first: initData appends to the list the adapter already holds and
        // reads viewPager.
        initView();
        initData();
    }

    private void initView() {
        views = new ArrayList <View>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        vpAdapter = new ViewPagerAdapter(views);
    }

    private void initData() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            // Only the final image, index 3 of 4, gets the click that closes the guide.
            if(pics.length-1==i){
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewBack();
                    }
                });
            }

            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtil.getInstance().displayImage(SettingHelpActivity.this, iv, pics[i]);
            views.add(iv);
        }
        // The adapter is attached after the loop, so getCount already returns the full page count
        // of 4.
        viewPager.setAdapter(vpAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    private void initPoint() {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to be an Integer page index.
        int position = (Integer) v.getTag();
        setCurView(position);
    }

    /**
     * 设置当前页面的位置
     */
    private void setCurView(int position) {
        // Indices outside 0 to pics.length - 1 are ignored instead of being passed to the pager.
        if (position < 0 || position >= pics.length) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 改变底部小点的选中位置
     */
    private void setCurDot(int positon) {
        // Out-of-range indices and the current index are ignored. For currentIndex 0 and positon
        // 2, dot 2 is disabled to mark it selected, dot 0 is re-enabled and currentIndex becomes
        // 2.
        if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
            return;
        }
        points[positon].setEnabled(false);
        points[currentIndex].setEnabled(true);

        currentIndex = positon;
    }

    /**
     * Each page object is the view itself. That is why isViewFromObject can compare by identity,
     * and why instantiateItem and destroyItem add and remove the same list entries.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
