/*
 * Lists report reasons read from the bundled asset reason.json, lets the user pick one, and posts
 * the pick with the target's appid, object_name and object_entity_id to the report-create
 * endpoint. onCreate reads the arguments from newInstance and builds the list and the submit
 * button. The reasons load once, from onViewCreated or setUserVisibleHint, whichever first finds
 * the fragment visible, guarded by mHasLoadedOnce. A successful submit sets isReport, and
 * onDestroy turns it into a status "1" or "0" JSON string for the callback supplied by the
 * dispatcher.
 */
package com.synero.module.report.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.R;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.FileUtils;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.report.api.ReportApi;
import com.synero.module.report.bean.ReportItemBean;
import com.synero.module.report.viewholder.ReportReasonViewHolder;
import com.synero.module.retrofit.api.HostType;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

public class ReportMainFragment extends BaseFragment {
    /**
     * Set in onCreate by casting the host, so the host must be a BaseWiseActivity.
     * setUserVisibleHint also treats it as a sign that onCreate has run.
     */
    private BaseWiseActivity mActivity;

    private String object_entity_id;
    private String appid;
    private String object_name;
    private PullToRefreshRecycleView mRefreshListView;
    private RecyclerView mRecyclerView;
    private LoadMoreRecycleAdapter<ReportItemBean> mAdapter;

    /**
     * Shared with mAdapter as its backing list. viewRefresh appends to it and the item click
     * handler rewrites the selected flags in place.
     */
    private List<ReportItemBean> rebellionReportBeans =  new ArrayList<>();

    /**
     * Sent as tag_id when the user submits without tapping any reason.
     */
    private String reasonId = "1";

    private Button btnSubmit;

    private Dispatcher.OnBackListener callback;

    /**
     * Becomes true only in the success path of submitReason and decides the status that onDestroy
     * reports.
     */
    private boolean isReport = false;

    /**
     * Ensures viewRefresh runs at most once per instance, because viewRefresh appends rather than
     * replaces.
     */
    public boolean mHasLoadedOnce;


    /**
     * Stores only an "id" argument, which onCreate does not read. The appid, object_name and
     * object_entity_id fields then stay null and are left out of the submitted form.
     */
    public static ReportMainFragment newInstance(String id) {
        ReportMainFragment fragment = new ReportMainFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bundle keys must match the ones onCreate reads back.
     */
    public static ReportMainFragment newInstance(String appid,String object_name,String object_entity_id) {
        ReportMainFragment fragment = new ReportMainFragment();
        Bundle args = new Bundle();
        args.putString("appid", appid);
        args.putString("object_name", object_name);
        args.putString("object_entity_id", object_entity_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseWiseActivity) getActivity();

        if(getArguments() != null){
            object_entity_id = getArguments().getString("object_entity_id");
            appid = getArguments().getString("appid");
            object_name = getArguments().getString("object_name");
        }
        // The content view must be set before initView, which looks up its views in
        // getContentView().
        setContentView(R.layout.report_main_fragment);
        /*设置Title*/
        setTitleView("举报");
        /*初始化界面*/
        initView();
    }

    private void initView(){

        mRefreshListView = (PullToRefreshRecycleView)getContentView().findViewById(R.id.ptr_view);
        mRecyclerView = mRefreshListView.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);
        mAdapter = new LoadMoreRecycleAdapter<>(R.layout.report_list_item, ReportReasonViewHolder.class, rebellionReportBeans);
        mRefreshListView.setPullToRefreshEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<ReportItemBean>(){
            @Override
            public void onItemClick(EfficientAdapter<ReportItemBean> efficientAdapter, View view, ReportItemBean reportItemBean, int i) {
                  // Single choice: the tapped item's id becomes reasonId, every item with that id
                  // is marked and all others are cleared, then the whole list is redrawn.
                  reasonId = reportItemBean.getId();
                for (int j = 0; j < rebellionReportBeans.size(); j++){
                    if(rebellionReportBeans.get(j).getId().equals(reasonId)){
                        rebellionReportBeans.get(j).setSelect(true);
                    }else {
                        rebellionReportBeans.get(j).setSelect(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        btnSubmit = (Button)getContentView().findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReason();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a fragment that is already visible when its view is created; setUserVisibleHint
        // covers one that becomes visible later.
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            viewRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // mActivity is non-null only after onCreate, when mAdapter exists. A hint that arrives
        // earlier leaves the load to onViewCreated.
        if (mActivity != null && isVisibleToUser && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            viewRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void viewRefresh() {
        try {
            String json = FileUtils.readAssetFile("reason.json");
            Type type = new TypeToken<List<ReportItemBean>>() {}.getType();
            json = new JSONObject(json).getString("items");
            List<ReportItemBean> reportBeanList = new Gson().fromJson(json, type);
            rebellionReportBeans.addAll(reportBeanList);
            mAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
     }
    /**
     * 提交举报
     */
    private void submitReason(){
         // When the user is not logged in, nothing is sent.
         if(this.isLogin()){
             FormBody.Builder builder = new FormBody.Builder();
             // FormBody.Builder.add rejects null values, so arguments the fragment was created
             // without are left out of the form.
             if (appid != null) builder.add("appid", appid);
             if (object_entity_id != null) builder.add("object_entity_id", object_entity_id);
             if (object_name != null) builder.add("object_name", object_name);
             // tag_id is always present: the tapped reason's id, or "1".
             builder.add("tag_id", reasonId);
             // The request runs on the io scheduler and results arrive on the main thread, where
             // the toast and viewBack touch the UI.
             RetrofitFactory.getRetrofitProxy(HostType.TYPE_API, ReportApi.class)
                     .submitReasonNew(builder.build())
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new Observer<DataResult>() {
                         @Override
                         public void onSubscribe(Disposable d) {

                         }

                         @Override
                         public void onNext(DataResult dataResult) {
                               // Any emitted DataResult counts as success here, whatever its code.
                               showToast("举报成功");
                               viewBack();
                               isReport = true;
                         }

                         @Override
                         public void onError(Throwable e) {
                             // A failed request closes the screen without setting isReport, so the
                             // callback later gets status "0".
                             viewBack();
                         }

                         @Override
                         public void onComplete() {

                         }
                     });
         }
    }

    /**
     * Called by ReportDispatcher. The listener is held until onDestroy.
     */
    public void setCallback(final Dispatcher.OnBackListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each onDestroy with a callback sends one map whose "response" value is {"status": "1"}
        // after a successful submit and {"status": "0"} otherwise, with null as the second
        // argument.
        if (callback != null) {
            if(isReport){
                HashMap<String, Object> result = new HashMap<>();
                result.put("response", "{\n" +
                        "\"status\": \"1\"\n"+
                        "}");
                callback.onBack(result, null);
            }else {
                HashMap<String, Object> result = new HashMap<>();
                result.put("response", "{\n" +
                        "\"status\": \"0\"\n"+
                        "}");
                callback.onBack(result, null);
            }

        }
    }
}
