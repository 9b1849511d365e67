/*
 * Builds the home tab from a title bar sized to clear the status bar, a background image from
 * configuration, a scan button, a search box and a nested information fragment in the container.
 * The scan button and search box each dispatch to a native route. onCreate sets the layout before
 * initView looks up its views, then requests ad positions 1002 and 1003 in one call. The reply,
 * handled on the main thread, replaces the search box text and click target with the first 1002
 * ad. It also shows a popup for 1003 when a target fragment is set.
 */
package com.synero.module.mainapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synero.module.ad.bean.AdCollection;
import com.synero.module.ad.http.AdApi;
import com.synero.module.ad.utils.PopAdShowUtils;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.information.fragment.IFMainFragment;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.util.Util;
import com.synero.module.mainapp.R;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.statusbar.util.StatusBarUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页界面
 */
public class HomePageFragment extends BaseFragment {

    private ImageView iv_qrcode;
    private TextView tv_search;
    private RelativeLayout rl_title_top;
    private ImageView iv_top_title;


    public static HomePageFragment newInstance() {
        HomePageFragment fragment = new HomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", "");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_tab_fragment);

        String url = "";
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }

        // initView must run first because initTopTitleView and the ad reply both use views it
        // looks up.
        initView();
        initTopTitleView();

        getAdsAll();
    }

    private void initView() {
        rl_title_top = (RelativeLayout) getContentView().findViewById(R.id.rl_title_top);
        ViewGroup.LayoutParams params = rl_title_top.getLayoutParams();
        // Height is the status bar height plus 30 dp converted to pixels, so the title content
        // sits below the status bar.
        params.height = StatusBarUtil.getStatusBarHeight(getActivity()) + DensityUtil.dip2px(getContext(), 30);
        rl_title_top.setLayoutParams(params);

        iv_top_title = (ImageView) getContentView().findViewById(R.id.iv_top_title);

        iv_qrcode = (ImageView) getContentView().findViewById(R.id.iv_qrcode);
        iv_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://qrcode?act=index", getContext());
            }
        });
        tv_search = (TextView) getContentView().findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This default search route stays in place only until a 1002 ad arrives and
                // replaces the listener.
                Dispatcher.dispatch("native://news?act=search", getContext());
            }
        });

        IFMainFragment fragment = IFMainFragment.newInstance();
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of possibly losing the transaction on restore.
        getChildFragmentManager().beginTransaction()
                .add(R.id.container, fragment).commitAllowingStateLoss();
    }

    private void initTopTitleView() {
        ImageUtil.getInstance().displayImage(getActivity(), iv_top_title, ConfigDataUtil.getMainTabIndex().getIndex_top_bg());
    }

    /**
     * 用广告接口，获取搜索框文字
     */
    private void getAdsAll() {
        // Builds the comma-separated id list step by step: "" becomes "1002", then "1002,1003".
        String adIds = "";
        adIds = addAdBatchs(adIds, "1002");
        adIds = addAdBatchs(adIds, "1003");
        if (TextUtils.isEmpty(adIds) == true) {
            return;
        }
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because the handler changes views.
        RetrofitFactory.getRetrofitProxy(HostConstant.Ads_Host, AdApi.class, false)
                .getAdsData(adIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<AdCollection>>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(final MetaData<AdCollection> itemsMetaData) {
                        // A reply with no items changes nothing, so the default search text and
                        // route remain.
                        if (itemsMetaData.getItems() == null){
                            return;
                        }
                        for (int i = 0; i < itemsMetaData.getItems().size(); i++) {
                            final AdCollection adCollection = itemsMetaData.getItems().get(i);
                            // Only the first ad of position 1002 is used: its title becomes the
                            // search text and, together with its dispatch value, the query of the
                            // search route.
                            if (adCollection.position == 1002 && adCollection.ads != null && adCollection.ads.size() > 0) {
                                tv_search.setText(adCollection.ads.get(0).title);
                                tv_search.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Rapid repeat taps are ignored, so one tap opens one
                                        // search page.
                                        if (Util.isFastDoubleClick()) {
                                            return;
                                        }
                                        Dispatcher.dispatch("native://news?act=search&url=" + adCollection.ads.get(0).dispatch + "&q=" + adCollection.ads.get(0).title, getContext());
                                    }
                                });
                            }
                            // The 1003 popup is anchored to the target fragment's view, so it is
                            // shown only when a target fragment is set.
                            if (adCollection.position == 1003 && getTargetFragment() != null) {
                                PopAdShowUtils.showAdPopwindow(getActivity(), getTargetFragment().getView(), adCollection);
                            }
                        }
                    }
                });
    }

    /**
     * Appends pos, adding a comma once the list is non-empty, and ignores an empty pos or "0":
     * ("1002", "1003") gives "1002,1003", and ("1002", "0") gives "1002".
     */
    private String addAdBatchs(String adIds, String pos) {
        if (!TextUtils.isEmpty(pos) && !"0".equals(pos)) {
            if (adIds.length() > 0) {
                adIds = adIds + "," + pos;
            } else {
                adIds = adIds + pos;
            }
        }
        return adIds;
    }


}
