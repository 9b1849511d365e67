/*
 * Plays a live room's video stream while a socket connection to the room carries chat, gift and
 * counter messages, and shows comments and gift notices in a scrolling list. onCreate reads roomId
 * and direction from the intent, picks the portrait or landscape layout, then finds views, opens
 * the socket, builds the gift and comment popups, loads room details and records a view. Socket
 * responses are parsed in the SocketActionAdapter and sent either to the message list or to the
 * views, likes and comments labels. A Timer posts a "now" request through the main-thread Handler
 * every ten seconds to refresh those counters. Chat, gift and counter requests all go through
 * mManager, so they depend on initSocket having run; onDestroy disconnects the socket and cancels
 * the timer.
 */
package com.synero.module.mastershow.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.MyParams;
import com.synero.module.library.base.Pagination;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.util.Util;
import com.synero.module.mastershow.R;
import com.synero.module.mastershow.adapter.MasterShowHorizontalGiftAdapter;
import com.synero.module.mastershow.api.MasterShowApi;
import com.synero.module.mastershow.bean.CommentBean;
import com.synero.module.mastershow.bean.CreditBean;
import com.synero.module.mastershow.bean.GiftBean;
import com.synero.module.mastershow.bean.GiftPayBean;
import com.synero.module.mastershow.bean.MsgBean;
import com.synero.module.mastershow.bean.RoomDetailBean;
import com.synero.module.mastershow.constant.MasterShowConstant;
import com.synero.module.mastershow.constant.MasterShowHostConstant;
import com.synero.module.mastershow.utils.KeySignature;
import com.synero.module.mastershow.viewholder.MasterShowMessageViewHolder;
import com.synero.module.mastershow.widget.JZVideoSimple;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.NoneReconnect;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * Serves as the click listener for every button registered in initView, and as the touch listener
 * for the like icon only.
 */
public class MasterShowLiveActivity extends BaseWiseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * mChoosePop is the gift chooser built in initPopWindow; commentPop is the full-screen comment
     * input used only in portrait, built in initCommentPop.
     */
    private PopupWindow mChoosePop, commentPop;
    private ImageView ivClose;
    private RelativeLayout rlTitle, rlBottom, rlMain;
    private JZVideoSimple jzVideo;
    private PullToRefreshRecycleView ptr_view;
    private RecyclerView mRecylerView, giftRecyclerView;
    private TextView sendBtn, closeBtn;
    private EditText contentEdt, pop_content_edt;
    /**
     * Rows come from commentBeanPagination.list. The code below only adds to that same list and
     * then notifies this adapter.
     */
    private LoadMoreRecycleAdapter<CommentBean> mesgRecycleAdapter;
    private Pagination<CommentBean> commentBeanPagination = new Pagination<>();
    private Pagination<GiftBean> giftBeanPagination = new Pagination<>();

    /**
     * direction is "2" for portrait and "1" for landscape, and defaults to "2" when the extra is
     * missing or empty. name is the anchor name taken from the room detail and sent as obj_user
     * when gifting.
     */
    private String roomId, direction, name;
    private int status;
    /**
     * Stays null until getRoomData succeeds. The share click returns early while it is null.
     */
    private RoomDetailBean mRoomDetailBean;
    private TextView tvTitle, tvStatus, tvLike, tvReply, tvPlay, tvIntegral, tvSendGift;
    private TextView tvSendMessage;
    private LinearLayout linearLayout, llComment, llRely;
    private ImageView ivShare, ivBarrage, ivBlackLike, ivSendGift, ivRely, ivLike;

    /**
     * The gift picked in the chooser. It is null until an item is tapped, and it is read by the
     * send handler, sendGift and sendGiftMessage.
     */
    private GiftBean giftBean;

    private MasterShowHorizontalGiftAdapter giftAdapter;
    /**
     * Tracks whether the message list is shown. The barrage button flips it, and getRoomData
     * forces it to false when the room's show_comment is not 1.
     */
    private boolean isShowMessage = true;

    /**
     * Created with the activity on the main thread. It delays the timer start and moves each Timer
     * tick back onto the main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra("roomId");
        // A missing extra and an empty extra both fall back to portrait "2".
        direction = TextUtils.isEmpty(getIntent().getStringExtra("direction")) ? "2" : getIntent().getStringExtra("direction");
        status = getIntent().getIntExtra("status", -1);

        //竖屏
        if ("2".equals(direction)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.mastershow_portrait_live_activity);
            //设置键盘出现时不调整布局
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else if ("1".equals(direction)) {
            // This static field is shared by all JZVideoPlayer instances; 0 is the value of
            // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            JZVideoPlayer.FULLSCREEN_ORIENTATION = 0;
            setContentView(R.layout.mastershow_land_live_activity);
        }
        // Views are looked up first because getComments, which initView starts, and also
        // getRoomData and the popup setup all write into them.
        initView();
        // A socket setup error is printed and swallowed so that the video, comments and popups
        // still load.
        try {
            initSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initPopWindow();
        getRoomData();
        addView();
        initCommentPop();
    }

    /**
     * Builds the connection to the host and port from ConfigDataUtil. NoneReconnect turns off the
     * library's own reconnection, so reconnecting happens only in onSocketDisconnection. Each
     * written package is limited to 1024 bytes.
     */
    private void initSocket() {
        connectionInfo = new ConnectionInfo(ConfigDataUtil.getZhuBoXiuHOST(), ConfigDataUtil.getZhuBoXiuPORT());

        mOkOptions = new OkSocketOptions.Builder()
                .setReconnectionManager(new NoneReconnect())
                .setWritePackageBytes(1024)
                .build();
        mManager = OkSocket.open(connectionInfo).option(mOkOptions);
        // The receiver is registered before connect so that onSocketConnectionSuccess is certain
        // to see the first connection and send auth.
        mManager.registerReceiver(adapter);
        mManager.connect();
        // connect() does not block. Auth is sent from onSocketConnectionSuccess, once the
        // connection is ready.

        //设置轮训，定时刷新观看数、点赞数、评论数
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timer is created one second after initSocket. Its own first delay is another
                // second, so the first "now" request goes out about two seconds after setup and
                // then every ten seconds.
                initTimer();
            }
        }, 1000);

    }

    private void initTimer() {
        // Timer and task are kept in fields so that onDestroy can cancel them. The task runs on
        // the Timer's background thread.
        timer = new Timer();
        task = new Task();
        timer.schedule(task, 1000, 10000);
    }

    //权限验证并加入房间（获取当前观看数、点赞数、评论数）
    private void authSocket() {
        //权限认证
        HashMap<String, String> params = new HashMap<>();
        // Auth and "now" requests are signed with the false flag of KeySignature.appendSign; chat
        // and gift messages pass true.
        params.put("action", "auth");
        params.put("room_id", roomId);
        MsgBean authMsg = new MsgBean(KeySignature.appendSign(params, false));
        // Called only from onSocketConnectionSuccess, so every new connection, including one made
        // again after an error, joins the room.
        mManager.send(authMsg);
    }

    private void initView() {
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);

        jzVideo = (JZVideoSimple) findViewById(R.id.jzVideo);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvPlay = (TextView) findViewById(R.id.tvPlay);
        llRely = (LinearLayout) findViewById(R.id.llRely);
        ivRely = (ImageView) findViewById(R.id.ivRely);
        tvReply = (TextView) findViewById(R.id.tvReply);
        ivLike = (ImageView) findViewById(R.id.ivLike);
        tvLike = (TextView) findViewById(R.id.tvLike);
        ivClose = (ImageView) findViewById(R.id.ivClose);

        ptr_view = (PullToRefreshRecycleView) findViewById(R.id.ptr_view);
        // The message list is the inner RecyclerView of the pull-to-refresh wrapper. Pulling is
        // switched off below, so the wrapper acts as a plain list.
        mRecylerView = ptr_view.getRefreshableView();
        mesgRecycleAdapter = new LoadMoreRecycleAdapter<CommentBean>(R.layout.mastershow_message_item, MasterShowMessageViewHolder.class, commentBeanPagination.list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecylerView.setLayoutManager(manager);

        mRecylerView.setAdapter(mesgRecycleAdapter);
        // Pull-to-refresh is disabled, so the list only grows from getComments and from socket
        // messages.
        ptr_view.setPullToRefreshEnabled(false);

        tvSendMessage = (TextView) findViewById(R.id.tvSendMessage);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivBarrage = (ImageView) findViewById(R.id.ivBarrage);
        ivBlackLike = (ImageView) findViewById(R.id.ivBlackLike);
        ivSendGift = (ImageView) findViewById(R.id.ivSendGift);


        llComment = (LinearLayout) findViewById(R.id.llComment);
        sendBtn = (TextView) findViewById(R.id.send_btn);
        closeBtn = (TextView) findViewById(R.id.close_btn);
        contentEdt = (EditText) findViewById(R.id.content_edt);


        ivSendGift.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvSendMessage.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        // The like icon gets a touch listener instead of a click listener. onTouch returns true,
        // so the icon's events never reach onClick.
        ivBlackLike.setOnTouchListener(this);
        ivBarrage.setOnClickListener(this);

        //获取房间的评论
        getComments();
    }

    /**
     * Loads the room's stored comments on an io thread and handles them on the main thread. Each
     * item is marked as a gift row when its image URL is non-empty, so history and live gift
     * messages render the same way.
     */
    public void getComments() {
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_Host, MasterShowApi.class)
                .getComments(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<CommentBean>>(getContext()) {
                    @Override
                    protected void onHandleSuccess(MetaData<CommentBean> metaData) {
                        //判断是否是【赠送】消息
                        for (int i = 0; i < metaData.getItems().size(); i++) {
                            //是否是【赠送】消息
                            if (TextUtils.isEmpty(metaData.getItems().get(i).getImageUrl())) {
                                metaData.getItems().get(i).setSendGift(false);
                            } else
                                metaData.getItems().get(i).setSendGift(true);
                        }

                        // The items are appended rather than swapped in, so socket messages that
                        // arrived before this response stay in the list ahead of them.
                        commentBeanPagination.list.addAll(metaData.getItems());
                        mesgRecycleAdapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                });
    }

    /**
     * Fills the title, the three counters and the anchor name from the room detail. It then
     * applies the room's comment switches and finally starts the stream.
     */
    private void getRoomData() {
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_Host, MasterShowApi.class, false)
                .getRoomDetail(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RoomDetailBean>(getContext()) {
                    @Override
                    protected void onHandleSuccess(RoomDetailBean baseDataResult) {
                        mRoomDetailBean = baseDataResult;
                        tvTitle.setText(baseDataResult.getName());
                        tvPlay.setText(baseDataResult.getViews() + "");
                        tvLike.setText(baseDataResult.getUps() + "");
                        tvReply.setText(baseDataResult.getComments() + "");
                        name = baseDataResult.getAnchor_name();

                        // INVISIBLE keeps the entry button's space in the layout, so the
                        // neighbouring controls do not shift.
                        if (baseDataResult.getIs_comment() != 1) {
                            tvSendMessage.setVisibility(View.INVISIBLE);
                        }
                        if (baseDataResult.getShow_comment() != 1) {
                            isShowMessage = false;
                            // The icon is switched to the off state so that a later barrage tap,
                            // which flips isShowMessage, turns the list back on.
                            ivBarrage.setImageDrawable(isShowMessage ? getResources().getDrawable(R.drawable.mastershow_barrage) : getResources().getDrawable(R.drawable.mastershow_unbarrage));
                            ptr_view.setVisibility(View.GONE);
                        }

                        /**
                         * 播放视频
                         */
                        try {
                            // Without a pull stream the video is not set up, but the labels above
                            // are already filled. A null seat throws here and ends up in the catch
                            // below.
                            if (baseDataResult.getSeat().getPull_stream() == null) {
                                return;
                            }
                            ImageUtil.getInstance().displayImage(getContext(), jzVideo.thumbImageView, baseDataResult.getDefault_image());
                            // Saved progress for this URL is cleared so the live stream does not
                            // start from a stored position.
                            JZVideoPlayer.clearSavedProgress(getContext(), baseDataResult.getSeat().getPull_stream());
                            jzVideo.setUp(baseDataResult.getSeat().getPull_stream(), JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
                            // performClick runs the start button's handler as a tap would, so
                            // playback starts without user input.
                            jzVideo.startButton.performClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Starts the gift fetch first so the list can fill while the popup is built. The true argument
     * makes the popup focusable, so it takes key events while shown.
     */
    private void initPopWindow() {
        getGiftData();
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.mastershow_gift_popwindow, null);
        mChoosePop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //点击弹窗区域时关闭弹窗
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChoosePop.dismiss();
            }
        });

        giftRecyclerView = (RecyclerView) popView.findViewById(R.id.giftRecyclerView);
        tvIntegral = (TextView) popView.findViewById(R.id.tvIntegral);
        tvSendGift = (TextView) popView.findViewById(R.id.tvSendGift);
        ((TextView) popView.findViewById(R.id.tvName)).setText("我的" + MasterShowConstant.MasterShowCreditName);
        giftAdapter = new MasterShowHorizontalGiftAdapter(getContext(), giftBeanPagination.list);

        //判断视频是竖向视频还是横向视频，决定礼物列表是横向显示还是竖向显示
        if ("2".equals(direction)) {
            // In portrait the gifts are laid out in two rows that scroll sideways. In landscape
            // they sit in a single horizontal row.
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL);
            giftRecyclerView.setLayoutManager(manager);
        } else {
            LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
            manager2.setOrientation(RecyclerView.HORIZONTAL);
            giftRecyclerView.setLayoutManager(manager2);
        }
        giftRecyclerView.setAdapter(giftAdapter);
        // Keeps a single selection. For example, with three gifts and a tap on position 1, items 0
        // and 2 are cleared, item 1 is set, and giftBean points to item 1.
        giftAdapter.setmOnItemClickListener(new MasterShowHorizontalGiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < giftBeanPagination.list.size(); i++) {
                    if (i == position) {
                        giftBeanPagination.list.get(i).setSelect(true);
                        giftBean = giftBeanPagination.list.get(i);
                    } else
                        giftBeanPagination.list.get(i).setSelect(false);
                    giftAdapter.notifyDataSetChanged();
                }
            }
        });

        //礼物赠送
        tvSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Nothing is sent unless a gift has been chosen and its price fits within the
                    // balance shown in tvIntegral.
                    if (giftBean == null) {
                        showToast("未选择赠送礼物");
                        return;
                    }
                    // Both values are parsed as integers. A price of "50" against a balance of
                    // "30" shows the not-enough toast. An empty or non-numeric balance throws,
                    // which the catch swallows, so nothing is sent.
                    if (Integer.parseInt(giftBean.getCredit_price()) > Integer.parseInt(tvIntegral.getText().toString())) {
                        showToast("您的" + MasterShowConstant.MasterShowCreditName + "不够");
                        return;
                    }
                    // The chooser closes right after the request starts, without waiting for the
                    // server reply.
                    sendGift();
                    mChoosePop.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    //初始化评论输入框
    private void initCommentPop() {
        // Full-screen portrait comment input. controlKeyboardLayout scrolls it so that middleSc
        // stays just above the keyboard.
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.mastershow_comment_layout, null);
        commentPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView pop_close_btn = (TextView) popView.findViewById(R.id.pop_close_btn);
        TextView pop_send_btn = (TextView) popView.findViewById(R.id.pop_send_btn);
        pop_content_edt = (EditText) popView.findViewById(R.id.pop_content_edt);
        pop_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden and the text is cleared, so the popup starts empty the
                // next time it opens.
                InputMethodManager imm = (InputMethodManager) pop_content_edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(pop_content_edt.getApplicationWindowToken(), 0);
                }
                commentPop.dismiss();
                pop_content_edt.setText("");
            }
        });

        pop_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty rejects null and "", but text made only of spaces passes.
                if (TextUtils.isEmpty(pop_content_edt.getText())) {
                    showToast("评论不能为空!");
                    return;
                }

                // Nothing is added to the list here. The list grows only from getComments or from
                // chat responses handled in onSocketReadResponse.
                HashMap<String, String> bodyParams = new HashMap<>();
                bodyParams.put("action", "chat");
                bodyParams.put("room_id", roomId);
                bodyParams.put("msg", pop_content_edt.getText().toString());
                bodyParams.put("nickname", UserUtils.INSTANCE.getNickName());
                MsgBean commentMsg = new MsgBean(KeySignature.appendSign(bodyParams, true));

                mManager.send(commentMsg);

                InputMethodManager imm = (InputMethodManager) pop_content_edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(pop_content_edt.getApplicationWindowToken(), 0);
                }
                pop_content_edt.setText("");
                commentPop.dismiss();
            }
        });

        final ScrollView middleSc = (ScrollView) popView.findViewById(R.id.middleSc);
        // middleSc is the view kept visible when the keyboard opens.
        controlKeyboardLayout(popView, middleSc);

    }


    /**
     * The balance request is asynchronous. The popup shows at once with the previous balance until
     * getCredit's response replaces it.
     */
    private void showPopWindow() {
        //获取当前积分
        getCredit();
        mChoosePop.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    private void getGiftData() {
        // Requests page giftBeanPagination.page with a page size of "100" on the credit host.
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_CREDIT_Host, MasterShowApi.class, false)
                .getGifts("41800", giftBeanPagination.page + "", "100")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<MetaData<GiftBean>>(getContext()) {
                    @Override
                    protected void onHandleSuccess(MetaData<GiftBean> metaData) {
                        // Page 1 replaces the list; any later page is appended to it.
                        if (giftBeanPagination.page == 1) {
                            giftBeanPagination.list.clear();
                        }
                        giftBeanPagination.list.addAll(metaData.getItems());
                        giftAdapter.notifyDataSetChanged();
                    }

                });

    }


    /**
     * Posts the selected gift id, the room id, the shown title and the anchor name as a form. The
     * caller has already checked that giftBean is set.
     */
    private void sendGift() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_id", "41800");
        builder.add("prize_id", giftBean.getId());
        builder.add("obj_id", roomId);
        builder.add("obj_title", tvTitle.getText().toString());
        builder.add("obj_user", name);

        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_CREDIT_Host, MasterShowApi.class)
                .sendGift(builder.build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DataResult<GiftPayBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataResult<GiftPayBean> baseDataResult) {

                        // Code 0 means success, so every gift's selected flag is cleared.
                        if (baseDataResult.getCode() == 0) {
                            //礼物赠送成功
                            for (int i = 0; i < giftBeanPagination.list.size(); i++) {
                                giftBeanPagination.list.get(i).setSelect(false);
                                giftAdapter.notifyDataSetChanged();
                            }

                            // When need_pay is 1, the pay screen is opened with pay_data. The
                            // callback sends the chat notice only when "response" parses to 1. A
                            // missing response becomes the text "null", fails to parse, and
                            // nothing is sent.
                            if (baseDataResult.getData().getNeed_pay() == 1) { //【跳转支付界面】,支付后事件
                                Dispatcher.dispatch("native://pay/?act=index&no=" + baseDataResult.getData().getPay_data(), getContext(), new Dispatcher.OnBackListener() {
                                    @Override
                                    public void onBack(HashMap<String, Object> params, Context context) {
                                        String rechargeBack = params.get("response") + "";
                                        try {
                                            if (Integer.parseInt(rechargeBack) == 1) {
                                                sendGiftMessage();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            } else if (baseDataResult.getData().getNeed_pay() == 0) {
                                sendGiftMessage();
                            }

                        } else {
                            // A non-zero code shows the server's message as a toast.
                            showToast(baseDataResult.getMessage().toString());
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

    //将【赠送】事件的消息发送给socket
    private void sendGiftMessage() {
        // The "image" key is what onSocketReadResponse uses to tell gift messages from chat.
        // giftBean is read when this runs, which on the payment path is when the pay screen calls
        // back.
        HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("action", "gift");
        bodyParams.put("room_id", roomId);
        bodyParams.put("msg", giftBean.getTitle());
        bodyParams.put("image", giftBean.getOriginal_img());
        bodyParams.put("nickname", UserUtils.INSTANCE.getNickName());
        MsgBean giftMsg = new MsgBean(KeySignature.appendSign(bodyParams, true));
        mManager.send(giftMsg);
    }

    /**
     * Fetches the total credit and writes the scores into tvIntegral, the value that the send
     * check parses.
     */
    private void getCredit() {
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_CREDIT_Host, MasterShowApi.class)
                .getCredit("total")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreditBean>(getContext()) {
                    @Override
                    protected void onHandleSuccess(CreditBean creditBean) {
                        if (creditBean == null) return;
                        tvIntegral.setText(creditBean.getScores());
                    }

                });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivSendGift) {
            // The chooser opens only when isLogin() returns true.
            if (isLogin()) {
                showPopWindow();
            }
        } else if (id == R.id.ivShare) {//分享
            if (mRoomDetailBean == null) {
                return;
            }
            MyParams shareParams = new MyParams();
            shareParams.put("platform", "all");
            shareParams.put("title", mRoomDetailBean.getName());
            shareParams.put("ct", "");
            shareParams.put("url", mRoomDetailBean.getShare_dispatch());
            shareParams.put("img", mRoomDetailBean.getDefault_image());
            // Util.appendParams turns the share fields into the query of the native share URI. The
            // callback does nothing.
            Dispatcher.dispatch("native://share/?act=share" + Util.appendParams(shareParams), getContext(), new Dispatcher.OnBackListener() {
                @Override
                public void onBack(HashMap<String, Object> params, Context context) {

                }
            });
        } else if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.tvSendMessage) {
            if (!isLogin()) {
                return;
            }

            //竖屏时点击弹出虚拟键盘
            if ("2".equals(direction)) {
                commentPop.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                pop_content_edt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pop_content_edt.requestFocus();
                        imm.showSoftInput(pop_content_edt, 0);
                    }
                }, 100);
            } else {
                //横屏时点击弹出虚拟键盘
                llComment.setVisibility(View.VISIBLE);
                // Landscape instead shows the in-layout comment bar and opens the keyboard on
                // contentEdt.
                showKeyboard();
            }
        } else if (id == R.id.close_btn) {
            llComment.setVisibility(View.GONE);
            hide();
            contentEdt.setText("");
        } else if (id == R.id.send_btn) {
            // Same check and message as the popup's send button, but for the landscape bar.
            if (TextUtils.isEmpty(contentEdt.getText())) {
                showToast("评论不能为空!");
                return;
            }

            HashMap<String, String> bodyParams = new HashMap<>();
            bodyParams.put("action", "chat");
            bodyParams.put("room_id", roomId);
            bodyParams.put("msg", contentEdt.getText().toString());
            bodyParams.put("nickname", UserUtils.INSTANCE.getNickName());
            MsgBean commentMsg = new MsgBean(KeySignature.appendSign(bodyParams, true));
            mManager.send(commentMsg);
            hide();
            contentEdt.setText("");
            llComment.setVisibility(View.GONE);
        } else if (id != R.id.ivBlackLike && id == R.id.ivBarrage) {//弹幕显示或隐藏
            isShowMessage = !isShowMessage;
            ivBarrage.setImageDrawable(isShowMessage ? getResources().getDrawable(R.drawable.mastershow_barrage) : getResources().getDrawable(R.drawable.mastershow_unbarrage));
            ptr_view.setVisibility(isShowMessage ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Every touch event goes to the default dispatch unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点赞
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing shrinks the icon to 70 percent and releasing restores it and posts a like.
        // Returning true consumes every event for this view.
        if (v.getId() == R.id.ivBlackLike) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ivBlackLike.setScaleX(0.7f);
                    ivBlackLike.setScaleY(0.7f);
                    break;
                case MotionEvent.ACTION_UP:
                    ivBlackLike.setScaleX(1f);
                    ivBlackLike.setScaleY(1f);
                    FormBody.Builder builder = new FormBody.Builder();
                    RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_Host, MasterShowApi.class, false)
                            .addLike(roomId, builder.build())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer<DataResult>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(DataResult baseDataResult) {
                                    // After a successful like the counters are not bumped locally.
                                    // getLikeData asks the socket for fresh numbers instead.
                                    if (baseDataResult.getCode() == 0) {
                                        //点赞成功，重新获取点赞数
                                        getLikeData();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    break;
            }
        }


        return true;
    }

    //隐藏键盘
    private void hide() {
        // Uses contentEdt's window token, so this hides the keyboard of the landscape bar.
        InputMethodManager imm = (InputMethodManager) contentEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(contentEdt.getApplicationWindowToken(), 0);
        }
    }

    //弹出键盘
    private void showKeyboard() {
        // The 100 ms delay lets the bar that was just made visible lay out before it takes focus.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        contentEdt.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentEdt.requestFocus();
                imm.showSoftInput(contentEdt, 0);
            }
        }, 100);
    }


    //刷新观看数、点赞数、评论数
    private void getLikeData() {
        // Sends a signed "now" request. A response with a "views" key then reaches
        // refreshLikeData. This runs on each timer tick and after a successful like.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "now");
        params.put("room_id", roomId);
        MsgBean nowMsg = new MsgBean(KeySignature.appendSign(params, false));
        mManager.send(nowMsg);
    }


    /**
     * 添加点击量(进入此页面时触发)
     */
    private void addView() {
        // Records one view for the room when the screen opens. The reply and any error are
        // ignored.
        FormBody.Builder builder = new FormBody.Builder();
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_Host, MasterShowApi.class, false)
                .addView(roomId, builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataResult baseDataResult) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Appends one message and scrolls to it. For example, with 4 rows the new bean lands at index
     * 4, notifyItemInserted(4) runs, and the list scrolls to the last adapter position.
     */
    private void addMessageToUi(CommentBean bean) {
        commentBeanPagination.list.add(bean);
        mesgRecycleAdapter.notifyItemInserted(commentBeanPagination.list.size() - 1);
        scrollToBottom();
    }

    private void scrollToBottom() {
        mRecylerView.scrollToPosition(mesgRecycleAdapter.getItemCount() - 1);
    }


    /**
     * All socket fields are set in initSocket. mManager stays null if that fails early, which is
     * why onDestroy checks it.
     */
    private ConnectionInfo connectionInfo;
    private OkSocketOptions mOkOptions;
    private IConnectionManager mManager;
    private Task task;
    private Timer timer;

    /**
     * Handles every socket event for this screen. It is registered in initSocket and unregistered
     * in onDestroy.
     */
    private SocketActionAdapter adapter = new SocketActionAdapter() {

        @Override
        public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            // Only a disconnect with an exception reconnects. After a disconnect without one, the
            // socket stays closed. Auth is sent again from onSocketConnectionSuccess because a new
            // connection has to join the room again.
            if (e != null) {
                // connect runs again on the same manager, so this receiver stays registered for
                // the new connection.
                mManager.connect();
            }
        }

        @Override
        public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
            Log.i("Success", "ConnectionSuccess");
            authSocket();
        }

        @Override
        public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            // A failed connect is only logged here.
            Log.i("Failed", "ConnectionFailed");
        }

        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            super.onSocketReadResponse(context, info, action, data);
            // The response body is decoded as UTF-8 text.
            String str = new String(data.getBodyBytes(), Charset.forName("utf-8"));
            Log.i("onSocketReadResponse", str);

            try {
                // The outer JSON holds a "data" string that is itself JSON and is parsed again.
                // For example, {"data":"{\"msg\":\"hi\",\"nickname\":\"a\"}"} becomes a chat row
                // from a.
                JSONObject jsonObject = new JSONObject(str);
                String msg = jsonObject.getString("data");
                JSONObject reviceMsg = new JSONObject(msg);

                // The checks run in order: "msg" without "image" means chat, "views" means
                // counters, and "image" means gift. A payload matching none of them is dropped.
                // Any missing key or parse error is printed and the message is lost.
                if (reviceMsg.has("msg") && !reviceMsg.has("image")) {//普通评论消息
                    String reviceMessage = reviceMsg.getString("msg");
                    Log.i("MasterShowLiveActivity", reviceMessage);
                    CommentBean messageBean = new CommentBean();
                    messageBean.setContent(reviceMessage);
                    messageBean.setNick_name(reviceMsg.getString("nickname"));
                    addMessageToUi(messageBean);
                } else if (reviceMsg.has("views")) {//刷新观看人数、点赞数、评论数
                    Log.i("MasterShowLiveActivity", reviceMsg.toString());
                    // ups and comments must also be present, or getString throws and the counters
                    // stay as they were.
                    refreshLikeData(reviceMsg.getString("views"), reviceMsg.getString("ups"), reviceMsg.getString("comments"));
                } else if (reviceMsg.has("image")) {//礼物赠送消息
                    CommentBean giftCommentBean = new CommentBean();
                    giftCommentBean.setSendGift(true);
                    giftCommentBean.setNick_name(reviceMsg.getString("nickname"));
                    giftCommentBean.setContent(reviceMsg.getString("msg"));
                    giftCommentBean.setImageUrl(reviceMsg.getString("image"));
                    addMessageToUi(giftCommentBean);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
            super.onSocketWriteResponse(context, info, action, data);
            // parse() gives the bytes that were written, which are logged as text.
            String str = new String(data.parse(), Charset.forName("utf-8"));
            Log.i("onSocketWriteResponse", str);

        }

        @Override
        public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {

        }
    };


    /**
     * run() is called on the Timer thread. Posting to the main-thread handler makes getLikeData
     * and its socket send run on the main thread.
     */
    public class Task extends TimerTask {

        @Override
        public void run() { //覆盖父类中的run方法
            handler.post(new Runnable() { //调用Handler类的post()方法运行定时器中的任务
                @Override
                public void run() {
                    getLikeData();
                }
            });
        }
    }


    /**
     * The counter texts are shown exactly as they arrive from the socket.
     */
    private void refreshLikeData(String views, String ups, String comments) {
        tvPlay.setText(views);
        tvLike.setText(ups);
        tvReply.setText(comments);
    }


    /**
     * 返回键监听，关闭评论输入栏
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the landscape comment bar and clears its text; only a later Back
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && llComment.getVisibility() == View.VISIBLE) {
            llComment.setVisibility(View.GONE);
            contentEdt.setText("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Listens to every layout pass of root and scrolls it so that scrollToView sits just above the
     * keyboard, then scrolls it back to 0 when the keyboard is gone.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = root.getRootView().getHeight()
                                - rect.bottom;
                        // 若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            // 计算root滚动高度，使scrollToView在可见区域的底部
                            int scrollHeight = (location[1] + scrollToView
                                    .getHeight()) - rect.bottom;
                            root.scrollTo(0, scrollHeight);
                        } else {
                            // 键盘隐藏
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnecting before unregistering means the receiver can still see the disconnect
        // event.
        if (mManager != null) {
            mManager.disconnect();
            mManager.unRegisterReceiver(adapter);
        }
        JZVideoPlayer.releaseAllVideos();
        // Cancelling the task and the timer stops further ticks from posting getLikeData after the
        // screen is gone.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores the entry time under TAG and this room's dispatch URI for the visit log sent in
        // onPause.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://41800?act=detail&id=" + roomId);
    }

    @Override
    public void onPause() {
        super.onPause();
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // Builds a NativeStatVisitLogBean from the in, out and stay times, the referring and
        // current dispatch URIs and the room id. It is then serialized to JSON, URL-encoded, and
        // dispatched to the native stat handler.
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatVisitLogBean(
                "" + unique_id,
                "41800",
                "" + NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG),
                "" + NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG),
                "" + NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG),
                "" + NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch(),
                "",
                "" + NativeStatVisitLogRefControl.INSTANCE.get_dispatch(),
                "" + roomId,
                "" + roomId,
                "",
                "",
                "",
                "",
                ""
        ))));
        // The dispatch URI is cleared after the log is sent, and onResume sets it again when the
        // screen returns.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }
}
