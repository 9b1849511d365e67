/*
 * Shows a pull-to-refresh list of header rows (ad and circles, topics, sort bar) followed by post
 * rows, all held in one paginated list shared with the adapter. onCreate wires the views,
 * registers a broadcast receiver and starts both the reward-config request and the first page
 * load. getHttpData fetches one page at a time: page 1 rebuilds the header rows and later pages
 * only append posts. The receiver either flips the sort order and reloads, or patches the like and
 * comment counts of one post row in place. A new-replies notice is checked on resume and when the
 * fragment becomes visible, and only for a logged-in user.
 */
package com.synero.module.shaibar.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseFragment;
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
import com.synero.module.shaibar.constant.ShaiBarConstant;
import com.synero.module.shaibar.http.ShaiBarApi;
import com.synero.module.shaibar.widget.SimpleDialog;

import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;

/**
 * 晒吧主页 (without the questions header): ad and circles, hot topics, the sort bar and the posts
 * of GET api/v4/baoliaos/default, a button to write a post, and the new-replies notice.
 */
public class ShaiBarNobbsMainFragment extends BaseFragment {

    /** 1 when the posts take tips (GET api/v4/baoliaos/conf, "reward"); read by the post detail. */
    public static int REWARD_CONFIG = 0;

    private ShaiBarbbsMainTypeAdapter bbsTypeAdapter;
    private PullToRefreshRecycleView ptr_view;
    /**
     * The adapter is built over mPagination.list itself, so every row added, cleared or patched
     * here must be followed by a notify call before the list shows it.
     */
    private Pagination<ShaiBarHomeTypeBean> mPagination = new Pagination<>();
    /**
     * Sort key sent with every page request, either "reply" or "new"; the broadcast receiver
     * toggles it and addHeadRows passes it to the sort bar row.
     */
    private String order = "reply";
    /**
     * Comes from the "top_id" argument and is sent with every page request.
     */
    private String top_id;
    private SimpleDialog simpleDialog;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A tab-change broadcast toggles the order, for example "reply" to "new", and reloads
            // from page 1 so the headers and posts match the new order.
            if (ShaiBarConstant.change_bbs_tab.equals(intent.getAction())) {
                order = "new".equals(order) ? "reply" : "new";
                viewRefresh();
                return;
            }
            // Any other action patches one post: it finds the first row whose post item has this
            // id, and a broadcast without "thread_id" changes nothing.
            String thread_id = intent.getStringExtra("thread_id");
            for (int i = 0; thread_id != null && i < mPagination.list.size(); i++) {
                ShaiBarThreadsDetailBean item = mPagination.list.get(i).getBaoliaoItem();
                // Header rows are skipped because they have no post item.
                if (item == null || !thread_id.equals(item.getId())) {
                    continue;
                }
                // A DATAREFRESH broadcast carries the new like count and overwrites it; the other
                // two cases add one to the stored count instead.
                if (ShaiBarConstant.DATAREFRESH.equals(intent.getAction())) {
                    item.setLikes_ct(intent.getStringExtra("likes"));
                } else if ("1".equals(intent.getStringExtra("isLike"))) {
                    // The count is stored as a string, so it is parsed, incremented and turned
                    // back into text, for example "12" becomes "13".
                    item.setLikes_ct((Integer.valueOf(item.getLikes_ct()) + 1) + "");
                } else if (intent.getSerializableExtra("ShaiBarPostsDataBean") instanceof ShaiBarPostsDataBean) {
                    item.setComments_ct((Integer.valueOf(item.getComments_ct()) + 1) + "");
                    // The new comment goes to the front of the post's comment list, and the
                    // comment count rises by one.
                    item.getComments().add(0, (ShaiBarPostsDataBean) intent.getSerializableExtra("ShaiBarPostsDataBean"));
                }
                // Only the changed row is redrawn, and the loop stops at the first match, so a
                // duplicate id later in the list is left unchanged.
                bbsTypeAdapter.notifyItemChanged(i);
                break;
            }
        }
    };

    /**
     * @param top_id    post shown first
     * @param showTitle whether the fragment shows its own title bar, with title
     * @param showBack  whether that title bar has a back button
     */
    public static ShaiBarNobbsMainFragment newInstance(String top_id, boolean showTitle, String title, boolean showBack) {
        // Arguments go into a Bundle so the platform can rebuild the fragment with them; onCreate
        // reads them back.
        ShaiBarNobbsMainFragment fragment = new ShaiBarNobbsMainFragment();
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
        setContentView(R.layout.shaibar_bbs_fragment_main);
        if (getArguments() != null) {
            top_id = getArguments().getString("top_id");
            // With no "showTitle" or "showBack" argument, the title bar and its back button are
            // shown, and a missing or empty title becomes "".
            if (getArguments().getBoolean("showTitle", true)) {
                setTitleView(TextUtils.isEmpty(getArguments().getString("title")) ? "" : getArguments().getString("title"))
                        .getLeftImage().setVisibility(getArguments().getBoolean("showBack", true) ? View.VISIBLE : View.GONE);
            }
        }
        getContentView().findViewById(R.id.release_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post editor opens only when isLogin() returns true, and it is told that it
                // was opened from here with "fromtype" set to "1".
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), ShaiBarFaTieActivity.class).putExtra("fromtype", "1"));
                }
            }
        });
        simpleDialog = new SimpleDialog(getActivity());
        ptr_view = getContentView().findViewById(R.id.ptr_view);
        RecyclerView recyclerView = ptr_view.getRefreshableView();
        initVerticalRecycleView(recyclerView);
        // The adapter gets the same list object that pagination fills, not a copy.
        bbsTypeAdapter = new ShaiBarbbsMainTypeAdapter(mPagination.list);
        recyclerView.setAdapter(bbsTypeAdapter);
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
        // One receiver handles the tab change, the like refresh and the reply broadcast; onReceive
        // tells them apart by action.
        IntentFilter intentFilter = new IntentFilter(ShaiBarConstant.change_bbs_tab);
        intentFilter.addAction(ShaiBarConstant.DATAREFRESH);
        intentFilter.addAction("com.synero.replyShaiBarMainFragment");
        // From API 33 a receiver registered at run time must state whether it is exported;
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver, intentFilter);
        }
        // The config request and the first page load run at the same time, and neither waits for
        // the other.
        getConfig();
        viewRefresh();
    }

    @Override
    public void viewRefresh() {
        mPagination.reset();
        getHttpData();
    }

    @Override
    public void viewLoadMore() {
        // Load-more is ignored once the last page has been seen; only viewRefresh clears that end
        // state.
        if (!mPagination.end) {
            getHttpData();
        }
    }

    private void getConfig() {
        RetrofitFactory.getRetrofitProxy(ShaiBarConstant.shaibar_host, ShaiBarApi.class).getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DataResult result) {
                        Object conf = result.getData();
                        // The reward value is read only from a successful result whose data is a
                        // map; errors and other replies leave the static value as it was.
                        if (result.getCode() == 0 && conf instanceof Map && ((Map) conf).get("reward") != null) {
                            // Parsing through a double accepts both "1" and "1.0", and the cast
                            // then drops the fraction, so "1.0" stores 1.
                            REWARD_CONFIG = (int) Double.parseDouble(((Map) conf).get("reward").toString());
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

    private void getHttpData() {
        // The dialog opened here is closed on both success and error, along with the refresh and
        // load-more indicators, so the list never stays in a loading state.
        showDialog();
        // The page number and top_id are sent as strings; a missing top_id is sent as the text
        // "null".
        RetrofitFactory.getRetrofitProxy(ShaiBarConstant.shaibar_host, ShaiBarApi.class)
                .getNoBBSHomeData("" + mPagination.page, order, "" + top_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShaiBarHomeTypeBean>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(ShaiBarHomeTypeBean home) {
                        // Page 1 clears the old rows here rather than in viewRefresh, so the old
                        // list stays on screen until new data arrives.
                        if (mPagination.page == 1) {
                            mPagination.list.clear();
                            addHeadRows(home);
                        }
                        if (home.getBaoliao() != null) {
                            // Paging ends when there is no meta or the current page has reached
                            // the page count, for example page 3 of 3; the posts of that page are
                            // still added.
                            if (home.getBaoliao().get_meta() == null
                                    || home.getBaoliao().get_meta().current_page >= home.getBaoliao().get_meta().page_count) {
                                mPagination.end();
                            }
                            for (ShaiBarThreadsDetailBean item : home.getBaoliao().getItems()) {
                                addRow(5).setBaoliaoItem(item);
                            }
                        } else {
                            // A response with no post block also ends paging.
                            mPagination.end();
                        }
                        // The page advances after every successful response, even the last one,
                        // and load-more does not use it again because end is set.
                        mPagination.pageAdd();
                        // The whole list is redrawn because page 1 replaces every row.
                        bbsTypeAdapter.notifyDataSetChanged();
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                        dismissDialog();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg errorMsg) {
                        super.onHandleError(errorMsg);
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                        dismissDialog();
                    }
                });
    }

    /** Ad and circles (7), topics header and topics (3, 6), sort bar (4); the lists are kept for the post editor. */
    private void addHeadRows(ShaiBarHomeTypeBean home) {
        // The ad-and-circles row is always added, even when the response has no categories.
        ShaiBarHomeTypeBean top = addRow(7);
        top.adsTopApp = home.adsTopApp;
        top.setCategorys(home.getCategorys());
        // The circle list is saved only when it has items, so an empty response keeps the
        // previously saved list.
        if (home.getCategorys() != null && home.getCategorys().getItems() != null) {
            PreferenceUtil.putString(getContext(), "shaibar_circle_categorys", JSONUtils.toJson(home.getCategorys().getItems()));
        }
        // The topics header and topic rows appear only when there is at least one topic.
        if (home.getTopics() != null && home.getTopics().getItems() != null && !home.getTopics().getItems().isEmpty()) {
            List<ShaiBarHomeTypeBean.HuatiBean.HuatiItemsBean> topics = home.getTopics().getItems();
            PreferenceUtil.putString(getContext(), "shaibar_topics", JSONUtils.toJson(topics));
            addRow(3).setTopics(home.getTopics());
            for (int i = 0; i < topics.size(); i++) {
                // Each topic keeps its position, 0 for the first, so its row knows where it sits.
                topics.get(i).setHuatiIndex(i);
                addRow(6).setHuatiItemsBean(topics.get(i));
            }
        }
        // The sort bar is the last header row, and the post rows of type 5 follow it.
        addRow(4).setOrder(order);
    }

    /**
     * Makes a row of the given type, appends it to the shared list and returns it for the caller
     * to fill; the adapter is notified by the caller.
     */
    private ShaiBarHomeTypeBean addRow(int showType) {
        ShaiBarHomeTypeBean row = new ShaiBarHomeTypeBean();
        row.setShow_type(showType);
        mPagination.add(row);
        return row;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The notice is checked on every resume, so it can reappear until the user ignores it.
        if (UserUtils.INSTANCE.isLogin()) getNotice();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again by hide/show does not get onResume, so the notice is also checked
        // here.
        if (!hidden && UserUtils.INSTANCE.isLogin()) getNotice();
    }

    private void getNotice() {
        RetrofitFactory.getRetrofitProxy(ShaiBarConstant.shaibar_host, ShaiBarApi.class).getNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NoticeBean>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(NoticeBean noticeBean) {
                        // The count is text; the dialog opens only when it parses to more than
                        // zero.
                        if (noticeBean.getNew_replies() != null && Integer.parseInt(noticeBean.getNew_replies()) > 0) {
                            showNoticeDialog(noticeBean.getNew_replies());
                        }
                    }
                });
    }

    /**
     * The one dialog made in onCreate is reused, and its texts and listeners are reset each time
     * it is shown.
     */
    private void showNoticeDialog(String count) {
        simpleDialog.setMybtnLeftText("忽略");
        simpleDialog.setMyRightText("查看");
        simpleDialog.setMyTitle("你收到了" + count + "条新评论");
        simpleDialog.setMybtnLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpleDialog.dismiss();
                // Ignoring sends an empty form to cancel the notice; only a success code shows the
                // server's message, and failures are dropped without a message.
                RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class).cancelNotice(new FormBody.Builder().build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DataResult>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(DataResult result) {
                                if (result.getCode() == 0) {
                                    showToast(result.getMessage());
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
        simpleDialog.setMybtnRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpleDialog.dismiss();
                // Viewing opens the replies screen and does not cancel the notice, so it may
                // appear again on the next resume.
                Dispatcher.dispatch("native://41300/?act=replies", getContext());
            }
        });
        simpleDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video in any post row stops when the fragment pauses.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate, which used the same activity.
        getActivity().unregisterReceiver(mReceiver);
    }
}
