/*
 * Shows one forum thread with its replies and lets the user like, collect, share, report and reply
 * to it. onCreate reads the thread id from the intent; the detail request then fills
 * mPagination.list with the thread as row 0 and its replies after it, while a local database
 * decides whether the like button starts pressed. Reply targets arrive through two local
 * broadcasts that set postId, level and top_postId. sendMessage and dealData read those fields to
 * choose where a new reply goes, and mHandler resets level afterwards. Successful replies and
 * likes are rebroadcast to three list screens, and onResume and onPause bracket a visit-log
 * record.
 */
package com.synero.module.shaibar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseFragmentLoadActivity;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.MyParams;
import com.synero.module.library.base.Pagination;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.LoadFragmentUtil;
import com.synero.module.library.util.Util;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.adapter.ShaiBarListAdapter;
import com.synero.module.shaibar.bean.ShaiBarDetailListItemBean;
import com.synero.module.shaibar.bean.ShaiBarItem;
import com.synero.module.shaibar.bean.ShaiBarMetaData;
import com.synero.module.shaibar.bean.ShaiBarPostsDataBean;
import com.synero.module.shaibar.database.ShaiBarDBUtil;
import com.synero.module.shaibar.fragment.ShaiBarReportFragment;
import com.synero.module.shaibar.http.ShaiBarApi;
import com.synero.module.shaibar.utils.MediaPlayUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;

import okhttp3.FormBody;

/**
 * setTitleView, isLogin, showToast, getContext, getActivity, TAG and unique_id used below are not
 * declared here and come from the superclass chain.
 */
public class ShaiBarTieZiDetailActivity extends BaseWiseActivity {
    private PopupWindow mShowDialog;
    private RecyclerView mRecyclerView;
    private PullToRefreshRecycleView mRefreshListView;
    /**
     * Rows shown by mAdapter. Once loaded, index 0 is the thread detail (show_type "4") and later
     * indices are replies (show_type "5"); the collect handler and dealData both rely on that
     * order.
     */
    private Pagination<ShaiBarItem> mPagination = new Pagination<>();
    private ShaiBarListAdapter mAdapter;
    private EditText et_feedback_content;
    private TextView tvSend, tvLike, tvCollect;
    private LinearLayout llCollect, llShare, llLike;
    private ImageView ivLike, ivCollect;
    private LinearLayout llBottom, llSendMessage, llRely;
    /**
     * threadId comes from the "id" extra. postId is the post being replied to or reported.
     * top_postId is only replaced for level 2 and names the row whose nested list receives that
     * reply.
     */
    private String threadId, postId, top_postId;
    private ShaiBarDBUtil shaiBarDBUtil;
    /**
     * Both actions are registered in onCreate; senders put the target in the extras post_id, level
     * and, for level 2, top_postId.
     */
    public static final String RELY_MESSAGE = "com.synero.reply";
    public static final String SHOWPOPWINDOW = "com.synero.showPopwindow";
    /**
     * Set when the intent has a "slide" extra, whatever its value; a successful detail load then
     * scrolls to the replies and opens the input bar.
     */
    private boolean isNeedSlide = false;
    /**
     * "0" replies to the thread itself, "1" to a top-level post and "2" to a nested reply.
     * mHandler puts it back to "0" after a reply has been placed.
     */
    private String level = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shaibar_activity_tiezi_detail);
        // Created before viewRefresh, because getIsLike queries it during the first refresh.
        shaiBarDBUtil = new ShaiBarDBUtil(getContext());
        threadId = getIntent().getStringExtra("id");
        if(getIntent().hasExtra("slide")){
            isNeedSlide = true;
        }
        setTitleView("帖子详情");
        initView();
        viewRefresh();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RELY_MESSAGE);
        filter.addAction(SHOWPOPWINDOW);
        // Registered after initView, so the views the receiver touches already exist when a
        // broadcast arrives; onDestroy unregisters it.
        registerReceiver(mReceiver, filter);
    }

    private void initView() {
        tvSend = findViewById(R.id.tvSend);
        et_feedback_content = findViewById(R.id.et_feedback_content);
        llCollect = findViewById(R.id.llCollect);
        llShare = findViewById(R.id.llShare);
        llLike = findViewById(R.id.llLike);
        llBottom = findViewById(R.id.llBottom);
        llSendMessage = findViewById(R.id.llSendMessage);
        llRely = findViewById(R.id.llRely);
        ivLike = findViewById(R.id.ivLike);
        tvLike = findViewById(R.id.tvLike);
        ivCollect = findViewById(R.id.ivCollect);
        tvCollect = findViewById(R.id.tvCollect);
        mRefreshListView = findViewById(R.id.detailListRecycleView);
        mRecyclerView = mRefreshListView.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);
        /*
         *Initialize the adpter.
         */
        mAdapter = new ShaiBarListAdapter(mPagination.list);

        //list item click
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<ShaiBarItem>() {
            @Override
            public void onItemClick(EfficientAdapter<ShaiBarItem> parent, View view, ShaiBarItem item, int position) {

            }
        });

        //list item long click
        mAdapter.setOnItemLongClickListener(new EfficientAdapter.OnItemLongClickListener<ShaiBarItem>() {
            @Override
            public void onLongItemClick(EfficientAdapter<ShaiBarItem> parent, View view, ShaiBarItem item, int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // With pulling disabled the gesture does not start a refresh; the listener still routes
        // any refresh to viewRefresh, which otherwise runs once from onCreate.
        mRefreshListView.setPullToRefreshEnabled(false);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });

        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });

        llRely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a logged-in user gets the input panel here.
                if(isLogin()){
                    // Swaps the action bar for the input bar; tvSend and onBackPressed swap them
                    // back.
                    llBottom.setVisibility(View.GONE);
                    llSendMessage.setVisibility(View.VISIBLE);
                    // The field is made focusable and focused first, because showSoftInput opens
                    // the keyboard only for the view that has focus.
                    et_feedback_content.setFocusable(true);
                    et_feedback_content.setFocusableInTouchMode(true);
                    et_feedback_content.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_feedback_content, 0);
                }
            }
        });

        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like request sends an empty form body; the thread id travels as a call
                // argument.
                FormBody.Builder formbuild = new FormBody.Builder();
                RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class, true)
                        .postLike(threadId, formbuild.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DataResult>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(DataResult dataResult) {
                                // Code 0 means success; any other code shows the server's message
                                // and leaves the button as it was.
                                if(dataResult.getCode() == 0){
                                    showToast("点赞成功");
                                    // Recording the thread locally is what makes getIsLike show it
                                    // pressed and unclickable the next time this screen loads it.
                                    shaiBarDBUtil.addListData(threadId);
                                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_like_pressing));
                                    tvLike.setTextColor(getResources().getColor(R.color.colorLike));
                                    // Tells the three list screens that this thread is now liked.
                                    postSendBroadcastIslike();
                                }else{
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

        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isLogin()){
                    return;
                }

                FormBody.Builder formbuild = new FormBody.Builder();
                RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class)
                        .collect(threadId, formbuild.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DataResult>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(DataResult dataResult) {
                                if(dataResult.getCode() == 0){
                                    showToast(dataResult.getMessage());
                                    // Before the detail has loaded (or when its load failed) there is no state to flip.
                                    if(mPagination.list.isEmpty()){
                                        return;
                                    }
                                    // The server call toggles, so the client flips its copy on the
                                    // detail row: "1" becomes "0" with the plain icon and gray
                                    // text, and any other value becomes "1" with the pressed icon
                                    // and like colour.
                                    if("1".equals(mPagination.list.get(0).shaiBarDetailListItemBean.getIs_collected())){
                                        mPagination.list.get(0).shaiBarDetailListItemBean.setIs_collected("0");
                                        ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_collect));
                                        tvCollect.setTextColor(getResources().getColor(R.color.AssistantGray));
                                    }else{
                                        mPagination.list.get(0).shaiBarDetailListItemBean.setIs_collected("1");
                                        ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_collect_pressing));
                                        tvCollect.setTextColor(getResources().getColor(R.color.colorLike));
                                    }
                                }else{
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

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is toggled before the login and empty checks, so it changes state
                // even when the send is refused.
                hide();
                if(isLogin()){
                    if(!TextUtils.isEmpty(et_feedback_content.getText().toString())){
                        // sendMessage reads the field while building the request, before the next
                        // lines run, so clearing the text below does not empty what is sent.
                        sendMessage();
                        llBottom.setVisibility(View.VISIBLE);
                        llSendMessage.setVisibility(View.GONE);
                        et_feedback_content.setText("");
                    }else{
                        showToast("输入内容不能为空");
                    }

                }
            }
        });
    }

    @Override
    public void viewRefresh() {
        // The reset comes before the fetch because getTieZiDetail appends the detail and reply
        // rows. getIsLike answers at once from the local database while the request is still in
        // flight.
        mPagination.reset();
        getTieZiDetail();
        getIsLike();
    }


    /**
     * Picks the parent id by level: level "0" posts under parent "0", and any other level posts
     * under postId from the last broadcast. For example, level "2" with post_id "p7" sends "p7",
     * and dealData later files the reply under top_postId.
     */
    private void sendMessage() {
        Observable<DataResult<ShaiBarPostsDataBean>> observable;
        if("0".equals(level)){
            observable = RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class)
                    .submitContext(threadId, "0", et_feedback_content.getText().toString());
        }else{
            observable = RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class)
                    .submitContext(threadId, postId, et_feedback_content.getText().toString());
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataResult<ShaiBarPostsDataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataResult<ShaiBarPostsDataBean> dataResult) {
                        // A null result and a non-zero code both end in a toast. On code 0, data,
                        // when present, is placed in the list, and a non-empty server message is
                        // shown as well.
                        if (dataResult != null) {
                            if (dataResult.getCode() == 0) {
                                if (dataResult.getData() != null) {
                                    dealData(dataResult.getData());
                                }
                                if (!TextUtils.isEmpty(dataResult.getMessage())) {
                                    showToast(dataResult.getMessage());
                                }
                            } else {
                                showToast(dataResult.getMessage());
                            }
                        } else {
                            showToast("网络错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the throwable's message; the input bar has
                        // already been closed and cleared by tvSend.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void dealData(ShaiBarPostsDataBean shaiBarPostsDataBean) {
        // On the main thread: the list is the adapter's, which the RecyclerView reads there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShaiBarPostsDataBean data = shaiBarPostsDataBean;
                // Level 0 builds a reply row from the response, using the current user's avatar
                // and a like count of "0". It inserts the row at index 1, so it sits directly
                // under the detail row at index 0 as the newest reply.
                if("0".equals(level)){
                    ShaiBarDetailListItemBean bean = new ShaiBarDetailListItemBean();
                    bean.setId(shaiBarPostsDataBean.getId());
                    bean.setNickname(shaiBarPostsDataBean.getAuthor());
                    bean.setAvatar(UserUtils.INSTANCE.getAvatar());
                    bean.setReleased_at(shaiBarPostsDataBean.getReleased_at());
                    bean.setLike_ct("0");
                    bean.setContent(shaiBarPostsDataBean.getContent());
                    ShaiBarItem shaiBarItem = new ShaiBarItem();
                    shaiBarItem.show_type = "5";
                    shaiBarItem.shaiBarDetailListItemBean = bean;
                    mPagination.list.add(1,shaiBarItem);
                    Message msg = new Message();
                    msg.what = 1;
                    // Only the what value reaches the handler; sendEmptyMessage posts a fresh
                    // message, not msg. mHandler then resets level and redraws the list.
                    mHandler.sendEmptyMessage(msg.what);
                    // data is the same object as the parameter, so for a thread-level reply the
                    // broadcast below carries an empty to_author.
                    data.setTo_author("");
                }
                else{
                    // Levels 1 and 2 scan every row, including the detail row, and prepend the
                    // reply to the others list of each row whose id matches: postId for level 1,
                    // top_postId for level 2. Each match posts its own redraw message; with no
                    // match, level keeps its value.
                    for (int i = 0; i < mPagination.list.size(); i++) {
                        if("1".equals(level)){
                            if(postId.equals(mPagination.list.get(i).shaiBarDetailListItemBean.getId())){
                                mPagination.list.get(i).shaiBarDetailListItemBean.getOthers().add(0, shaiBarPostsDataBean);
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler.sendEmptyMessage(msg.what);
                            }
                        }else if("2".equals(level)){
                            if(top_postId.equals(mPagination.list.get(i).shaiBarDetailListItemBean.getId())){
                                mPagination.list.get(i).shaiBarDetailListItemBean.getOthers().add(0, shaiBarPostsDataBean);
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler.sendEmptyMessage(msg.what);
                            }
                        }
                    }
                }
                // Broadcasts whether or not a matching row was found.
                postSendBroadcast(data);
            }
        });
    }

    /**
     * One Intent is sent three times with only its action changed, so each of the three receivers
     * gets the same bean and thread_id.
     */
    private void postSendBroadcast(ShaiBarPostsDataBean shaiBarPostsDataBean) {
        Intent intent = new Intent();

        intent.putExtra("ShaiBarPostsDataBean", shaiBarPostsDataBean);
        intent.putExtra("thread_id", shaiBarPostsDataBean.getThread_id());
        intent.setAction("com.synero.replyShaiBarCircleRecycleViewFragment");
        sendBroadcast(intent);

        intent.setAction("com.synero.replyShaiBarMainFragment");
        sendBroadcast(intent);

        intent.setAction("com.synero.replyShaiBarTopicListActivity");
        sendBroadcast(intent);
    }

    /**
     * Uses the same three actions as postSendBroadcast, but carries isLike "1" and this screen's
     * threadId instead of a reply bean.
     */
    private void postSendBroadcastIslike() {
        Intent intent = new Intent();

        intent.putExtra("isLike", "1");
        intent.putExtra("thread_id", threadId);
        intent.setAction("com.synero.replyShaiBarCircleRecycleViewFragment");
        sendBroadcast(intent);

        intent.setAction("com.synero.replyShaiBarMainFragment");
        sendBroadcast(intent);

        intent.setAction("com.synero.replyShaiBarTopicListActivity");
        sendBroadcast(intent);
    }

    private void getIsLike() {
        // Only the liked case changes the view. Without a record, the button keeps its layout
        // defaults and stays clickable.
        if (shaiBarDBUtil.findByThread_id(threadId)) {
            llLike.setClickable(false);
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_like_pressing));
            tvLike.setTextColor(getResources().getColor(R.color.colorLike));
        }
    }



    /*
     *Get the tiezi detail.
     */
    private void getTieZiDetail() {
        // The response lists the thread first and its replies after it. With three items, the list
        // becomes [detail "4", reply "5", reply "5"].
        RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class).getTieZiDetail(threadId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShaiBarMetaData<ShaiBarDetailListItemBean>>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(final ShaiBarMetaData<ShaiBarDetailListItemBean> result) {
                        //detail
                        ShaiBarItem shaiBarItem = new ShaiBarItem();
                        shaiBarItem.show_type = "4";
                        // Expects at least one item, with item 0 being the thread.
                        shaiBarItem.shaiBarDetailListItemBean = result.getItems().get(0);
                        // An exception while attaching the admin reply is printed, and the detail
                        // row is still added.
                        try {
                            shaiBarItem.shaiBarDetailListItemBean.setShaiBarAdminReplyBean(result.getAdmin_reply_data());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mPagination.list.add(shaiBarItem);

                        // Only the collected case updates the view; otherwise the collect button
                        // keeps its default look.
                        if("1".equals(result.getItems().get(0).getIs_collected())){
                            ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_collect_pressing));
                            tvCollect.setTextColor(getResources().getColor(R.color.colorLike));
                        }

                        //reply
                        for (int i = 1; i < result.getItems().size(); i++) {
                            ShaiBarItem item = new ShaiBarItem();
                            item.show_type = "5";
                            item.shaiBarDetailListItemBean = result.getItems().get(i);
                            mPagination.list.add(item);
                        }

                        mAdapter.notifyDataSetChanged();
                        // Both calls end any running refresh or load-more indicator now that the
                        // rows are in place.
                        mRefreshListView.onRefreshComplete();
                        mRefreshListView.onLoadingMoreComplete();

                        // The share listener is attached only after a successful load, so a tap on
                        // share does nothing before then; it reads the result captured by this
                        // callback.
                        llShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyParams params = new MyParams();
                                params.put("platform", "all");
                                params.put("title", result.getItems().get(0).getContent());
                                params.put("ct", result.getItems().get(0).getContent());
                                params.put("url", result.getItems().get(0).getShare_link());
                                // The share image is the first image's thumbnail, or an empty
                                // string when the item has no image data.
                                if (result.getItems().get(0).getImage_data() != null && result.getItems().get(0).getImage_data().size() > 0) {
                                    params.put("img", result.getItems().get(0).getImages().get(0).getImage_thumb());
                                } else {
                                    params.put("img", "");
                                }

                                // Util.appendParams builds the query that follows act=share; the
                                // back listener ignores whatever the share flow returns.
                                Dispatcher.dispatch(MessageFormat.format("native://share/?act=share{0}",
                                        Util.appendParams(params)), getContext(), new Dispatcher.OnBackListener() {
                                    @Override
                                    public void onBack(HashMap<String, Object> result, Context context) {

                                    }
                                });
                            }
                        });
                        //滚动到回复列表并打开输入框
                        if(isNeedSlide) {
                            // Position 1 is the first reply. Scrolling back 40 dp keeps the bottom
                            // of the detail row in view, and performClick then runs llRely's
                            // handler, which opens the input only for a logged-in user.
                            mRecyclerView.scrollToPosition(1);
                            mRecyclerView.scrollBy(0, DensityUtil.dip2px(getContext(), -40));
                            llRely.performClick();
                        }
                    }


                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        // The base observer's error handling runs first, then the indicators stop.
                        // The list stays as reset, so the collect handler finds it empty.
                        super.onHandleError(msg);
                        mRefreshListView.onRefreshComplete();
                        mRefreshListView.onLoadingMoreComplete();
                    }
                });
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // RELY_MESSAGE takes the reply target and opens the input bar straight away, the same
            // way llRely does.
            if (intent.getAction().equals(RELY_MESSAGE)) {
                postId = intent.getStringExtra("post_id");
                level = intent.getStringExtra("level");
                // Levels other than "2" leave top_postId at its previous value, which dealData
                // reads only for level 2.
                if("2".equals(level)){
                    top_postId = intent.getStringExtra("top_postId");
                }
                llBottom.setVisibility(View.GONE);
                llSendMessage.setVisibility(View.VISIBLE);
                et_feedback_content.setFocusable(true);
                et_feedback_content.setFocusableInTouchMode(true);
                et_feedback_content.requestFocus();
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_feedback_content, 0);
            }
            /*显示弹出框*/
            if (intent.getAction().equals(SHOWPOPWINDOW)) {
                postId = intent.getStringExtra("post_id");
                level = intent.getStringExtra("level");
                if("2".equals(level)){
                    top_postId = intent.getStringExtra("top_postId");
                }
                showPop();
            }

        }
    };


    private void showPop() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.shaibar_data_show_pop, null);
        // Each call builds a new popup. Both sizes of -1 are MATCH_PARENT, and true makes it
        // focusable, so it takes touches and the back key while shown.
        mShowDialog = new PopupWindow(contentView, -1, -1, true);
        mShowDialog.setOutsideTouchable(true);
        // A tap that lands on the root view rather than on one of the sheet's items dismisses the
        // popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowDialog.dismiss();
            }
        });

        //举报
        contentView.findViewById(R.id.shaibar_data_pop_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag joins the class name and the current time, so each report registers its
                // own fragment in LoadFragmentUtil. BaseFragmentLoadActivity receives the same tag
                // under fragmentTAG.
                String tag = getClass().getSimpleName() + System.currentTimeMillis();
                LoadFragmentUtil.getInstance().addFragmentByTag(tag, ShaiBarReportFragment.newInstance(postId, tag));

                Intent intent = new Intent(getContext(), BaseFragmentLoadActivity.class);
                intent.putExtra("fragmentTAG", tag);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                mShowDialog.dismiss();
            }
        });

        contentView.findViewById(R.id.shaibar_data_pop_rely).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the input bar for the target set by the SHOWPOPWINDOW broadcast, so the
                // send that follows replies to that post.
                llBottom.setVisibility(View.GONE);
                llSendMessage.setVisibility(View.VISIBLE);
                et_feedback_content.setFocusable(true);
                et_feedback_content.setFocusableInTouchMode(true);
                et_feedback_content.requestFocus();
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_feedback_content, 0);
                mShowDialog.dismiss();
            }
        });

        //取消
        contentView.findViewById(R.id.shaibar_data_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowDialog.dismiss();
            }
        });
        // Anchored at the bottom with no offset; contentView only supplies the window token here.
        mShowDialog.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Created with the main thread's looper, since the field is set while the activity is built.
     * Message 1 follows each placed reply: level returns to "0", so a later send from llRely
     * targets the thread, and the adapter redraws the changed list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                level = "0";
                mAdapter.notifyDataSetChanged();
            }
        }
    };


    private void hide() {
        // toggleSoftInput flips the keyboard between shown and hidden, rather than only hiding it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stamps the entry time and this screen's dispatch URI under TAG; onPause reads both back
        // into the visit record.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://41300?act=detail&id=" + threadId);
    }

    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.goOnPlayOnPause();
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // Builds the visit record from the times stored under TAG, turns it into JSON and
        // URL-encodes it so it fits in the detail query parameter.
        Dispatcher.dispatch(
                MessageFormat.format(
                        "native://nativestat/?act=visitlog&detail={0}",
                        URLEncoder.encode(JSONUtils.toJson(new NativeStatVisitLogBean(
                                unique_id + "",
                                "41300",
                                NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG) + "",
                                NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG) + "",
                                NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG) + "",
                                NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch() + "",
                                "",
                                NativeStatVisitLogRefControl.INSTANCE.get_dispatch() + "",
                                threadId + "",
                                "帖子详情",
                                "",
                                "",
                                "",
                                "",
                                ""
                        )))));
        // Clears the dispatch set in onResume once the record has been dispatched; the next
        // onResume sets it again.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate, then releases the media player singleton
        // if one exists.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

        if (MediaPlayUtil.getInstance() != null) {
            MediaPlayUtil.getInstance().release();
        }
    }


    @Override
    public void onBackPressed() {
        // The video player gets the back press first. If it does not take it, an open input bar
        // closes back to the action bar, and only otherwise does the activity handle back as
        // usual.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        if (llSendMessage.getVisibility() == View.VISIBLE) {
            llBottom.setVisibility(View.VISIBLE);
            llSendMessage.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


}
