/*
 * Shows the activity home screen as a pull-to-refresh list: an ad row at index 0 when an ad
 * exists, then the tag selector row, then activity rows built from paged server results. getAds
 * and loadActivityList run their requests off the main thread and apply the results on it. A
 * page-1 reply rebuilds the list through resetData, later pages append, and mPage and pageEnd
 * track paging for the load-more listener. The selector slides over the list, and choosing tags
 * reloads page 1 through selectedTagsEntity, which supplies the request's tag ids. onResume and
 * onPause record visit timing and send a visit log.
 */
package com.synero.module.saasactivity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synero.module.ad.bean.AdCollection;
import com.synero.module.ad.http.AdApi;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.saasactivity.R;
import com.synero.module.saasactivity.adapter.ListRecyclerAdapter;
import com.synero.module.saasactivity.entity.ActivityEntity;
import com.synero.module.saasactivity.entity.ActivityItemEntity;
import com.synero.module.saasactivity.entity.DTO.ActivityListDTO;
import com.synero.module.saasactivity.entity.SelectedTagsEntity;
import com.synero.module.saasactivity.services.ActivityService;
import com.synero.module.saasactivity.util.ActivityConstant;
import com.synero.module.saasactivity.view.ConditionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动首页
 */
public class ActivityMainFragment extends BaseFragment {
    private PullToRefreshRecycleView ptr_view;// 下拉刷新
    private ListRecyclerAdapter mAdapter;
    /** 广告数据 */
    private AdCollection adCollection = null;
    /** 当前翻页page */
    private int mPage = 1;
    /** 列表是否到底 */
    private boolean pageEnd = false;
    /** 是否需要返回按钮 */
    private boolean needBack = true;
    /** 条件选择按钮 */
    private LinearLayout conditionButton;
    /** 选择器 */
    private ConditionView conditionView;
    /** 当前选择的标签 */
    private SelectedTagsEntity selectedTagsEntity = new SelectedTagsEntity();
    /** 头部返回按钮 */
    private ImageView iv_back;
    /** 头部扫码按钮 */
    private ImageButton ib_barcode;

    /**
     * needBack goes into the fragment arguments rather than a constructor, so the value comes back
     * when the system recreates the fragment.
     */
    public static ActivityMainFragment newInstance(boolean needBack) {
        ActivityMainFragment fragment = new ActivityMainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("needBack", needBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the arguments or the key are missing, needBack stays true and the back button is
            // shown.
            needBack = getArguments().getBoolean("needBack", true);
        }
        // The content view must be set before initView, which finds every widget through
        // getContentView.
        setContentView(R.layout.activity_fragment_main);
        initView();
    }

    private void initView() {
        iv_back = getContentView().findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });
        if (needBack){
            iv_back.setVisibility(View.VISIBLE);
        }else {
            iv_back.setVisibility(View.GONE);
        }
        ib_barcode = getContentView().findViewById(R.id.ib_barcode);
        ib_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://qrcode/?act=index",getContext());
            }
        });
        // 条件选择器触发按钮
        conditionButton = getContentView().findViewById(R.id.conditionButton);
        conditionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE means the selector is closed, so the tap opens it; any other visibility
                // closes it.
                if (conditionView.getVisibility() == View.GONE){
                    hideConditionView(false);
                }else{
                    hideConditionView(true);
                }
            }
        });
        // Names the initial state tag before the first request. Only the name is set here, so the
        // ids sent by loadActivityList are whatever a new TagEntity holds.
        selectedTagsEntity.getStateTag().setName("热门");
        // 列表
        ptr_view = getContentView().findViewById(R.id.ptr_view);
        // The adapter starts with the selector row alone, so index 0 exists before any response
        // arrives; getAds reads that index.
        ActivityEntity entity = new ActivityEntity();
        entity.type = ListRecyclerAdapter.VIEW_TYPE_CONDITION;
        entity.conditionEntity = selectedTagsEntity;
        List<ActivityEntity> array = new ArrayList<>();
        array.add(entity);
        mAdapter = new ListRecyclerAdapter(array);

        // 条件选择器
        conditionView = getContentView().findViewById(R.id.conditionView);
        conditionView.setTagSelectListener(new ConditionView.TagSelectListener() {
            @Override
            public void success(SelectedTagsEntity selectedTags) {
                // The new selection is stored before reloading because loadActivityList reads the
                // tag ids from this field, and the page-1 reset puts this object into the selector
                // row.
                selectedTagsEntity = selectedTags;
                loadActivityList(1);
                hideConditionView(true);
            }
        });
        // 设置recycleView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is set on the inner RecyclerView before the adapter so rows can be
        // laid out vertically.
        ptr_view.getRefreshableView().setLayoutManager(linearLayoutManager);
        ptr_view.getRefreshableView().setAdapter(mAdapter);
        // 下拉刷新监听
        ptr_view.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads both the ad and page 1, and the two replies can arrive in
                // either order. For that reason getAds replaces an existing ad row and resetData
                // re-adds the last known ad.
                getAds();
                loadActivityList(1);
            }
        });
        // 上拉刷新监听
        ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // pageEnd is false until a reply shows the last page, after which reaching the
                // bottom sends no more requests until a page-1 reply resets it.
                if (!pageEnd){
                    loadActivityList(mPage + 1);
                }
            }
        });
        // The first load runs the same two requests as a pull-down refresh.
        getAds();
        loadActivityList(1);
    }

    /**
     * 重置列表layout
     */
    private void resetData(){
        // The rebuild keeps the ad row at index 0 and the selector row right after it, the layout
        // getAds checks when it looks at index 0.
        mAdapter.clear();
        // adCollection stays null until an ad reply with at least one item has arrived; until then
        // a reset produces just the selector row.
        if (adCollection != null){
            ActivityEntity entity = new ActivityEntity();
            entity.type = ListRecyclerAdapter.VIEW_TYPE_AD;
            entity.ads = adCollection;
            mAdapter.add(0,entity);
        }
        ActivityEntity entity = new ActivityEntity();
        entity.type = ListRecyclerAdapter.VIEW_TYPE_CONDITION;
        entity.conditionEntity = selectedTagsEntity;
        mAdapter.add(entity);
    }

    /**
     * 获取广告
     */
    private void getAds(){
        // Fetches the ad collection on an IO thread and handles the reply on the main thread,
        // where the adapter may be changed.
        RetrofitFactory.getRetrofitProxy(HostConstant.Ads_Host, AdApi.class,false).getAdsData("1201")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<AdCollection>>(getActivity()) {

                    @Override
                    protected void onHandleSuccess(MetaData<AdCollection> adsDTOS) {
                        // A null or empty item list leaves adCollection and any current ad row as
                        // they are.
                        if (adsDTOS.getItems() == null){
                            return;
                        }
                        if (adsDTOS.getItems().size() > 0){
                            // Only the first collection of the reply is used. It is kept in
                            // adCollection so a later page-1 reset can put it back.
                            adCollection = adsDTOS.getItems().get(0);
                            // Removing an existing ad row first stops repeated refreshes from
                            // stacking banners. Index 0 can be read because initView and resetData
                            // both leave the selector row in the list.
                            if (mAdapter.get(0).type == ListRecyclerAdapter.VIEW_TYPE_AD){
                                mAdapter.removeAt(0);
                            }
                            ActivityEntity activityEntity = new ActivityEntity();
                            activityEntity.type = ListRecyclerAdapter.VIEW_TYPE_AD;
                            activityEntity.ads = adCollection;
                            mAdapter.add(0,activityEntity);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 加载活动列表数据
     * @param page
     */
    private void loadActivityList(int page){
        // Requests the given page filtered by the ids of the three currently selected tags, on a
        // new thread, and handles the reply on the main thread.
        RetrofitFactory.getRetrofitProxy(2, ActivityService.class,false)
                .getActvityList(selectedTagsEntity.getStateTag().getId(),selectedTagsEntity.getAreaTag().getId(),selectedTagsEntity.getTagTag().getId(), page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ActivityListDTO>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(ActivityListDTO activityListDTO) {
                        // The check uses the page number reported by the server, not the one
                        // requested, so any reply for page 1 clears the list back to the ad and
                        // selector rows before items are added.
                        if (activityListDTO.get_meta().getCurrent_page() == 1){
                            resetData();
                        }
                        // When Style_Activity_Show equals 1, items are paired into two-column
                        // rows; otherwise each item gets its own single-column row.
                        if (ActivityConstant.Style_Activity_Show == 1){
                            // Steps by two: with 5 items, i takes 0, 2 and 4, giving rows (0,1),
                            // (2,3) and (4 with no right item).
                            for (int i = 0; i < activityListDTO.getItems().size(); i+=2) {
                                ActivityItemEntity leftItemEntity = activityListDTO.getItems().get(i);
                                ActivityItemEntity rightItemEntity = null;
                                // With an odd item count, the last row keeps rightItemEntity null.
                                if (i + 1 < activityListDTO.getItems().size()){
                                    rightItemEntity = activityListDTO.getItems().get(i + 1);
                                }
                                ActivityEntity activityEntity = new ActivityEntity();
                                activityEntity.type = ListRecyclerAdapter.VIEW_TYPE_LIST;
                                activityEntity.leftItemEntity = leftItemEntity;
                                activityEntity.rightItemEntity = rightItemEntity;
                                mAdapter.add(activityEntity);
                            }
                        }else {
                            for (int i = 0; i < activityListDTO.getItems().size(); i++) {
                                ActivityEntity activityEntity = new ActivityEntity();
                                activityEntity.type = ListRecyclerAdapter.VIEW_TYPE_LIST_ONLY;
                                activityEntity.leftItemEntity = activityListDTO.getItems().get(i);
                                mAdapter.add(activityEntity);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // mPage follows the server's current page, so the next load-more asks for
                        // that page plus one.
                        mPage = activityListDTO.get_meta().getCurrent_page();
                        // Example: current page 3 with page_count 3 sets pageEnd to true and stops
                        // further load-more; page 2 of 3 keeps it false.
                        pageEnd = mPage < activityListDTO.get_meta().getPage_count() ? false : true;
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        // Both indicators are ended on error as well as on completion, so the
                        // spinner stops however the request finishes.
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }
                });
    }

    /**
     * 条件选择动画
     * @param hidden
     */
    private void hideConditionView(final boolean hidden){
        // 隐藏距离
        float endY = -DensityUtil.getHeight(getContext());
        // endY starts as minus the value DensityUtil.getHeight returns; for hiding, the two values
        // are swapped so the slide runs the other way.
        final float startY;
        if (hidden){
            startY = endY;
            endY = 0f;
        }else {
            // The selector is made visible and restView is called before the slide-in starts, so
            // the view is shown from the first frame of the animation.
            conditionView.setVisibility(View.VISIBLE);
            conditionView.restView();
            startY = 0f;
        }
        // The arguments are fromY then toY, so endY is the start and startY the end. With a height
        // of H, hiding slides from 0 to -H and showing slides from -H to 0.
        TranslateAnimation animation = new TranslateAnimation(0f,0f,endY,startY);
        animation.setInterpolator(new LinearInterpolator());
        // Each slide lasts 300 ms at constant speed and starts with no delay.
        animation.setDuration(300);
        animation.setStartOffset(0);//动画延迟时间
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (hidden){
                    // GONE is set only after the hide finishes, so the slide-out stays visible;
                    // the next button tap sees GONE and opens the selector.
                    conditionView.setVisibility(View.GONE);
                }
                int x = conditionView.getLeft();
                int y = (int) startY;
                int x1 = x + conditionView.getWidth();
                int y1 = y + conditionView.getHeight();
                // 清除动画
                conditionView.clearAnimation();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        conditionView.startAnimation(animation);
    }

    /********************************    统计  Start   ************************************/

    @Override
    public void onResume() {
        // Each resume records the start time under TAG and sets the source dispatch that onPause
        // later reads into the log.
        super.onResume();
        //记录页面开始时间
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        //记录用户来源
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://41100?act=index");
    }

    @Override
    public void onPause() {
        // The out time is recorded first so the log built below includes it.
        super.onPause();
        //记录页面暂停时间
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // Builds the visit record as JSON from the page key, the recorded times and the source
        // dispatches. It is then URL-encoded so it can travel as the detail query parameter of a
        // native stat dispatch.
        String info = JSONUtils.toJson(new NativeStatVisitLogBean(""+unique_id,"41100",""+NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG),""+NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG),""+NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG)
                ,""+NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch(),"",""+NativeStatVisitLogRefControl.INSTANCE.get_dispatch(),"0","活动","","","","",""));
        // URLEncoder.encode without a charset argument uses the platform default charset.
        info = URLEncoder.encode(info);
        // After the log is sent, the source set in onResume is removed, so the next resume sets a
        // fresh one.
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail="+info);
        //删除来源
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }

    /********************************    统计  End   ************************************/

}
