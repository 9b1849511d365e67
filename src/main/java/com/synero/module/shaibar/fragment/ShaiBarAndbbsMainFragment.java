/*
 * Shows a pull-to-refresh list of ShaiBarHomeTypeBean rows whose show_type picks the row kind: two
 * fixed header rows (1 and 2) made in onCreate, then topic rows (3 and 6), one sort bar row (4)
 * and thread rows (5). viewRefresh and viewLoadMore both go through getHttpData, which appends one
 * page of threads each time and, on page one, also refills the two header rows and rebuilds the
 * topic section and sort bar. A broadcast flips bbsorder between "new" and "reply", and
 * changeBBSTabHttpData then reloads only the rows after the sort bar. The same receiver updates
 * like and comment counts in place; it is registered in onCreate and unregistered in onDestroy.
 * While the user is logged in, resuming or unhiding fetches a notice count that may open the
 * shared SimpleDialog.
 */
package com.synero.module.shaibar.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.jzvd.JZVideoPlayer;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.Pagination;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.activity.ShaiBarFaTieActivity;
import com.synero.module.shaibar.adapter.ShaiBarbbsMainTypeAdapter;
import com.synero.module.shaibar.bean.NoticeBean;
import com.synero.module.shaibar.bean.ShaiBarHomeTypeBean;
import com.synero.module.shaibar.bean.ShaiBarPostsDataBean;
import com.synero.module.shaibar.bean.ShaiBarThreadsDetailBean;
import com.synero.module.shaibar.bean.bbsAskingBean;
import com.synero.module.shaibar.constant.ShaiBarConstant;
import com.synero.module.shaibar.http.ShaiBarApi;
import com.synero.module.shaibar.widget.SimpleDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;

import java.io.Serializable;

/**
 * 晒吧主页.吧友互动tab页,首页为"我要提问"
 */
public class ShaiBarAndbbsMainFragment extends BaseFragment {
    /**
     * Set after each page-one rebuild to the list size right after the sort bar is added, which is
     * the index of the first thread row. For example, with three topics the rows are 0 and 1
     * (headers), 2 (topic header), 3 to 5 (topics) and 6 (sort bar), so the value is 7. Because
     * the field is static, every instance of this fragment shares it.
     */
    public static int change_bbs_tab_index;
    private BaseWiseActivity mActivity;
    private RecyclerView recyclerView;
    private ShaiBarbbsMainTypeAdapter bbsTypeAdapter;
    private PullToRefreshRecycleView ptr_view;

    /**
     * Defaults used when no arguments are supplied. onCreate only replaces title when the argument
     * is non-empty.
     */
    private boolean showBack = true;//顶部是否有回退
    private boolean showTitle = true;
    private String title = "";

    /**
     * Each action is tested separately, so one intent runs only the block that matches its action.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any order other than "new" becomes "new". Since bbsorder starts as "reply", the
            // first broadcast switches the list to "new".
            if (intent.getAction().equals("change_bbs_tab")) {
                if (bbsorder.equals("new")) {
                    bbsorder = "reply";
                } else bbsorder = "new";
                changeBBSTabHttpData();
            }

            // Only rows that carry a baoliaoItem can match; header, topic and sort bar rows are
            // skipped. The loop stops at the first row whose id matches the thread.
            if (intent.getAction().equals("com.synero.replyShaiBarMainFragment")) {
                //刷新
                ShaiBarPostsDataBean shaiBarPostsDataBean = readPostsDataBean(intent);
                String thread_id = intent.getStringExtra("thread_id");
                String isLike = intent.getStringExtra("isLike");
                for (int i = 0; thread_id != null && i <= mPagination.list.size() - 1; i++) {
                    if (mPagination.list.get(i).getBaoliaoItem() != null && thread_id.equals(mPagination.list.get(i).getBaoliaoItem().getId())) {
                        String tempLikes_ct = mPagination.list.get(i).getBaoliaoItem().getLikes_ct();
                        // When isLike is "1" only the like count grows. Otherwise the intent must
                        // carry a comment bean, or the loop exits with nothing changed.
                        if ("1".equals(isLike)) {
                            // Counts are kept as strings, so the value is parsed, incremented and
                            // turned back into a string. For example, "12" becomes "13".
                            mPagination.list.get(i).getBaoliaoItem().setLikes_ct((Integer.valueOf(tempLikes_ct) + 1) + "");
                            bbsTypeAdapter.notifyItemChanged(i);
                        } else {
                            if (shaiBarPostsDataBean == null) {
                                break;
                            }
                            String comments_ct = mPagination.list.get(i).getBaoliaoItem().getComments_ct();
                            mPagination.list.get(i).getBaoliaoItem().setComments_ct((Integer.valueOf(comments_ct) + 1) + "");
                            // The new comment is inserted at position 0 so it appears first.
                            // notifyItemChanged redraws just this row.
                            mPagination.list.get(i).getBaoliaoItem().getComments().add(0, shaiBarPostsDataBean);
                            bbsTypeAdapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
            }

            // This sets the like count to the value sent in the intent instead of adding one.
            // There is no break, so every row with that thread id is updated.
            if (intent.getAction().equals("com.synero.datarefresh")) {
                String thread_id = intent.getStringExtra("thread_id");
                String likes = intent.getStringExtra("likes");
                for (int i = 0; thread_id != null && i < mPagination.list.size(); i++) {
                    if (mPagination.list.get(i).getBaoliaoItem() != null
                            && thread_id.equals(mPagination.list.get(i).getBaoliaoItem().getId())) {
                        mPagination.list.get(i).getBaoliaoItem().setLikes_ct(likes + "");
                        bbsTypeAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    };

    /**
     * Returns the extra only when it is a ShaiBarPostsDataBean. A wrong type or a RuntimeException
     * while reading it gives null, and the reply branch then leaves the counts alone.
     */
    private static ShaiBarPostsDataBean readPostsDataBean(Intent intent) {
        try {
            Serializable extra = intent.getSerializableExtra("ShaiBarPostsDataBean");
            return extra instanceof ShaiBarPostsDataBean ? (ShaiBarPostsDataBean) extra : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Button releaseBtn;
    /**
     * The adapter is built on this list, so any row added or removed here appears after the
     * matching notify call. page and end decide what getHttpData requests.
     */
    private Pagination<ShaiBarHomeTypeBean> mPagination = new Pagination<>();
    /**
     * Sent with every thread-list request, including load-more pages, so further pages keep the
     * order the user last chose.
     */
    private String bbsorder = "reply";
    private String top_id;

    //创建shaibar的主页.吧友互动的fragment
//showTitle   是否显示你⾃⼰的标题
//title    你⾃⼰的标题
//showBack   是否显示返回键
    public static ShaiBarAndbbsMainFragment newInstance(String top_id, boolean showTitle, String title, boolean showBack) {
        ShaiBarAndbbsMainFragment fragment = new ShaiBarAndbbsMainFragment();
        Bundle args = new Bundle();
        args.putBoolean("showTitle", showTitle);
        args.putString("title", title);
        args.putBoolean("showBack", showBack);
        args.putString("top_id", top_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseWiseActivity. The receiver is registered and unregistered on this
        // same reference.
        mActivity = (BaseWiseActivity) getActivity();
        // This has to run before initView, which finds its views in this content view.
        setContentView(R.layout.shaibar_bbs_fragment_main);
        if (getArguments() != null) {
            top_id = getArguments().getString("top_id");
            showTitle = getArguments().getBoolean("showTitle", true);
            showBack = getArguments().getBoolean("showBack", true);
            if (!TextUtils.isEmpty(getArguments().getString("title")))
                title = getArguments().getString("title");

            // The title bar is set up only when showTitle is true. When it is, showBack decides
            // whether the left image is visible.
            if (showTitle) {
                setTitleView(title).getLeftImage().setVisibility(showBack ? View.VISIBLE : View.GONE);
            }
        }
        // The adapter and listeners must exist before viewRefresh below, because its callbacks
        // call bbsTypeAdapter and ptr_view.
        initView();

        //就保存在第一行第二行里.不要新添加了
        ShaiBarHomeTypeBean shaiBarHomeTypeBean = new ShaiBarHomeTypeBean();
        // These two rows must be at index 0 and 1 before the first request. The page-one callbacks
        // write into list.get(0) and list.get(1), and every page-one rebuild keeps only these two
        // rows.
        shaiBarHomeTypeBean.setShow_type(1);
        mPagination.add(shaiBarHomeTypeBean);
        ShaiBarHomeTypeBean shaiBarHomeTypeBean2 = new ShaiBarHomeTypeBean();
        shaiBarHomeTypeBean2.setShow_type(2);
        mPagination.add(shaiBarHomeTypeBean2);
        viewRefresh();

        // Registration comes after the list and adapter are ready, because the receiver reads
        // mPagination.list and calls bbsTypeAdapter as soon as a broadcast arrives.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_bbs_tab");
        intentFilter.addAction("com.synero.datarefresh");
        intentFilter.addAction("com.synero.replyShaiBarMainFragment");
        mActivity.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null)
            mActivity.unregisterReceiver(mReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Notices are checked each time the fragment becomes visible again and on every resume,
        // but only for a logged-in user.
        if (!hidden && UserUtils.INSTANCE.isLogin()) getNotice();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserUtils.INSTANCE.isLogin()) getNotice();
    }

    private void initView() {
        releaseBtn = getContentView().findViewById(R.id.release_Btn);//发帖子
        // Opens the post-creation screen only when isLogin() returns true. The "fromtype" extra is
        // "1".
        releaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), ShaiBarFaTieActivity.class);
                    intent.putExtra("fromtype", "1");
                    startActivity(intent);
                }
            }
        });
        // Created once here. showNoticeDialog reuses and reconfigures this dialog each time it
        // runs.
        simpleDialog = new SimpleDialog(getActivity());

        ptr_view = getContentView().findViewById(R.id.ptr_view);
        recyclerView = ptr_view.getRefreshableView();
        initVerticalRecycleView(recyclerView);

        bbsTypeAdapter = new ShaiBarbbsMainTypeAdapter(mPagination.list);
        recyclerView.setAdapter(bbsTypeAdapter);

        // Pulling down starts again from the first page. Reaching the last visible item asks for
        // the next page.
        ptr_view.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });
        ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                viewLoadMore();
            }
        });
    }

    @Override
    public void viewRefresh() {
        super.viewRefresh();
        // The reset comes before the fetch because getHttpData reads mPagination.page both to pick
        // the page-one branch and as the page parameter.
        mPagination.reset();
        getHttpData();
    }

    @Override
    public void viewLoadMore() {
        super.viewLoadMore();
        // Once a response has marked the end, scrolling fetches nothing more until a refresh or a
        // sort change resets the pagination.
        if (!mPagination.end) {
            getHttpData();
        }
    }

    private void getHttpData() {
        // One showDialog covers up to three requests, and each of them calls dismissDialog on
        // success, error and completion.
        showDialog();
        // On the first page, two more requests fill header rows 0 and 1 in place. They run
        // independently of the thread request below, so the responses can arrive in any order.
        if (mPagination.page == 1) {
            //获取问吧数据
            RetrofitFactory.getRetrofitProxy(ShaiBarConstant.shaibar_asking_host, ShaiBarApi.class)
                    .getBBSAsking()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<bbsAskingBean>(getActivity()) {
                        @Override
                        protected void onHandleSuccess(bbsAskingBean bbsAskingBeans) {
                            // Writes into the row-0 placeholder made in onCreate, and only that
                            // row is redrawn.
                            mPagination.list.get(0).setWenba(bbsAskingBeans);
                            bbsTypeAdapter.notifyItemChanged(0);
                            dismissDialog();
                        }

                        @Override
                        protected void onHandleError(ErrorMsg errorMsg) {
                            super.onHandleError(errorMsg);
                            dismissDialog();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            dismissDialog();
                        }
                    });

            //获取圈子数据
            RetrofitFactory.getRetrofitProxy(ShaiBarConstant.shaibar_host, ShaiBarApi.class)
                    .getBBSQuanzi()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ShaiBarHomeTypeBean>(getActivity()) {
                        @Override
                        protected void onHandleSuccess(ShaiBarHomeTypeBean shaiBarHomeTypeBean) {
                            // The circle items are saved as JSON under "shaibar_circle" before row
                            // 1 is updated and redrawn.
                            PreferenceUtil.putString(getContext(), "shaibar_circle", JSONUtils.toJson(shaiBarHomeTypeBean.getQuanzi().getItems()));
                            mPagination.list.get(1).setQuanzi(shaiBarHomeTypeBean.getQuanzi());
                            bbsTypeAdapter.notifyItemChanged(1);
                            dismissDialog();
                        }

                        @Override
                        protected void onHandleError(ErrorMsg errorMsg) {
                            super.onHandleError(errorMsg);
                            dismissDialog();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            dismissDialog();
                        }
                    });
        }

        //获取话题+爆料数据
        RetrofitFactory.getRetrofitProxy(ShaiBarConstant.shaibar_host, ShaiBarApi.class)
                .getBBSHomeData("" + mPagination.page, ""+bbsorder, ""+top_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShaiBarHomeTypeBean>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(ShaiBarHomeTypeBean shaiBarHomeTypeBean) {
                        //判断当前页数是不是最后一页
                        if (shaiBarHomeTypeBean.getBaoliao().get_meta().current_page >= shaiBarHomeTypeBean.getBaoliao().get_meta().page_count) {
                            mPagination.end();
                        }
                        // A page-one response rebuilds everything after the two header rows.
                        // Removing from the end keeps the remaining indices valid while the loop
                        // runs.
                        if (mPagination.page == 1) {
                            //删除除了前两行之外的所有数据
                            for (int i = mPagination.list.size() - 1; i >= 2; i--) {
                                mPagination.list.remove(i);
                            }
                            if (shaiBarHomeTypeBean.getTopics() != null) {
                                //设置话题数据
                                PreferenceUtil.putString(getContext(), "shaibar_topics", JSONUtils.toJson(shaiBarHomeTypeBean.getTopics().getItems()));
                                ShaiBarHomeTypeBean shaiBarHomeTypeBean2 = new ShaiBarHomeTypeBean();
                                shaiBarHomeTypeBean2.setShow_type(3);
                                shaiBarHomeTypeBean2.setTopics(shaiBarHomeTypeBean.getTopics());
                                mPagination.add(shaiBarHomeTypeBean2);

                                if (shaiBarHomeTypeBean.getTopics().getItems() != null) {
                                    for (ShaiBarHomeTypeBean.HuatiBean.HuatiItemsBean shaiBartopicsBean : shaiBarHomeTypeBean.getTopics().getItems()) {
                                        ShaiBarHomeTypeBean shaiBarHomeTypeBean3 = new ShaiBarHomeTypeBean();
                                        shaiBarHomeTypeBean3.setShow_type(6);
                                        shaiBarHomeTypeBean3.setHuatiItemsBean(shaiBartopicsBean);
                                        mPagination.add(shaiBarHomeTypeBean3);
                                    }
                                }
                            }

                            //设置排序栏目数据
                            ShaiBarHomeTypeBean shaiBarHomeTypeBean3 = new ShaiBarHomeTypeBean();
                            shaiBarHomeTypeBean3.setShow_type(4);
                            // The sort bar always starts as "reply" here. changeBBSTabHttpData
                            // later rewrites this row's order through change_bbs_tab_index - 1.
                            shaiBarHomeTypeBean3.setOrder("reply");
                            mPagination.add(shaiBarHomeTypeBean3);
                            // This is taken after the sort bar is added, so it points at the first
                            // thread row appended below.
                            change_bbs_tab_index = mPagination.list.size();
                        }//end if

                        // Every page, including the first, appends its threads as show_type 5 rows
                        // after whatever the list already holds.
                        for (ShaiBarThreadsDetailBean shaiBarThreadsDetailBean : shaiBarHomeTypeBean.getBaoliao().getItems()) {
                            ShaiBarHomeTypeBean shaiBarHomeTypeBean2 = new ShaiBarHomeTypeBean();
                            shaiBarHomeTypeBean2.setShow_type(5);
                            shaiBarHomeTypeBean2.setBaoliaoItem(shaiBarThreadsDetailBean);
                            mPagination.add(shaiBarHomeTypeBean2);
                        }

                        // Both completion calls are made because the same callback serves a
                        // pull-to-refresh and a load-more.
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                        // The page moves forward only after a successful response, so after a
                        // failure the next call asks for the same page again.
                        mPagination.pageAdd();
                        // A full notify is needed because rows may have been removed as well as
                        // added.
                        bbsTypeAdapter.notifyDataSetChanged();
                        dismissDialog();
                    }//end onHandleSuccess

                    @Override
                    protected void onHandleError(ErrorMsg errorMsg) {
                        super.onHandleError(errorMsg);
                        // On failure the list and page number stay as they were; only the refresh
                        // and loading indicators are stopped.
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissDialog();
                    }
                });
    }

    /**
     * Resets paging and deletes every row from change_bbs_tab_index to the end, keeping the
     * headers, topics and sort bar, then loads page one in the current bbsorder. It depends on
     * change_bbs_tab_index having been set by an earlier page-one success; if the list is shorter
     * than that, nothing is removed. For example, with an index of 7 and 27 rows, rows 26 down to
     * 7 are removed, leaving 7.
     */
    public void changeBBSTabHttpData() {
        showDialog();
        mPagination.reset();

        //删除排序栏之后的所有数据
        for (int i = mPagination.list.size() - 1; i >= change_bbs_tab_index; i--) {
            mPagination.list.remove(i);
        }
        // The list is notified right away so the old threads disappear while the new order loads.
        bbsTypeAdapter.notifyDataSetChanged();

        //获取爆料列表数据
        RetrofitFactory.getRetrofitProxy(ShaiBarConstant.shaibar_host, ShaiBarApi.class)
                .getBBSHomeData("" + mPagination.page, "" + bbsorder, "" + top_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShaiBarHomeTypeBean>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(ShaiBarHomeTypeBean shaiBarHomeTypeBean) {
                        //判断当前页数是不是最后一页
                        if (shaiBarHomeTypeBean.getBaoliao().get_meta().current_page >= shaiBarHomeTypeBean.getBaoliao().get_meta().page_count) {
                            mPagination.end();
                        }

                        //设置排序栏目数据
                        mPagination.list.get(change_bbs_tab_index - 1).setOrder(bbsorder);

                        for (ShaiBarThreadsDetailBean shaiBarThreadsDetailBean : shaiBarHomeTypeBean.getBaoliao().getItems()) {
                            ShaiBarHomeTypeBean shaiBarHomeTypeBean2 = new ShaiBarHomeTypeBean();
                            shaiBarHomeTypeBean2.setShow_type(5);
                            shaiBarHomeTypeBean2.setBaoliaoItem(shaiBarThreadsDetailBean);
                            mPagination.add(shaiBarHomeTypeBean2);
                        }

                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                        mPagination.pageAdd();
                        bbsTypeAdapter.notifyDataSetChanged();
                        dismissDialog();
                    }//end onHandleSuccess

                    @Override
                    protected void onHandleError(ErrorMsg errorMsg) {
                        super.onHandleError(errorMsg);
                        // Notified again so the emptied thread section is drawn even though
                        // nothing arrived.
                        bbsTypeAdapter.notifyDataSetChanged();
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissDialog();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // All videos are released when the fragment pauses and when its view is destroyed, so none
        // keeps playing off screen.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Parses new_replies as an integer and opens the dialog only when the count is above zero.
     * Errors fall to BaseObserver's default handling.
     */
    private void getNotice() {
        RetrofitFactory.getRetrofitProxy(ShaiBarConstant.shaibar_host, ShaiBarApi.class)
                .getNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NoticeBean>(mActivity) {
                    @Override
                    protected void onHandleSuccess(NoticeBean noticeBean) {
                        if (noticeBean.getNew_replies() != null && Integer.parseInt(noticeBean.getNew_replies()) > 0) {
                            showNoticeDialog(noticeBean.getNew_replies());
                        }
                    }
                });
    }


    private SimpleDialog simpleDialog;

    /**
     * Every call overwrites the texts and listeners on the shared dialog, so only the latest count
     * and handlers are active.
     */
    private void showNoticeDialog(String str) {
        simpleDialog.setMybtnLeftText("忽略");
        simpleDialog.setMyRightText("查看");
        simpleDialog.setMyTitle("你收到了" + str + "条新评论");
        // The back key is consumed, so the dialog can only be closed with one of its two buttons.
        simpleDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The ignore button closes the dialog and posts an empty form to cancelNotice. A toast
        // appears only when the result code is 0; errors are dropped without notice.
        simpleDialog.setMybtnLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpleDialog.dismiss();
                FormBody.Builder builder = new FormBody.Builder();
                FormBody formBody = builder.build();
                // Because of subscribeOn the request runs on the io scheduler wherever that
                // operator sits in the chain, and observeOn brings the result back to the main
                // thread.
                RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class).cancelNotice(formBody)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<DataResult>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(DataResult dataResult) {
                                if (dataResult.getCode() == 0) {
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
        });
        // The view button dispatches the replies route first and then closes the dialog.
        simpleDialog.setMybtnRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dispatcher.dispatch("native://41300/?act=replies", getContext());
                simpleDialog.dismiss();
            }
        });
        simpleDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JZVideoPlayer.releaseAllVideos();
    }
}
