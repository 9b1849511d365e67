/*
 * Hosts two comment lists as swipeable tabs, plus an optional ad banner. onCreate looks up the
 * views, then builds a ViewPager backed by two fragments and links the XTabLayout to it. Finally
 * it requests the banner ad. The ad request sends a comma-separated batch of position ids, adding
 * client_id and city_id when a city is stored. Closing the banner sets a preference flag that
 * suppresses the request on later launches.
 */
package com.synero.module.information.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.synero.module.ad.bean.AdBean;
import com.synero.module.ad.bean.AdCollection;
import com.synero.module.ad.http.AdApi;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.information.R;
import com.synero.module.information.fragment.IFCommentMyFragment;
import com.synero.module.information.fragment.IFCommentRecieveFragment;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IFCommentActivity extends BaseWiseActivity {

    private ImageView iv_back;

    private XTabLayout tabLayout;
    private ViewPager vPager;
    private TabFragmentPagerAdapter mTabPagerAdapter;
    /**
     * The same list is handed to TabFragmentPagerAdapter, which looks up each page's fragment in
     * it by position.
     */
    private List<BaseFragment> fragmentsList = new ArrayList<>();
    /**
     * Index of the selected page, kept current by the page-change listener and read by
     * initTabLayout to choose the starting tab.
     */
    private int select=0;
    /**
     * Read from preferences and checked with TextUtils.isEmpty, which treats null and an empty
     * string alike.
     */
    private String city_client_id;

    private ImageView iv_adv;
    private ImageView iv_adv_xx;
    private RelativeLayout ad_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.if_comment_tab_activity);
        city_client_id= PreferenceUtil.getString(getContext(),"cityId");
        // findView must run first, because initView and getAdsAll use the views it assigns.
        findView();
        initView();
        getAdsAll();
    }

    private void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewBack();
            }
        });

        tabLayout = (XTabLayout) findViewById(R.id.tabLayout);
        vPager = (ViewPager) findViewById(R.id.vPager);

        iv_adv=(ImageView)findViewById(R.id.iv_adv);
        iv_adv_xx=(ImageView)findViewById(R.id.iv_adv_xx) ;
        ad_layout=(RelativeLayout)findViewById(R.id.adv_layout);
    }

    private void initView() {
        initViewPager();
        initTabLayout();
    }

    private void initViewPager() {
        // With two pages, a limit of 1 keeps the page next to the current one alive, so both
        // fragments stay created while swiping.
        vPager.setOffscreenPageLimit(1);

        // Clearing before adding keeps exactly two fragments, in the same order as the tab titles.
        fragmentsList.clear();

        IFCommentRecieveFragment fragment1 = IFCommentRecieveFragment.newInstance();
        fragmentsList.add(fragment1);

        IFCommentMyFragment fragment2 = IFCommentMyFragment.newInstance();
        fragmentsList.add(fragment2);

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
            @Override public void onPageScrollStateChanged(int state) {}
        });
    }

    private void initTabLayout() {
        // Tabs are built from the adapter's page titles during setupWithViewPager, so getTabAt
        // only finds a tab after this call.
        tabLayout.setupWithViewPager(vPager);
        tabLayout.getTabAt(select).select();
    }

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Tab 标题
         */
        private String[] tabTitles = new String[]{"收到的评论","发出的评论"};
        private List<BaseFragment> fragmentsList;

        public TabFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            fragmentsList =fragments;
        }


        @Override
        public int getCount() {
            // The count comes from the titles rather than the fragments, so tabTitles and
            // fragmentsList must have the same length or getItem goes out of range.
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

        // ViewPager.notifyDataSetChanged()时更新Fragment
        @Override
        public int getItemPosition(Object object){
            return POSITION_NONE;
        }
    }


    /**
     * Appends ad to a comma-separated batch, skipping empty ids and "0": ("", "a") gives "a",
     * ("a", "b") gives "a,b", and ("a", "0") leaves "a".
     */
    private String addAdBatchs(String batch,String ad){
        if(!TextUtils.isEmpty(ad) && !"0".equals(ad)) {
            if (batch.length() > 0) {
                batch = batch + "," + ad;
            } else {
                batch = batch + ad;
            }
        }
        return batch;
    }

    private void getAdsAll() {
        iv_adv_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_layout.setVisibility(View.GONE);
                PreferenceUtil.putBoolean(getContext(),"news_comment_ad",true);
            }
        });

        // When the user has closed the banner before, it is hidden and no ad request is sent.
        if(PreferenceUtil.getBoolean(getContext(),"news_comment_ad")){
            ad_layout.setVisibility(View.GONE);
        } else {
            String batch = "";
            batch = addAdBatchs(batch,"1151");
            // Returns without a request when no id was added to the batch.
            if(TextUtils.isEmpty(batch)){
                return;
            }
            Observable<DataResult<MetaData<AdCollection>>> cast;
            // Without a city, only the batch is sent; otherwise a map carries the batch with the
            // city id as both client_id and city_id.
            if(TextUtils.isEmpty(city_client_id)){
                 cast=RetrofitFactory.getRetrofitProxy(HostConstant.Ads_Host, AdApi.class, true).getNewsAdData(batch);
            }else{
                Map<String, String> map = new HashMap<>();
                map.put("batch", batch);
                map.put("client_id", city_client_id);
                map.put("city_id",city_client_id);
                cast=RetrofitFactory.getRetrofitProxy(HostConstant.Ads_Host, AdApi.class, true).getNewsAdData(map);
            }

            cast.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<MetaData<AdCollection>>(this.getActivity()) {

                        @Override
                        protected void onHandleSuccess(MetaData<AdCollection> metaData) {
                            // A result without items leaves the banner as it is.
                            if (metaData.getItems() == null) {
                                return;
                            }
                            final List<AdCollection> adCollections = metaData.getItems();
                            if (adCollections.size() > 0) {
                                if (adCollections.get(0).ads != null && adCollections.get(0).ads.size() > 0) {
                                    List<AdBean.AdImage> images = adCollections.get(0).ads.get(0).images;
                                    if (images.size() > 0) {
                                        // Same sizing as the collect screen: screen width * height
                                        // / width keeps the aspect ratio (1080 * 150 / 750 = 216),
                                        // and a fifth of the width is used when a size is 0.
                                        if (adCollections.get(0).width != 0 && adCollections.get(0).height != 0) {
                                            iv_adv.getLayoutParams().height = DensityUtil.getWidth(getContext()) * adCollections.get(0).height / adCollections.get(0).width;
                                        } else {
                                            iv_adv.getLayoutParams().height = DensityUtil.getWidth(getContext()) * 1 / 5;
                                        }
                                        ImageUtil.getInstance().displayImage(getContext(), iv_adv, images.get(0).url, R.drawable.m_default_3b1);
                                    }

                                    // The handler reads the first ad of the captured adCollections
                                    // list when clicked, the same ad whose image is shown.
                                    iv_adv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Dispatcher.dispatch(adCollections.get(0).ads.get(0).dispatch, getContext());
                                        }
                                    });
                                    ad_layout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
