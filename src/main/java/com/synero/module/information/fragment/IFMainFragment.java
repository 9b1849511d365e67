/*
 * Shows a tabbed news screen: it loads a category list for one parent id (pid), splits it into the
 * visible tabs (channelList) and hidden extra channels (orderchannelList), and builds one child
 * page per visible tab in a ViewPager tied to a TabLayout. Each load goes through
 * getCategoryBeanList, then handleData, initCategoryBeanList, initViewPager and initTabLayout, in
 * that order, because each step reads lists the one before it filled. When the user has reordered
 * channels, handleData merges the server lists into the order cached in preferences under keys
 * suffixed with pid. Broadcasts and activity results for area and channel changes feed back into
 * the same rebuild sequence.
 */
package com.synero.module.information.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.framework.utils.StatisticsUtils;
import com.synero.module.framework.web.WebFragment;
import com.synero.module.information.R;
import com.synero.module.information.activity.IFChangeAreaActivity;
import com.synero.module.information.activity.IFChangeCategoryActivity;
import com.synero.module.information.constant.InformationHostConstant;
import com.synero.module.information.http.InformationApi;
import com.synero.module.information.model.CategoryBean;
import com.synero.module.information.model.CategoryListBean;
import com.synero.module.information.util.IFBroadcastTagUtil;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all category state in instance lists that every rebuild clears and refills, so the tabs,
 * pages and pager titles stay aligned by index with channelList.
 */
public class IFMainFragment extends BaseFragment {
    /**
     * Request code for IFChangeAreaActivity, checked in onActivityResult before the district tab
     * is rebuilt.
     */
    public static int CHANGE_AREA_CODE = 1001;//切换地区
    /**
     * Request code for IFChangeCategoryActivity, checked in onActivityResult before the channel
     * order is reloaded from the cached lists.
     */
    public static int CHANGE_CHANNEL_CODE = 1002;//切换栏目
    /**
     * Static, so every instance shares it and the last onCreateView wins; it is the suffix the
     * receiver uses to match the area and channel actions.
     */
    public static String fromTag = "";

    private BaseWiseActivity mActivity;
    /**
     * Replaced in onCreate by the "pid" argument or ConfigDataUtil.getCategoryPid(), and by the
     * refresh broadcast; it is appended to every preference key, so each parent id keeps its own
     * cache.
     */
    private String pid = "1";
    /**
     * Reset to false before each selection pass, so initTabLayout selects the tab at select and
     * logs a click event.
     */
    private boolean ischangeto = false;

    private TabLayout tabLayout;
    private ImageView iv_more_channel;
    private ViewPager vPager;
    private RelativeLayout top_layout;
    private CommonTitle commonTitle;

    /**
     * Id of the channel to open first, from the "channel" argument; initCategoryBeanList turns it
     * into the index in select.
     */
    private String selectCategoryBeanId;
    /**
     * When true, homeCategoryBean is prepended to channelList on every rebuild, and the top tab
     * bar stays visible when the server returns only one category.
     */
    private boolean needHome = true;
    private boolean needBack = true;
    private boolean needTitle = true;
    private String titleString = "";
    /**
     * Index in channelList of the district tab, which gets replaced by the area the user picked;
     * also the tab chosen after an area change.
     */
    private int areaposion = 0;
    /**
     * Index of the tab to select on the next initTabLayout; updated by channel lookups and by
     * every page swipe.
     */
    private int select = 0;
    /**
     * Built-in first tab; onCreate replaces it when a "recommentTitle" argument is given.
     */
    private CategoryBean homeCategoryBean = new CategoryBean("-1", "推荐", "1", "99", "0");
    /**
     * Pages in the same order as channelList, one per channel; a channel that can't get a real
     * page gets an empty BaseFragment so the indexes never drift.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    // 栏目数据
    private ArrayList<CategoryBean> channelList = new ArrayList<>();
    /**
     * Channels the user hasn't picked, kept out of the tabs and handed to IFChangeCategoryActivity
     * along with channelList.
     */
    private ArrayList<CategoryBean> orderchannelList = new ArrayList<>();

    // 本地缓存的栏目数据
    private ArrayList<CategoryBean> LRecommendCList = new ArrayList<>();//推荐的栏目
    private ArrayList<CategoryBean> LSubscribeCList = new ArrayList<>();//我的订阅的栏目
    private ArrayList<CategoryBean> LAppendCList = new ArrayList<>();//其他订阅的栏目

    // 服务端返回的栏目数据
    private ArrayList<CategoryBean> NRecommendCList = new ArrayList<>();//推荐的栏目
    private ArrayList<CategoryBean> NSubscribeCList = new ArrayList<>();//我的订阅的栏目
    private ArrayList<CategoryBean> NAppendCList = new ArrayList<>();//其他订阅的栏目

    /**
     * Flattened district_child entries of every category flagged is_district "1"; sent to
     * IFChangeAreaActivity and used to check that a cached area choice still exists.
     */
    private ArrayList<CategoryBean> districtDragList = new ArrayList<>();//区市  区县

    /**
     * Empty by default; once a refresh broadcast sets it, getCategoryBeanList uses the
     * three-argument request and passes it twice.
     */
    private String city_client_id = "";

    public IFMainFragment() {
    }

    /**
     * Empty arguments, so onCreate takes pid from ConfigDataUtil.getCategoryPid() and defaults
     * needBack and needTitle to false.
     */
    public static IFMainFragment newInstance() {
        IFMainFragment fragment = new IFMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bundle.getString with a default returns that default for a null value, so passing a null pid
     * here also falls back to ConfigDataUtil.getCategoryPid().
     */
    public static IFMainFragment newInstance(String pid) {
        IFMainFragment fragment = new IFMainFragment();
        Bundle args = new Bundle();
        args.putString("pid", pid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * recommentTitle renames the built-in first tab; no title bar is shown because needTitle
     * defaults to false.
     */
    public static IFMainFragment newInstance(String pid, String recommentTitle) {
        IFMainFragment fragment = new IFMainFragment();
        Bundle args = new Bundle();
        args.putString("pid", pid);
        args.putString("recommentTitle", recommentTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only factory that sets the title-bar flags; channel is the id of the tab selected once
     * the list loads.
     */
    public static IFMainFragment newInstance(String pid, boolean needHome,
                                             boolean needTitle, boolean needBack, String title, String channel) {
        IFMainFragment fragment = new IFMainFragment();
        Bundle args = new Bundle();
        args.putString("pid", pid);
        args.putBoolean("needHome", needHome);
        args.putBoolean("needTitle", needTitle);
        args.putBoolean("needBack", needBack);
        args.putString("title", title);
        args.putString("channel", channel);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Reads the arguments first because initTitleView and the first request in viewRefresh depend
     * on titleString, the flags and pid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast without a check, so the host activity has to be a BaseWiseActivity.
        mActivity = (BaseWiseActivity) getActivity();
        this.setContentView(R.layout.if_main_fragment);
        if (getArguments() != null) {
            pid = getArguments().getString("pid", ConfigDataUtil.getCategoryPid());
            selectCategoryBeanId = getArguments().getString("channel");
            needHome = getArguments().getBoolean("needHome", true);
            // These defaults are false while the field initialisers are true, so the fields keep
            // true only when onCreate gets no arguments, and every newInstance factory passes
            // arguments.
            needBack = getArguments().getBoolean("needBack", false);
            needTitle = getArguments().getBoolean("needTitle", false);
            titleString = getArguments().getString("title", "");
            // Appending an empty string makes the value non-null before the emptiness test.
            String recommentTitle = getArguments().getString("recommentTitle", "") + "";
            if (!TextUtils.isEmpty(recommentTitle)) {
                homeCategoryBean = new CategoryBean("-1", "" + recommentTitle, "1", "99", "0");
            }
        }
        initTitleView();
        initView();
        viewRefresh();
    }

    /**
     * The title bar is built every time so later code can always set its text, but setTitleView
     * attaches it only when needTitle is true.
     */
    private void initTitleView() {
        commonTitle = new CommonTitle(getContext());
        commonTitle.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
            @Override
            public void onLeftClicked(CommonTitle titleHeader, View leftView) {
                // The left image is the back button; it stays hidden unless needBack is also true.
                viewBack();
            }

            @Override
            public void onRight2Clicked(CommonTitle titleHeader, View leftView) {
            }

            @Override
            public void onRightClicked(CommonTitle titleHeader, View rightView) {
            }
        });

        commonTitle.setTitleText(titleString);

        //设置标题
        if (needTitle) {
            setTitleView(commonTitle);

            if (needBack) {
                commonTitle.getLeftImage().setVisibility(View.VISIBLE);
            } else {
                commonTitle.getLeftImage().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The more-channels button sends both channel lists to IFChangeCategoryActivity; its result
     * returns through onActivityResult with CHANGE_CHANNEL_CODE.
     */
    private void initView() {
        top_layout = getContentView().findViewById(R.id.top_layout);
        tabLayout = getContentView().findViewById(R.id.tabLayout);
        iv_more_channel = getContentView().findViewById(R.id.iv_more_channel);
        vPager = getContentView().findViewById(R.id.vPager);
        iv_more_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), IFChangeCategoryActivity.class);
                intent.putExtra("channelList", channelList);
                intent.putExtra("orderchannelList", orderchannelList);
                intent.putExtra("pid", pid);
                startActivityForResult(intent, CHANGE_CHANNEL_CODE);
            }
        });
    }

    //只有一个子栏目
    private void setOneViewPager(String title) {
        if (needHome) {
            top_layout.setVisibility(View.VISIBLE);
        } else {
            top_layout.setVisibility(View.GONE);
            //为空才显示
            if (TextUtils.isEmpty(commonTitle.getTitleView().getText().toString())) {
                commonTitle.setTitleText(title);
            }
        }
    }

    /**
     * Fetches categories for pid on the IO scheduler and handles the result on the main thread,
     * because every callback touches views. With an empty city_client_id the one-argument request
     * is used; otherwise the city id is sent as the second and third argument.
     */
    public void getCategoryBeanList() {
        (TextUtils.isEmpty(city_client_id) ? RetrofitFactory.
                getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class, false).getCategoryData(pid + "")
                : RetrofitFactory.getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class, false)
                .getCategoryData(pid + "", city_client_id + "", city_client_id + ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CategoryListBean>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(CategoryListBean categoryListBean) {
                        // A non-empty title from the server overrides the "title" argument.
                        if (!TextUtils.isEmpty(categoryListBean.getTitle())) {
                            commonTitle.setTitleText(categoryListBean.getTitle());
                        }
                        // Order matters: handleData fills channelList and districtDragList,
                        // initCategoryBeanList finds indexes in them, initViewPager builds the
                        // adapter, and initTabLayout reads that adapter's titles.
                        IFMainFragment.this.handleData(categoryListBean.getItems());
                        initCategoryBeanList();
                        initViewPager();
                        initTabLayout();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg error) {
                        super.onHandleError(error);
                        // On failure the tabs come from the cached preference lists instead, with
                        // the home tab first when needHome is true.
                        channelList.clear();
                        if (needHome) {
                            channelList.add(homeCategoryBean);
                        }
                        getLocalCategoryBeanList();

                        // With needHome true the list already holds the home tab, so this is true
                        // and the pages are built even if nothing is cached.
                        if (null != channelList && channelList.isEmpty() == false) {
                            initCategoryBeanList();
                            initViewPager();
                            initTabLayout();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Turns the server list into channelList and orderchannelList and writes the three cached
     * lists back to preferences. Each category goes into exactly one server list: recommended when
     * tj is "1", otherwise subscribed when is_subscribe is "1", otherwise the extra ones.
     */
    private void handleData(List<CategoryBean> categoryBeanList) {

        // Clears the pager's child views before the lists are refilled; initViewPager attaches a
        // new adapter afterwards.
        if (vPager != null) {
            vPager.removeAllViews();
            vPager.removeAllViewsInLayout();
        }

        channelList.clear();
        if (needHome) {
            channelList.add(homeCategoryBean);
        }

        orderchannelList.clear();
        districtDragList.clear();
        NRecommendCList.clear();
        NSubscribeCList.clear();
        NAppendCList.clear();

        // Cleared here so stale entries from the last load can't be merged if the preferences
        // below hold nothing.
        LRecommendCList.clear();
        LSubscribeCList.clear();
        LAppendCList.clear();

        if (null != categoryBeanList) {
            // A lone category is forced to subscribed so it lands in channelList rather than in
            // the hidden list, unless tj already puts it among the recommended ones.
            if (categoryBeanList.size() == 1) {
                setOneViewPager(categoryBeanList.get(0).getTitle());
                //一个栏目的 修改成订阅
                categoryBeanList.get(0).is_subscribe = "1";
            }
            for (int i = 0; i < categoryBeanList.size(); i++) {
                if ("1".equals(categoryBeanList.get(i).tj)) {
                    NRecommendCList.add(categoryBeanList.get(i));
                } else if ("1".equals(categoryBeanList.get(i).is_subscribe)) {
                    NSubscribeCList.add(categoryBeanList.get(i));
                } else {
                    NAppendCList.add(categoryBeanList.get(i));
                }
                // Only district entries are collected here; the district category itself is still
                // sorted into one of the three lists above.
                if ("1".equals(categoryBeanList.get(i).is_district)) {
                    districtDragList.addAll(categoryBeanList.get(i).district_child);
                    Log.e("区市（区县） 列表size: ", districtDragList.size() + "");
                }
            }
        }


        // The preference flag under "user_to_sort" plus pid marks that the user has reordered
        // channels. Without it the server order is cached as is and used directly: recommended
        // then subscribed as tabs, the rest hidden.
        if (PreferenceUtil.getBoolean(getContext(), "user_to_sort" + pid, false) == false) {
            //用户 没有 动过栏目的顺序
            PreferenceUtil.putString(getContext(), "Recommend_CategoryBean" + pid, JSONUtils.toJson(NRecommendCList));
            PreferenceUtil.putString(getContext(), "Subscribe_CategoryBean" + pid, JSONUtils.toJson(NSubscribeCList));
            PreferenceUtil.putString(getContext(), "Append_CategoryBean" + pid, JSONUtils.toJson(NAppendCList));
            channelList.addAll(NRecommendCList);
            channelList.addAll(NSubscribeCList);
            orderchannelList.addAll(NAppendCList);
        } else {
            /*
            拿本地排序的缓存（为有序的集合），与服务端返回的数据对比后重新排序
            ·*/
            String recommend = PreferenceUtil.getString(getContext(), "Recommend_CategoryBean" + pid);
            String subscribe = PreferenceUtil.getString(getContext(), "Subscribe_CategoryBean" + pid);
            String append = PreferenceUtil.getString(getContext(), "Append_CategoryBean" + pid);
            // 用户排序过的 栏目数据
            ArrayList<CategoryBean> RecommendCList = new ArrayList<>();
            ArrayList<CategoryBean> SubscribeCList = new ArrayList<>();
            ArrayList<CategoryBean> AppendCList = new ArrayList<>();
            if (!TextUtils.isEmpty(recommend)) {
                LRecommendCList = (ArrayList<CategoryBean>) JSONUtils.fromJson(recommend, new TypeToken<ArrayList<CategoryBean>>() {
                }.getType());
            }
            if (!TextUtils.isEmpty(subscribe)) {
                LSubscribeCList = (ArrayList<CategoryBean>) JSONUtils.fromJson(subscribe, new TypeToken<ArrayList<CategoryBean>>() {
                }.getType());
            }
            if (!TextUtils.isEmpty(append)) {
                LAppendCList = (ArrayList<CategoryBean>) JSONUtils.fromJson(append, new TypeToken<ArrayList<CategoryBean>>() {
                }.getType());
            }
            // Every cached channel in one list, used below to tell which server channels are new
            // to this device.
            ArrayList<CategoryBean> ArrayBeanS = new ArrayList<>();
            ArrayBeanS.addAll(LRecommendCList);
            ArrayBeanS.addAll(LSubscribeCList);
            ArrayBeanS.addAll(LAppendCList);

            ArrayList<CategoryBean> BeanRecommend = new ArrayList<>();// 服务端最新 新推荐的      排序
            ArrayList<CategoryBean> BeanSubscribe = new ArrayList<>();// 服务端最新  没有在推荐中，    我自己订阅过的   排序
            ArrayList<CategoryBean> BeanAppend = new ArrayList<>();// 服务端最新  其他订阅的     排序


            // Cached recommended channels still present in any server list, in cached order,
            // marked tj "1". Only the last loop below reads this list; the tab order for
            // recommendations comes from the server.
            for (int i = 0; i < LRecommendCList.size(); i++) {
                CategoryBean LRecommenCListbean = LRecommendCList.get(i);

                for (int j = 0; j < NRecommendCList.size(); j++) {
                    //最新 推荐
                    CategoryBean MNRecommendCListbean = NRecommendCList.get(j);
                    //初始化到列表中       仍然在最新推荐中
                    if (LRecommenCListbean.equals(MNRecommendCListbean)) {
                        MNRecommendCListbean.tj = "1";
                        BeanRecommend.add(MNRecommendCListbean);
                    }
                }

                for (int j = 0; j < NSubscribeCList.size(); j++) {
                    //我自己订阅过的
                    CategoryBean MNSubscribeCListbean = NSubscribeCList.get(j);
                    //有  最新的新推荐      仍在最新推荐中
                    if (LRecommenCListbean.equals(MNSubscribeCListbean)) {
                        MNSubscribeCListbean.tj = "1";
                        BeanRecommend.add(MNSubscribeCListbean);
                    }
                }

                for (int j = 0; j < NAppendCList.size(); j++) {
                    //最新  被
                    // 其他订阅的
                    CategoryBean MNAppendCListbean = NAppendCList.get(j);
                    //有  被新推荐     仍在最新推荐中
                    if (LRecommenCListbean.equals(MNAppendCListbean)) {
                        MNAppendCListbean.tj = "1";
                        BeanRecommend.add(MNAppendCListbean);
                    }
                }
            }

            // Cached subscribed channels still on the server as subscribed or extra stay
            // subscribed in their cached order, with tj "0". So a channel the user subscribed to
            // stays a tab even if the server now lists it as extra.
            for (int i = 0; i < LSubscribeCList.size(); i++) {
                //本地原来 订阅的
                CategoryBean LSubscribeCListbean = LSubscribeCList.get(i);

                for (int j = 0; j < NSubscribeCList.size(); j++) {
                    //最新订阅
                    CategoryBean MNSubscribeCListbean = NSubscribeCList.get(j);

                    /*本地订阅 和  有  最新的新订阅      仍在订阅中中 */
                    if (LSubscribeCListbean.equals(MNSubscribeCListbean)) {
                        MNSubscribeCListbean.tj = "0";
                        BeanSubscribe.add(MNSubscribeCListbean);
                    }
                }


                for (int j = 0; j < NAppendCList.size(); j++) {
                    //最新其他订阅
                    CategoryBean MNAppendCListbean = NAppendCList.get(j);

                    /*本地订阅  和  有  最新的被其他订阅   仍在被其他订阅*/
                    if (LSubscribeCListbean.equals(MNAppendCListbean)) {
                        MNAppendCListbean.tj = "0";
                        BeanSubscribe.add(MNAppendCListbean);
                    }
                }
            }

        /*
        服务端最新订阅集合NSubscribeCList。找出 不在混合数据中的。并且加入。
         */
            for (int j = 0; j < NSubscribeCList.size(); j++) {
                CategoryBean MNSubscribeCListbean = NSubscribeCList.get(j);
                if (!getCategoryBeanFrom(ArrayBeanS, MNSubscribeCListbean)) {
                    //加到最前面
                    BeanSubscribe.add(0, MNSubscribeCListbean);
                }
            }


            // Cached extra channels still on the server as subscribed or extra stay hidden in
            // their cached order, so the user's choice beats the server's subscribe flag. Channels
            // gone from the server are dropped.
            for (int i = 0; i < LAppendCList.size(); i++) {
                //本地原来 其他订阅的
                CategoryBean LAppendCListbean = LAppendCList.get(i);

                for (int j = 0; j < NSubscribeCList.size(); j++) {
                    //最新订阅
                    CategoryBean MNSubscribeCListbean = NSubscribeCList.get(j);

                    /*本地被订阅     有  最新的新订阅   仍在订阅中中 */
                    if (LAppendCListbean.equals(MNSubscribeCListbean)) {
                        MNSubscribeCListbean.tj = "0";
                        BeanAppend.add(MNSubscribeCListbean);
                    }
                }


                //对本地集合过滤         是否在最新其他订阅中
                for (int j = 0; j < NAppendCList.size(); j++) {
                    CategoryBean MNAppendCListbean = NAppendCList.get(j);
                    if (LAppendCListbean.equals(MNAppendCListbean)) {
                        MNAppendCListbean.tj = "0";
                        BeanAppend.add(MNAppendCListbean);
                    }
                }

            }


        /*
        服务端最新其他订阅集合NAppendCList。找出 不在混合数据中的。并且加入。
         */

            for (int j = 0; j < NAppendCList.size(); j++) {
                CategoryBean MNAppendCListbean = NAppendCList.get(j);
                if (!getCategoryBeanFrom(ArrayBeanS, MNAppendCListbean)) {
                    BeanAppend.add(MNAppendCListbean);
                }
            }


            //最新推荐
            RecommendCList.addAll(NRecommendCList);
            //原来推荐的，在最新订阅或其他订阅中的，再放回对应集合
            for (int i = 0; i < BeanRecommend.size(); i++) {
                CategoryBean BR = BeanRecommend.get(i);
                for (int j = 0; j < NSubscribeCList.size(); j++) {
                    CategoryBean SRZS = NSubscribeCList.get(j);
                    if (BR.equals(SRZS)) {
                        SRZS.tj = "0";
                        BeanSubscribe.add(SRZS);
                    }
                }

                for (int j = 0; j < NAppendCList.size(); j++) {
                    CategoryBean SRZA = NAppendCList.get(j);
                    if (BR.equals(SRZA)) {
                        SRZA.tj = "0";
                        BeanAppend.add(SRZA);
                    }
                }

            }


            SubscribeCList.addAll(BeanSubscribe);
            AppendCList.addAll(BeanAppend);


            // The merged result replaces the cache, so the next load merges against this order and
            // channels that vanished from the server drop out of it.
            PreferenceUtil.putString(getContext(), "Recommend_CategoryBean" + pid, JSONUtils.toJson(RecommendCList));
            PreferenceUtil.putString(getContext(), "Subscribe_CategoryBean" + pid, JSONUtils.toJson(SubscribeCList));
            PreferenceUtil.putString(getContext(), "Append_CategoryBean" + pid, JSONUtils.toJson(AppendCList));
            channelList.addAll(RecommendCList);
            channelList.addAll(SubscribeCList);
            orderchannelList.addAll(AppendCList);
        }
    }

    /**
     * Works out indexes in the finished channelList: areaposion from the is_district flag, then
     * the area swap, then select from the requested channel id.
     */
    private void initCategoryBeanList() {

        ischangeto = false;
        // There is no break, so areaposion ends at the last district channel; if there is none it
        // keeps its earlier value.
        for (int i = 0; i < channelList.size(); i++) {
            if (channelList.get(i).is_district.equals("1")) {
                areaposion = i;
            }
        }

        // The area the user picked earlier is cached as a list plus an index, under keys suffixed
        // with pid.
        String areaJson = PreferenceUtil.getString(getContext(), "areaJson" + pid);
        int areaPos = PreferenceUtil.getInt(getContext(), "areapos" + pid);
        Gson gson = new GsonBuilder().create();
        if (!TextUtils.isEmpty(areaJson)) {
            ArrayList<CategoryBean> arealist = gson.fromJson(areaJson,
                    new TypeToken<ArrayList<CategoryBean>>() {
                    }.getType());
            // The cached pick replaces the district tab only while the server's current district
            // list still contains it, so an area the server dropped is not restored.
            if (districtDragList.contains(arealist.get(areaPos))) {
                channelList.set(areaposion, arealist.get(areaPos));
            }
        }

        //选择指定外链接栏目后   找到位置进行选择
        if (!TextUtils.isEmpty(selectCategoryBeanId)) {
            // Stops at the first channel whose id matches; district channels before it also update
            // areaposion. With no match, select keeps its previous value.
            for (int i = 0; i < channelList.size(); i++) {
                String id = channelList.get(i).id;
                if (selectCategoryBeanId.equals(id)) {
                    select = i;
                    break;
                } else if (channelList.get(i).is_district.equals("1")) {
                    areaposion = i;
                }
            }
        }

    }

    /**
     * Linear search with CategoryBean.equals; a null list counts as not found.
     */
    private boolean getCategoryBeanFrom(ArrayList<CategoryBean> categoryBeanList, CategoryBean categoryBean) {
        boolean isfind = false;
        if (null != categoryBeanList) {
            for (int k = 0; k < categoryBeanList.size(); k++) {
                if (categoryBean.equals(categoryBeanList.get(k))) {
                    isfind = true;
                    break;
                }
            }
        }
        return isfind;
    }

    /**
     * 获取本地缓存CategoryBeanList
     */
    private void getLocalCategoryBeanList() {
        String recommend = PreferenceUtil.getString(getContext(), "Recommend_CategoryBean" + pid);
        String subscribe = PreferenceUtil.getString(getContext(), "Subscribe_CategoryBean" + pid);
        String append = PreferenceUtil.getString(getContext(), "Append_CategoryBean" + pid);
        if (!TextUtils.isEmpty(recommend)) {
            ArrayList<CategoryBean> RecommendCList = (ArrayList<CategoryBean>) JSONUtils.fromJson(recommend, new TypeToken<ArrayList<CategoryBean>>() {
            }.getType());
            channelList.addAll(RecommendCList);
        }
        if (!TextUtils.isEmpty(subscribe)) {
            ArrayList<CategoryBean> SubscribeCList = (ArrayList<CategoryBean>) JSONUtils.fromJson(subscribe, new TypeToken<ArrayList<CategoryBean>>() {
            }.getType());
            channelList.addAll(SubscribeCList);
        }
        orderchannelList.clear();
        if (!TextUtils.isEmpty(append)) {
            ArrayList<CategoryBean> AppendCList = (ArrayList<CategoryBean>) JSONUtils.fromJson(append, new TypeToken<ArrayList<CategoryBean>>() {
            }.getType());
            orderchannelList.addAll(AppendCList);
        }
    }

    /**
     * 新的channel  选择切换
     */
    public void changeCategoryBean(String channel) {
        ischangeto = false;
        for (int i = 0; i < channelList.size(); i++) {
            if (channelList.get(i).is_district.equals("1")) {
                areaposion = i;
            }
        }

        String areaJson = PreferenceUtil.getString(getContext(), "areaJson" + pid);
        int areaPos = PreferenceUtil.getInt(getContext(), "areapos" + pid);
        Gson gson = new GsonBuilder().create();
        if (!TextUtils.isEmpty(areaJson)) {
            ArrayList<CategoryBean> arealist = gson.fromJson(areaJson,
                    new TypeToken<ArrayList<CategoryBean>>() {
                    }.getType());
            if (districtDragList.contains(arealist.get(areaPos))) {
                //判断列表中是否还存在（区县），将其替换或者默认位置替换
                channelList.set(areaposion, arealist.get(areaPos));
            }
        }

        // A null channel leaves select unchanged, so the current tab is selected again.
        if (null != channel) {
            for (int i = 0; i < channelList.size(); i++) {
                if (channel.equals(channelList.get(i).id)) {
                    select = i;
                    break;
                } else if (channelList.get(i).is_district.equals("1")) {
                    areaposion = i;
                }
            }
        }
        initTabLayout();
    }

    /**
     * Builds one page per channel by its open_type: "0" list page, "1" WebFragment for third_url,
     * "2" a page from a class loaded by name, "99" IFNewsFlowFragment, and an empty BaseFragment
     * for anything else.
     */
    private void initViewPager() {
        fragmentsList.clear();
        for (int i = 0; i < channelList.size(); i++) {
            CategoryBean categoryBean = channelList.get(i);

            if ("0".equals(categoryBean.open_type)) {
                IFRecycleViewFragment ifRecycleViewFragment = IFRecycleViewFragment.newInstance(categoryBean);
                fragmentsList.add(ifRecycleViewFragment);
            } else if ("1".equals(categoryBean.open_type)) {
                WebFragment webFragment = WebFragment.newInstance(categoryBean.third_url);
                fragmentsList.add(webFragment);
            } else if ("2".equals(categoryBean.open_type)) {

                // Loaded by reflection, so this module compiles without that class; the static
                // getInstance(Activity) has to return a Fragment.
                String calsspath = "com.synero.module.uar.UarInitUtil";
                Fragment fragment = null;
                try {
                    fragment = (Fragment) Class.forName(calsspath).getMethod("getInstance", Activity.class).invoke(null, getActivity());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // When the class or method is missing or fails, an empty page takes the slot so
                // page index i still matches channelList index i.
                if (null != fragment) {
                    fragmentsList.add(fragment);
                } else {
                    BaseFragment baseFragment = new BaseFragment();
                    fragmentsList.add(baseFragment);
                }
            } else if ("99".equals(categoryBean.open_type)) {
                IFNewsFlowFragment ifNewsFlowFragment = IFNewsFlowFragment.newInstance();
                fragmentsList.add(ifNewsFlowFragment);
            } else {
                fragmentsList.add(new BaseFragment());
            }
        }
        // The adapter reads its page count from channelList when it is built, so fragmentsList has
        // to be filled first with the same number of entries.
        TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragmentsList);
        vPager.setAdapter(pagerAdapter);
        vPager.setCurrentItem(0, false);
        vPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * setupWithViewPager rebuilds the tabs from the adapter's page titles, so it needs
     * initViewPager to have run. If select is out of range after the list shrinks, the exception
     * falls back to the first tab.
     */
    private void initTabLayout() {
        tabLayout.setupWithViewPager(vPager);
        if (!ischangeto && tabLayout.getTabCount() > 0) {
            try {
                StatisticsUtils.logClickEvent("news", "0", channelList.get(select).id, channelList.get(select).title, select, "");
                tabLayout.getTabAt(select).select();
            } catch (Exception e) {
                tabLayout.getTabAt(0).select();
            }
        }
        // One untitled tab is then appended after the pager tabs, so getTabCount is one higher
        // than the page count.
        TabLayout.Tab mTab = tabLayout.newTab();
        tabLayout.addTab(mTab, tabLayout.getTabCount());
    }


    /**
     * The area and channel actions carry the fromTag suffix, so they only reach a receiver
     * registered under the matching tag. The refresh action has no suffix and reaches every
     * registered instance.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_SHOW_AREA_POP" + fromTag)) {
                //切换地区
                showareapop();
            }
            if (intent.getAction().equals("ACTION_CHANGE_CHANNEL" + fromTag)) {
                String channel = intent.getStringExtra("channel");
                changeCategoryBean(channel);
            }
            if (intent.getAction().equals("action_refresh_all_category")) {
                // The refresh replaces pid and the city id and reloads from the server; from then
                // on the cache keys use the new pid.
                pid = intent.getStringExtra("cityNews_pid");
                city_client_id = intent.getStringExtra("city_id");
                viewRefresh();
            }

        }
    };

    /**
     * Sends the current district entries; the result comes back through onActivityResult with
     * CHANGE_AREA_CODE.
     */
    public void showareapop() {
        Intent intent = new Intent(getContext(), IFChangeAreaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChangeAreaList", districtDragList);
        intent.putExtras(bundle);
        intent.putExtra("pid", pid);
        startActivityForResult(intent, CHANGE_AREA_CODE);
    }


    @Override
    public void viewLoadMore() {
    }

    /**
     * Every refresh reloads from the network; the rebuild starts in the response callbacks.
     */
    @Override
    public void viewRefresh() {
        getCategoryBeanList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //切换地区
        if (requestCode == CHANGE_AREA_CODE && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getExtras() != null && data.getExtras().getString("ischange") != null && "yes".equals(data.getExtras().getString("ischange"))) {
                initCategoryBeanList();
                initViewPager();
                initTabLayout();
                tabLayout.getTabAt(areaposion).select();
            }
        }

        //切换了顺序或者添加删除
        if (requestCode == CHANGE_CHANNEL_CODE && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getExtras() != null && data.getExtras().getString("isorder") != null && "yes".equals(data.getExtras().getString("isorder"))) {
                channelList.clear();
                if (needHome) {
                    channelList.add(homeCategoryBean);
                }
                getLocalCategoryBeanList();
                initCategoryBeanList();
                initViewPager();
                initTabLayout();
                if (data.getExtras().getString("isclick") != null && "yes".equals(data.getExtras().getString("isclick"))) {
                    int clickpositon = data.getExtras().getInt("clickpositon");
                    tabLayout.getTabAt(clickpositon).select();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Registers the receiver here and unregisters it in onDestroyView, so each register has one
     * matching unregister per view lifecycle.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The timestamp makes the tag unique per view creation; the static fromTag then takes
        // whatever IFBroadcastTagUtil reports as current.
        String fromTag = TAG + System.currentTimeMillis();
        IFBroadcastTagUtil.getInstance().addFromTag(fromTag);
        this.fromTag = IFBroadcastTagUtil.getInstance().getFromTag();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SHOW_AREA_POP" + this.fromTag);
        filter.addAction("ACTION_CHANGE_CHANNEL" + this.fromTag);
        filter.addAction("action_refresh_all_category");
        getActivity().registerReceiver(mReceiver, filter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Removes this instance's tag from IFBroadcastTagUtil as well, so the tag list matches the
        // live receivers.
        getActivity().unregisterReceiver(mReceiver);
        IFBroadcastTagUtil.getInstance().removeFromTag(this.fromTag);
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter that serves the prebuilt fragmentsList and takes its titles from channelList by the
     * same index.
     */
    public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fixed when the adapter is built; the list and adapter change together because
         * initViewPager makes a new adapter for every rebuild.
         */
        final int PAGE_COUNT = channelList.size();
        private List<Fragment> fragmentsList;

        public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
            super(fm);
            this.fragmentsList = fragmentsList;
            this.notifyDataSetChanged();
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
            return channelList.get(position).title;
        }


        /**
         * Returning POSITION_NONE makes the pager drop and recreate every page when the data set
         * changes, instead of keeping old fragments at their positions.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stops any playing video when the user moves to another page, then records the page
            // so the next initTabLayout selects it again.
            JZVideoPlayer.releaseAllVideos();
            select = position;

            // Logs the page change through Dispatcher with the channel id and title, URL-encoded
            // as the detail query parameter.
            Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(
                    JSONUtils.toJson(new NativeStatEventLogBean("41400", "110", position + "",
                            channelList.get(position).id + "", channelList.get(position).title + "", ""))));

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    /**
     * Records the entry time under TAG and the dispatch string; onPause reads both to build the
     * visit log.
     */
    @Override
    public void onResume() {
        super.onResume();
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://41400?act=index");
    }

    /**
     * Records the exit time, dispatches a visit log with the entry, exit and stay times, then
     * clears the stored dispatch so a later visit starts without it.
     */
    @Override
    public void onPause() {
        super.onPause();
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);

        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(JSONUtils.toJson(
                new NativeStatVisitLogBean(unique_id + "", "41400", NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG) + "",
                        NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG) + "",
                        NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG) + "", NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch() + "",
                        "", NativeStatVisitLogRefControl.INSTANCE.get_dispatch() + "", "0", "首页", "",
                        "", "", "", ""))));
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }
}
