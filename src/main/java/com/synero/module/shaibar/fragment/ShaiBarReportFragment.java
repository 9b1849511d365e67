/*
 * Shows a list of report reasons read from the bundled asset reason.json, lets the user pick one,
 * and submits it as a report on a post. newInstance puts the post id and key into the arguments,
 * and onCreate reads them back, sets the layout and wires the views in initView. The adapter and
 * the item-click handler share the rebellionReportBeans list, and the handler keeps the chosen id
 * in reasonId. The list is loaded once, from onViewCreated or setUserVisibleHint, whichever first
 * sees the fragment visible. The submit button sends post_id and reasonId through
 * ShaiBarApi.submitReason and leaves the screen when the server returns code 0.
 */
package com.synero.module.shaibar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.utils.FileUtils;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.ShaiBarReportBean;
import com.synero.module.shaibar.http.ShaiBarApi;
import com.synero.module.shaibar.viewholder.ShaiBarReportViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 举报界面
 */
public class ShaiBarReportFragment extends BaseFragment {

    /**
     * Non-null only after onCreate, so setUserVisibleHint uses it to ignore visibility hints that
     * arrive before the fragment is created.
     */
    private BaseWiseActivity mActivity;
    private PullToRefreshRecycleView mRefreshListView;
    private RecyclerView mRecyclerView;
    private Button btnSubmit;
    private LoadMoreRecycleAdapter<ShaiBarReportBean> mAdapter;
    /**
     * Set to true just before viewRefresh by whichever visibility path runs first, so the reasons
     * are appended to the list only once for this instance.
     */
    public boolean mHasLoadedOnce;
    /**
     * The adapter is built over this same list object, so changing it and calling
     * notifyDataSetChanged is how the screen is updated.
     */
    private List<ShaiBarReportBean> rebellionReportBeans = new ArrayList<>();
    /**
     * The id that is sent on submit; it stays "1" until the user taps an item.
     */
    private String reasonId ="1";
    private String post_id;
    private String key;

    public ShaiBarReportFragment() {
    }

    /**
     * The values go into the arguments Bundle, which the framework keeps when it re-creates the
     * fragment, and onCreate reads them back from there.
     */
    public static ShaiBarReportFragment newInstance(String id,String key) {
        ShaiBarReportFragment fragment = new ShaiBarReportFragment();
        Bundle args = new Bundle();
        args.putString("id",id);
        args.putString("key",key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseWiseActivity) getActivity();
        // With no arguments, for example after the no-arg constructor is used directly, post_id
        // and key stay null.
        if (getArguments() != null) {
                post_id = getArguments().getString("id");
                key = getArguments().getString("key");
        }
        // The layout has to be set before initView, because initView finds its views through
        // getContentView.
        setContentView(R.layout.shaibar_report_fragment);
        setTitleView("举报");
        initView();
    }

    private void initView() {
        mRefreshListView = (PullToRefreshRecycleView) getContentView().findViewById(R.id.detailRecycleView);
        mRecyclerView = mRefreshListView.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);
        mAdapter = new LoadMoreRecycleAdapter<ShaiBarReportBean>(R.layout.shaibar_report_list_item, ShaiBarReportViewHolder.class,rebellionReportBeans);
        // The list is read from a local asset, so the pull gesture is turned off; the listener
        // below still routes any refresh to viewRefresh.
        mRefreshListView.setPullToRefreshEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });

        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<ShaiBarReportBean>() {
            @Override
            public void onItemClick(EfficientAdapter<ShaiBarReportBean> parent, View view, ShaiBarReportBean item, int position) {
                reasonId = item.getId();
                // Single selection: only items whose id equals the tapped id are marked. With ids
                // 1, 2, 3, tapping 3 selects only the third row.
                for (int i = 0; i < rebellionReportBeans.size(); i++) {
                    if (rebellionReportBeans.get(i).getId().equals(reasonId)) {
                        rebellionReportBeans.get(i).setSelect(true);
                    } else {
                        rebellionReportBeans.get(i).setSelect(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        btnSubmit = (Button) getContentView().findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReason();
            }
        });
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Handles the case where the fragment is already visible when its view is created,
        // including a hint that setUserVisibleHint skipped because mActivity was still null.
        super.onViewCreated(view, savedInstanceState);
        // 可见的时候加载数据
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            // 做一些数据加载工作
            mHasLoadedOnce = true;
            viewRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 可见时加载数据。 当mActivity 存在，且isVisibleToUser 可见并且数据没有加载过的时候
        if (mActivity != null && isVisibleToUser && !mHasLoadedOnce) {
            // 做一些数据加载工作
            mHasLoadedOnce = true;
            // Handles the fragment becoming visible after it was created, for example when its
            // page is selected in a pager.
            viewRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void viewRefresh() {
        try {
            // Reads the asset, takes its "items" member as text and has Gson turn it into beans. A
            // missing file, a missing key or bad JSON is printed, and the list is left unchanged.
            String reason = FileUtils.readAssetFile("reason.json");
            // The anonymous TypeToken subclass keeps the List<ShaiBarReportBean> element type,
            // which List.class alone would lose to erasure.
            Type listType = new TypeToken<List<ShaiBarReportBean>>() {}.getType();
            JSONObject jsonObject = new JSONObject(reason);
            reason = jsonObject.getString("items");
            List<ShaiBarReportBean> msgList = new Gson().fromJson(reason, listType);
            rebellionReportBeans.addAll(msgList);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitReason() {
        // The report is only sent when isLogin returns true.
        if(isLogin()) {
                // The request runs on the io scheduler and its result comes back on the main
                // thread, so showToast and viewBack run on the UI thread.
                RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class)
                        .submitReason(post_id, reasonId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DataResult>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(DataResult dataResult) {
                                int code = dataResult.getCode();
                                // Code 0 counts as success: a toast is shown and the screen is
                                // left. Any other code shows the server message, and the user
                                // stays on the screen to try again.
                                if (code == 0) {
                                    showToast("举报成功");
                                    viewBack();
                                } else {
                                    showToast(dataResult.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
        }
    }
}
