/*
 * Plays back a recorded show for the room named by the "roomId" extra. Beside the video it shows
 * the room's chat history and a live socket channel that carries new chat lines, gift notices and
 * counter updates. onCreate picks the portrait or landscape layout from the "direction" extra,
 * wires the views, opens the socket, builds the gift popup, records a view and loads the room
 * detail that supplies the video stream. Incoming socket frames are parsed in the adapter and
 * appended to commentBeanPagination.list, which the message list draws; a Timer task and each like
 * ask the socket for fresh counters with the "now" action. Chat and gift notices are sent through
 * mManager, and onDestroy disconnects it and stops the polling.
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
import com.synero.module.mastershow.bean.ReviewBean;
import com.synero.module.mastershow.bean.RoomDetailBean;
import com.synero.module.mastershow.constant.MasterShowConstant;
import com.synero.module.mastershow.constant.MasterShowHostConstant;
import com.synero.module.mastershow.utils.KeySignature;
import com.synero.module.mastershow.viewholder.MasterShowMessageViewHolder;
import com.synero.module.mastershow.widget.JZVideoReview;
import com.synero.module.mastershow.widget.JZVideoReviewLand;
import com.synero.module.mastershow.widget.ReviewDialog;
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
 * 视频回看控制界面
 */

public class MasterShowReviewActivity extends BaseWiseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Only one of the two players is visible in a given layout; getRoomData and showHuiKanDialog
     * check jzVideoReview's visibility to choose which player to set up.
     */
    private JZVideoReview jzVideoReview;
    private JZVideoReviewLand jzVideoReviewLand;
    private TextView tvTitle;
    private TextView tvStatus;
    private TextView tvPlay;
    private LinearLayout llRely;
    private ImageView ivRely;
    private TextView tvReply;
    private ImageView ivLike;
    private TextView tvLike;
    private ImageView ivClose;
    private PullToRefreshRecycleView ptr_view;
    /**
     * Draws commentBeanPagination.list itself, so every change to that list must be followed by a
     * notify call on this adapter.
     */
    private LoadMoreRecycleAdapter<CommentBean> mesgRecycleAdapter;
    private RecyclerView mRecylerView;
    private Pagination<CommentBean> commentBeanPagination = new Pagination<>();

    private TextView tvSendMessage;
    private ImageView ivShare;
    private ImageView ivBarrage;
    private ImageView ivBlackLike;
    private ImageView ivSendGift;
    private ImageView ivHuiKan;
    private LinearLayout llComment;
    private TextView sendBtn;
    private TextView closeBtn;
    private EditText contentEdt;

    private MasterShowHorizontalGiftAdapter giftAdapter;
    /**
     * Its list is shared with giftAdapter, and its page goes into the gift request; nothing in
     * this class changes page.
     */
    private Pagination<GiftBean> giftBeanPagination = new Pagination<GiftBean>();
    private RecyclerView giftRecyclerView;
    private PopupWindow mChoosePop;
    private TextView tvIntegral;
    private TextView tvSendGift;
    /**
     * The gift last tapped in the popup. It is null until the first tap, is read by sendGift and
     * sendGiftMessage, and stays set after a send even though the selection flags are reset.
     */
    private GiftBean giftBean;

    /**
     * Null until getRoomData succeeds; sharing and the replay picker both read it.
     */
    private RoomDetailBean mRoomDetailBean;

    private ReviewDialog reviewDialog;
    private PopupWindow commentPop;
    private EditText pop_content_edt;
    private RelativeLayout rlComment;
    private RelativeLayout rlTitle;
    /**
     * Toggled by ivBarrage, and forced to false when the room's show_comment flag is not 1; it
     * decides whether ptr_view is shown.
     */
    private boolean isShowMessage = true;
    /**
     * Replaced in onCreate by the "playsetting" extra; only "1" makes getRoomData start playback
     * by itself, so a missing extra simply means no autoplay.
     */
    private String playSetting = "1";

    private IConnectionManager mManager;
    private OkSocketOptions mOkOptions;
    private ConnectionInfo connectionInfo;
    private Timer timer;
    private Task task;
    /**
     * Created with the activity on the main thread; it moves Timer callbacks onto that thread and
     * delays initTimer.
     */
    private Handler handler = new Handler();
    private String roomId;
    private int status;
    /**
     * "2" selects the portrait layout, the comment popup and a two-row gift grid; "1" selects the
     * landscape layout, the inline comment bar and a one-row gift list.
     */
    private String direction;
    private int orientation;
    /**
     * Anchor name from the room detail, sent as obj_user when a gift is bought; null until
     * getRoomData succeeds.
     */
    private String name;

    /**
     * Socket callbacks, registered in initSocket before connecting and unregistered in onDestroy.
     */
    private SocketActionAdapter adapter =
            new SocketActionAdapter() {
                @Override
                public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
                    Log.e("Success", "ConnectionSuccess");
                    // Runs on every successful connect, including those started by the
                    // disconnection handler, so the room is always re-joined.
                    authSocket();
                }

                @Override
                public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
                    // Only a disconnection reported with an exception triggers a reconnect. With
                    // NoneReconnect configured in initSocket, this callback is the only retry
                    // path.
                    if (e != null) {
                        mManager.connect();
                        // The room must be re-authorised after reconnecting; onSocketConnectionSuccess
                        // sends auth once the link is up, since connect() returns before that.
                    }
                }

                @Override
                public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
                }


                @Override
                public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
                    super.onSocketReadResponse(context, info, action, data);
                    // The body is read as UTF-8. The envelope's "data" field holds a JSON string,
                    // so it is parsed a second time, e.g.
                    // {"data":"{\"msg\":\"hi\",\"nickname\":\"a\"}"} yields a chat line from a.
                    String s = new String(data.getBodyBytes(), Charset.forName("utf-8"));
                    Log.e("onSocketReadResponse", s);

                    try {
                        JSONObject str = new JSONObject(s);
                        String jsonData = str.getString("data");
                        JSONObject json = new JSONObject(jsonData);
                        // The branch order matters: a gift frame carries both msg and image, so
                        // the chat test excludes image. A frame with msg but no image counts as
                        // chat even if it also has views.
                        if (json.has("msg") && !json.has("image")) {//消息
                            String msg = json.getString("msg");
                            Log.e("MasterShowLiveActivity", msg);
                            CommentBean commentBean = new CommentBean();
                            commentBean.setContent(msg);
                            commentBean.setNick_name(json.getString("nickname"));
                            addMessageToUi(commentBean);
                        } else if (json.has("views")) {
                            Log.e("MasterShowLiveActivity", json.toString());
                            // The three counters arrive as strings and are written to the header
                            // views unchanged.
                            refreshLikeData(json.getString("views"), json.getString("ups"), json.getString("comments"));
                        } else if (json.has("image")) {//送礼物消息
                            CommentBean commentBean = new CommentBean();
                            commentBean.setSendGift(true);
                            commentBean.setNick_name(json.getString("nickname"));
                            commentBean.setContent(json.getString("msg"));
                            commentBean.setImageUrl(json.getString("image"));
                            addMessageToUi(commentBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
                    super.onSocketWriteResponse(context, info, action, data);
                    Log.e("onSocketWriteResponse", new String(data.parse(), Charset.forName("utf-8")));
                }

                @Override
                public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra("roomId");
        status = getIntent().getIntExtra("status", -1);
        direction = getIntent().getStringExtra("direction");
        playSetting = getIntent().getStringExtra("playsetting");
        // Portrait also sets ADJUST_NOTHING so the keyboard does not resize the window; the
        // comment popup scrolls itself through controlKeyboardLayout instead.
        if ("2".equals(direction)) {//竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.mastershow_portrait_review_activity);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else if ("1".equals(direction)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.mastershow_land_review_activity);
        }
        // initView must come first because it finds the views and creates the message adapter that
        // socket frames and the comment history write into.
        initView();
        // A failure while opening the socket is logged, and the rest of the screen still loads.
        try {
            initSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initPopWindow();
        addView();
        getRoomData();
    }

    private void initSocket() {
        // The host and port come from the shared config data.
        connectionInfo = new ConnectionInfo(ConfigDataUtil.getZhuBoXiuHOST(), ConfigDataUtil.getZhuBoXiuPORT());

        // Automatic reconnection is switched off here; the disconnection callback does it by hand.
        mOkOptions = new OkSocketOptions.Builder()
                .setReconnectionManager(new NoneReconnect())//一部分参数设置
                .setWritePackageBytes(1024)     //写数据的时候的最大长度
                .build();
        // The receiver is registered before connect() so the success callback, which sends auth,
        // is not missed.
        mManager = OkSocket.open(connectionInfo).option(mOkOptions);
        mManager.registerReceiver(adapter);
        mManager.connect();
        // Auth is sent from onSocketConnectionSuccess, once the connection is ready; the polling
        // timer starts one second later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second after connect() is called. The Timer then waits another second,
                // so the first counter poll comes about two seconds after start.
                initTimer();
            }
        }, 1000);
    }

    private void initTimer() {
        timer = new Timer();
        task = new Task();
        // First run after 1 s, then every 10 s, on the Timer's own thread; Task hands the work to
        // the main-thread handler.
        timer.schedule(task, 1000, 10000);
    }


    /**
     * 授权连接
     */
    private void authSocket() {
        // A join request for the room. It is signed with appendSign's flag set to false, as
        // getLikeData does, while chat and gift messages pass true.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "auth");
        map.put("room_id", roomId);
        MsgBean controlBean = new MsgBean(KeySignature.appendSign(map, false));
        // Needs mManager from initSocket; it runs only from the connection-success callback, so
        // the link is already up.
        mManager.send(controlBean);
    }

    private void initView() {
        rlComment = findViewById(R.id.rlComment);
        rlTitle = findViewById(R.id.rlTitle);
        jzVideoReview = findViewById(R.id.jzVideoReview);
        jzVideoReviewLand = findViewById(R.id.jzVideoReviewLand);
        tvTitle = findViewById(R.id.tvTitle);
        tvStatus = findViewById(R.id.tvStatus);
        tvPlay = findViewById(R.id.tvPlay);
        llRely = findViewById(R.id.llRely);
        ivRely = findViewById(R.id.ivRely);
        tvReply = findViewById(R.id.tvReply);
        ivLike = findViewById(R.id.ivLike);
        tvLike = findViewById(R.id.tvLike);
        ivClose = findViewById(R.id.ivClose);
        ptr_view = findViewById(R.id.ptr_view);
        // The list sits inside a pull-to-refresh wrapper, but pulling is turned off below, so the
        // wrapper only scrolls.
        mRecylerView = ptr_view.getRefreshableView();

        // Bound to the pagination list itself, so items added by getComments and addMessageToUi
        // appear once a notify call follows.
        mesgRecycleAdapter = new LoadMoreRecycleAdapter<>(
                R.layout.mastershow_message_item, MasterShowMessageViewHolder.class,
                commentBeanPagination.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list fills from the top; new lines are brought into view by scrollToBottom instead.
        linearLayoutManager.setStackFromEnd(false);
        mRecylerView.setLayoutManager(linearLayoutManager);
        mRecylerView.setAdapter(mesgRecycleAdapter);
        ptr_view.setPullToRefreshEnabled(false);

        tvSendMessage = findViewById(R.id.tvSendMessage);
        ivShare = findViewById(R.id.ivShare);
        ivBarrage = findViewById(R.id.ivBarrage);
        ivBlackLike = findViewById(R.id.ivBlackLike);
        ivSendGift = findViewById(R.id.ivSendGift);
        ivHuiKan = findViewById(R.id.ivHuiKan);
        llComment = findViewById(R.id.llComment);
        sendBtn = findViewById(R.id.send_btn);
        closeBtn = findViewById(R.id.close_btn);
        contentEdt = findViewById(R.id.content_edt);
        // ivBlackLike gets only the touch listener below, so likes are sent from onTouch on
        // ACTION_UP.
        ivSendGift.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivHuiKan.setOnClickListener(this);
        tvSendMessage.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        ivBlackLike.setOnTouchListener(this);
        ivBarrage.setOnClickListener(this);
        // The history request goes out before the socket opens; its items are appended to the end
        // of the list whenever the response arrives.
        getComments();


        // Built for every layout but shown only in portrait, from the tvSendMessage tap.
        initCommentPop();
    }

    public void getComments() {
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_Host, MasterShowApi.class, false)
                .getComments(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<CommentBean>>(getContext()) {
                    @Override
                    protected void onHandleSuccess(MetaData<CommentBean> data) {
                        // Marks each history item as a gift line or a chat line. An item with a
                        // null or empty imageUrl counts as chat, which matches the image test used
                        // for socket frames.
                        for (int i = 0; i < data.getItems().size(); i++) {
                            if (TextUtils.isEmpty(data.getItems().get(i).getImageUrl())) {
                                data.getItems().get(i).setSendGift(false);
                            } else {
                                data.getItems().get(i).setSendGift(true);
                            }
                        }
                        // Appended without clearing, so each call adds the whole history again.
                        commentBeanPagination.list.addAll(data.getItems());
                        mesgRecycleAdapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                });
    }

    private void getRoomData() {
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_Host, MasterShowApi.class, false)
                .getRoomDetail(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RoomDetailBean>(getContext()) {
                    @Override
                    protected void onHandleSuccess(final RoomDetailBean data) {
                        // Kept for sharing and for the replay picker, which reads its id.
                        mRoomDetailBean = data;
                        tvTitle.setText(data.getName());
                        // Numbers are turned into strings by concatenation, e.g. 120 becomes
                        // "120".
                        tvPlay.setText("" + data.getViews());
                        tvLike.setText("" + data.getUps());
                        tvReply.setText("" + data.getComments());
                        name = data.getAnchor_name();
                        // Any value other than 1 hides the entry for writing comments; INVISIBLE
                        // keeps its space in the layout.
                        if (data.getIs_comment() != 1) {
                            tvSendMessage.setVisibility(View.INVISIBLE);
                        }
                        // Sets the same state a tap on ivBarrage gives when hiding messages, so
                        // the user can still show them again.
                        if (data.getShow_comment() != 1) {
                            isShowMessage = false;
                            ivBarrage.setImageDrawable(isShowMessage ? getResources().getDrawable(R.drawable.mastershow_barrage) : getResources().getDrawable(R.drawable.mastershow_unbarrage));
                            ptr_view.setVisibility(View.GONE);
                        }
                        // If getReplay() returns null, the exception lands in the catch below and
                        // no player is set up.
                        try {
                            if (data.getReplay().getReplay_stream() != null) {
                                if (jzVideoReview.getVisibility() == View.VISIBLE) {
                                    // Clears the player library's saved position for this URL so
                                    // the replay starts from the beginning.
                                    JZVideoPlayer.clearSavedProgress(getContext(), data.getReplay().getReplay_stream());
                                    ImageUtil.getInstance().displayImage(getContext(), jzVideoReview.thumbImageView, data.getDefault_image());
                                    jzVideoReview.setUp(data.getReplay().getReplay_stream(), JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
                                    // Autoplay works by clicking the player's own start button, so
                                    // it follows the same path as a user tap.
                                    if ("1".equals(playSetting)) {
                                        jzVideoReview.startButton.performClick();
                                    }
                                } else {
                                    JZVideoPlayer.clearSavedProgress(getContext(), data.getReplay().getReplay_stream());
                                    ImageUtil.getInstance().displayImage(getContext(), jzVideoReviewLand.thumbImageView, data.getDefault_image());
                                    jzVideoReviewLand.setUp(data.getReplay().getReplay_stream(), JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
                                    if ("1".equals(playSetting)) {
                                        jzVideoReviewLand.startButton.performClick();
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initPopWindow() {
        // Called before giftAdapter exists. The response is delivered on the main thread only
        // after this method has returned, and by then giftAdapter has been assigned.
        getGiftData();
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.mastershow_gift_popwindow, null);
        // Focusable, so the popup takes key and touch focus while it is shown.
        mChoosePop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        giftRecyclerView = layout.findViewById(R.id.giftRecyclerView);
        tvIntegral = layout.findViewById(R.id.tvIntegral);
        tvSendGift = layout.findViewById(R.id.tvSendGift);
        TextView tvName = layout.findViewById(R.id.tvName);
        tvName.setText("我的" + MasterShowConstant.MasterShowCreditName);
        giftAdapter = new MasterShowHorizontalGiftAdapter(getContext(), giftBeanPagination.list);
        // Portrait arranges gifts in a two-row grid that scrolls sideways; landscape uses a single
        // sideways row.
        if ("2".equals(direction)) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
            giftRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            giftRecyclerView.setLayoutManager(linearLayoutManager);
        }
        giftRecyclerView.setAdapter(giftAdapter);
        giftAdapter.setmOnItemClickListener(new MasterShowHorizontalGiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: the tapped gift is flagged and stored in giftBean, and every
                // other gift is unflagged.
                for (int j = 0; j < giftBeanPagination.list.size(); j++) {
                    if (j == position) {
                        giftBeanPagination.list.get(j).setSelect(true);
                        giftBean = giftBeanPagination.list.get(j);
                    } else {
                        giftBeanPagination.list.get(j).setSelect(false);
                    }
                    giftAdapter.notifyDataSetChanged();
                }
            }
        });
        tvSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The price and the balance shown in tvIntegral are both parsed as ints. With
                    // price "50" and balance "30" a toast appears; with "30" and "30" the gift is
                    // sent, since only a higher price blocks. Before getCredit fills tvIntegral,
                    // parsing can throw, and the tap is then ignored by the catch.
                    if (giftBean == null) {
                        showToast("未选择赠送礼物");
                    } else if (Integer.parseInt(giftBean.getCredit_price()) > Integer.parseInt(tvIntegral.getText().toString())) {
                        showToast("您的" + MasterShowConstant.MasterShowCreditName + "不够");
                    } else {
                        sendGift();
                        mChoosePop.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initCommentPop() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.mastershow_comment_layout, null);
        // Covers the whole screen and is focusable, so the edit field inside can take keyboard
        // input.
        commentPop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView pop_close_btn = layout.findViewById(R.id.pop_close_btn);
        TextView pop_send_btn = layout.findViewById(R.id.pop_send_btn);
        pop_content_edt = layout.findViewById(R.id.pop_content_edt);
        pop_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismissing so it does not stay open over the
                // activity.
                InputMethodManager imm = (InputMethodManager) pop_content_edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(pop_content_edt.getApplicationWindowToken(), 0); //强制隐藏键盘
                }
                commentPop.dismiss();
                pop_content_edt.setText("");
            }
        });
        pop_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is refused; text of spaces alone passes.
                if (TextUtils.isEmpty(pop_content_edt.getText())) {
                    showToast("评论不能为空!");
                } else {
                    // Nothing is added to the list here; the line appears only if a chat frame
                    // comes back over the socket.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("action", "chat");
                    map.put("room_id", roomId);
                    map.put("msg", pop_content_edt.getText().toString());
                    map.put("nickname", UserUtils.INSTANCE.getNickName());
                    MsgBean controlBean = new MsgBean(KeySignature.appendSign(map, true));
                    mManager.send(controlBean);
                    InputMethodManager imm = (InputMethodManager) pop_content_edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(pop_content_edt.getApplicationWindowToken(), 0); //强制隐藏键盘
                    }
                    pop_content_edt.setText("");
                    commentPop.dismiss();
                }
            }
        });
        // Keeps middleSc above the keyboard while the popup is open.
        ScrollView middleSc = layout.findViewById(R.id.middleSc);
        controlKeyboardLayout(layout, middleSc);
    }

    private void showPopWindow() {
        // The balance is requested each time the popup opens; until the reply arrives, the popup
        // shows the previous value.
        getCredit();
        mChoosePop.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }

    private void getGiftData() {
        // Asks for up to 100 gifts of the current page; with RxJava, subscribeOn affects the
        // source wherever it is placed, so the network call still runs on the io scheduler.
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_CREDIT_Host, MasterShowApi.class, false)
                .getGifts("41800", "" + giftBeanPagination.page, "100")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<MetaData<GiftBean>>(getContext()) {
                    @Override
                    protected void onHandleSuccess(MetaData<GiftBean> data) {
                        // On page 1 the old list is replaced rather than extended.
                        if (giftBeanPagination.page == 1) {
                            giftBeanPagination.list.clear();
                        }
                        giftBeanPagination.list.addAll(data.getItems());
                        giftAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void sendGift() {//发礼物
        // obj_title is read from the title view, so it is empty if room detail has not loaded yet,
        // and obj_user is then null.
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("app_id", "41800");
        requestBody.add("prize_id", giftBean.getId());
        requestBody.add("obj_id", roomId);
        requestBody.add("obj_title", tvTitle.getText().toString());
        requestBody.add("obj_user", name);
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_CREDIT_Host, MasterShowApi.class)
                .sendGift(requestBody.build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.Observer<DataResult<GiftPayBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final DataResult<GiftPayBean> data) {
                        // Code 0 means the purchase was accepted. The selection flags are cleared,
                        // but giftBean keeps the gift for sendGiftMessage.
                        if (data.getCode() == 0) {
                            //礼物选中状态恢复默认
                            for (int i = 0; i < giftBeanPagination.list.size(); i++) {
                                giftBeanPagination.list.get(i).setSelect(false);
                                giftAdapter.notifyDataSetChanged();
                            }
                            // need_pay 1 hands pay_data to the native pay route, and the notice is
                            // sent only when its callback reports response 1. need_pay 0 means the
                            // gift was paid from credits, so the notice is sent at once; other
                            // values send nothing.
                            if (data.getData().getNeed_pay() == 1) {
                                String dispatch = "native://pay/?act=index&no=" + data.getData().getPay_data();
                                Dispatcher.dispatch(dispatch, getContext(), new Dispatcher.OnBackListener() {
                                    @Override
                                    public void onBack(HashMap<String, Object> map, Context context) {
                                        // A missing response becomes the string "null", parseInt
                                        // throws, and no notice is sent.
                                        String response = map.get("response") + "";
                                        try {
                                            int code = Integer.parseInt(response);
                                            if (code == 1) {
                                                sendGiftMessage();//礼物金币支付成功发socket
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else if (data.getData().getNeed_pay() == 0) {
                                sendGiftMessage();//礼物积分支付成功发socket
                            }
                        } else {
                            // Any other code shows the server's message to the user.
                            showToast(data.getMessage().toString());
                        }
                    }

                    // Network and parse failures end silently, with no toast.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 礼物支付成功发送socket
     */
    private void sendGiftMessage() {
        // A gift frame has both msg and image, which is what sends it to the gift branch of
        // onSocketReadResponse when it is broadcast back.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "gift");
        map.put("room_id", roomId);
        map.put("msg", giftBean.getTitle());
        map.put("image", giftBean.getOriginal_img());
        map.put("nickname", UserUtils.INSTANCE.getNickName());
        MsgBean controlBean = new MsgBean(KeySignature.appendSign(map, true));
        mManager.send(controlBean);

    }

    private void getCredit() {
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_CREDIT_Host, MasterShowApi.class)
                .getCredit("total")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreditBean>(getContext()) {
                    @Override
                    protected void onHandleSuccess(CreditBean res) {
                        // A null reply leaves the old balance in place; the string set here is
                        // what the send check later parses as an int.
                        if (res == null) {
                            return;
                        }
                        tvIntegral.setText(res.getScores());//用户积分
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivSendGift) {//礼物
            // The popup opens only when isLogin() returns true.
            if (isLogin()) {
                showPopWindow();
            }
        } else if (id == R.id.ivShare) {
            MyParams params = new MyParams();
            params.put("platform", "all");
            // This needs mRoomDetailBean to be loaded. Tapping share before getRoomData succeeds
            // does nothing.
            if (mRoomDetailBean == null) {
                return;
            }
            params.put("title", mRoomDetailBean.getName());
            params.put("ct", "");
            params.put("url", mRoomDetailBean.getShare_dispatch());
            params.put("img", mRoomDetailBean.getDefault_image());
            String str = "native://share/?act=share" + Util.appendParams(params);
            Dispatcher.dispatch(str, getContext(), new Dispatcher.OnBackListener() {
                @Override
                public void onBack(HashMap<String, Object> map, Context context) {

                }
            });
        } else if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.tvSendMessage) {
            if (isLogin()) {
                // Portrait writes comments in the full-screen popup; other layouts use the inline
                // llComment bar.
                if ("2".equals(direction)) {
                    commentPop.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
                    final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Posted 100 ms after the popup is shown so that focus and the keyboard
                    // request go to a field that is already on screen.
                    pop_content_edt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pop_content_edt.requestFocus();
                            imm.showSoftInput(pop_content_edt, 0);
                        }
                    }, 100);
                } else {
                    llComment.setVisibility(View.VISIBLE);
                    showKeyboard();
                }
            }
        } else if (id == R.id.close_btn) {
            // Closing clears the draft, so reopening the bar starts with an empty field.
            llComment.setVisibility(View.GONE);
            hide();
            contentEdt.setText("");
        } else if (id == R.id.send_btn) {
            // Same rules as the popup send: empty text is refused, and the line shows only when
            // echoed back over the socket.
            if (TextUtils.isEmpty(contentEdt.getText())) {
                showToast("评论不能为空!");
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("action", "chat");
                map.put("room_id", roomId);
                map.put("msg", contentEdt.getText().toString());
                map.put("nickname", UserUtils.INSTANCE.getNickName());
                MsgBean controlBean = new MsgBean(KeySignature.appendSign(map, true));
                mManager.send(controlBean);
                hide();
                contentEdt.setText("");
                llComment.setVisibility(View.GONE);
            }
        } else if (id == R.id.ivBlackLike) {
            FormBody.Builder requestBody = new FormBody.Builder();
            RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_Host, MasterShowApi.class, false)
                    .addLike(roomId, requestBody.build())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new io.reactivex.Observer<DataResult>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(DataResult dataResult) {
                            if (dataResult.getCode() == 0) {
                                getLikeData();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (id == R.id.ivBarrage) {
            // The icon and the list visibility both follow the new value.
            isShowMessage = !isShowMessage;
            ivBarrage.setImageDrawable(isShowMessage ? getResources().getDrawable(R.drawable.mastershow_barrage) : getResources().getDrawable(R.drawable.mastershow_unbarrage));
            ptr_view.setVisibility(isShowMessage ? View.VISIBLE : View.GONE);
        } else if (id == R.id.ivHuiKan) {
            showHuiKanDialog();
        }
    }

    private void showHuiKanDialog() {
        try {
            // Created once with the room id of the first open. If room detail has not loaded,
            // getId() throws, the catch swallows it and nothing shows; the next tap tries again
            // because reviewDialog is still null.
            if (reviewDialog == null)
                reviewDialog = new ReviewDialog(getActivity(), mRoomDetailBean.getId());
            // The listener is set again on every open and replaces the previous one.
            reviewDialog.setOnViewItemClickListener(new ReviewDialog.OnViewItemClickListener() {
                @Override
                public void onViewItemListener(ReviewBean reviewBean, int position) {
                    try {
                        // The dialog is dismissed before the null check, so a null choice just
                        // closes it.
                        reviewDialog.dismiss();
                        if (reviewBean == null)
                            return;
                        // Picks the visible player in the same way as getRoomData, then resets and
                        // starts the chosen stream.
                        if (jzVideoReview.getVisibility() == View.VISIBLE) {
                            JZVideoPlayer.clearSavedProgress(getContext(), reviewBean.getReplay_stream());
                            jzVideoReview.setUp(reviewBean.getReplay_stream(), JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
                            jzVideoReview.startButton.performClick();
                        } else {
                            JZVideoPlayer.clearSavedProgress(getContext(), reviewBean.getReplay_stream());
                            jzVideoReviewLand.setUp(reviewBean.getReplay_stream(), JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
                            jzVideoReviewLand.startButton.performClick();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        reviewDialog.dismiss();
                    }
                }
            });
            reviewDialog.viewRefresh();
            reviewDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // A press effect: the like icon shrinks to 70% on down and returns to full size on up,
        // when the like is sent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (id == R.id.ivBlackLike) {
                    ivBlackLike.setScaleX(0.7f);
                    ivBlackLike.setScaleY(0.7f);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (id == R.id.ivBlackLike) {
                    ivBlackLike.setScaleX(1.0f);
                    ivBlackLike.setScaleY(1.0f);
                    FormBody.Builder requestBody = new FormBody.Builder();
                    RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_Host, MasterShowApi.class, false)
                            .addLike(roomId, requestBody.build())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new io.reactivex.Observer<DataResult>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {

                                }

                                @Override
                                public void onNext(DataResult dataResult) {
                                    // After a like is accepted, counters are refreshed by asking
                                    // the socket; the numbers change when the views frame arrives.
                                    if (dataResult.getCode() == 0) {
                                        getLikeData();//点赞之后重新去获取人气等数据
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
                break;
        }
        // Returning true consumes the whole gesture, so the like has to be sent here on ACTION_UP.
        return true;
    }

    private void hide() {
        // Hides the keyboard opened for the inline contentEdt field.
        InputMethodManager imm = (InputMethodManager) contentEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(contentEdt.getApplicationWindowToken(), 0); //强制隐藏键盘
        }
    }

    private void showKeyboard() {
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Delayed 100 ms so the just-shown llComment bar is laid out before contentEdt takes
        // focus.
        contentEdt.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentEdt.requestFocus();
                imm.showSoftInput(contentEdt, 0);
            }
        }, 100);
    }

    /**
     * 获取点赞数信息
     */
    private void getLikeData() {
        // Asks the server for the current counters; the reply is handled by the views branch of
        // onSocketReadResponse. Called by Task every 10 s and after each like.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "now");
        map.put("room_id", roomId);
        MsgBean controlBean = new MsgBean(KeySignature.appendSign(map, false));
        mManager.send(controlBean);
    }

    /**
     * 添加观看数
     */
    private void addView() {
        // Records one view for the room, with an empty form body; the result and any error are
        // ignored.
        FormBody.Builder requestBody = new FormBody.Builder();
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_Host, MasterShowApi.class, false)
                .addView(roomId, requestBody.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<DataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataResult result) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void addMessageToUi(final CommentBean info) {
        // Appends at the end and announces just that slot; a list of 5 becomes 6, and index 5 is
        // inserted.
        commentBeanPagination.list.add(info);
        mesgRecycleAdapter.notifyItemInserted(commentBeanPagination.list.size() - 1);
        scrollToBottom();
    }

    //滚动到底部
    private void scrollToBottom() {
        // Scrolls to the adapter's last position, so the newest line is in view.
        mRecylerView.scrollToPosition(mesgRecycleAdapter.getItemCount() - 1);
    }

    private void refreshLikeData(String views, String ups, String comments) {
        // Values come straight from the socket frame as text.
        tvPlay.setText(views);
        tvLike.setText(ups);
        tvReply.setText(comments);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open inline comment bar and drops the draft, consuming the key;
        // otherwise normal back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && llComment.getVisibility() == View.VISIBLE) {
            llComment.setVisibility(View.GONE);
            contentEdt.setText("");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs on the Timer's background thread and only posts to the main-thread handler, so the
     * socket send happens on the main thread. onDestroy removes any posts still pending and
     * cancels the task.
     */
    public class Task extends TimerTask {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getLikeData();
                }
            });
        }
    }

    /**
     * Runs on every layout pass of root. When more than 100 px of the root view sits below the
     * visible frame, the keyboard is taken to be open and root is scrolled.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                //若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    // E.g. visible bottom 1100 and a view at y 1500 with height 200 give 1500 +
                    // 200 - 1100 = 600 px of scroll, so the view's bottom lines up with the
                    // keyboard's top.
                    root.scrollTo(0, srollHeight);
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mManager can be null if initSocket threw during onCreate.
        if (mManager != null) {
            // The link is closed before the receiver is removed.
            mManager.disconnect();
            mManager.unRegisterReceiver(adapter);
        }
        // Releases every JZVideoPlayer instance so playback stops with the screen.
        JZVideoPlayer.releaseAllVideos();//释放所有
        // Cancelling the timer also stops future polls. Posts already queued to the handler are
        // removed so they do not run after destroy.
        handler.removeCallbacksAndMessages(null);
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
        // Starts the visit-time record under TAG and stores a route built from roomId for the
        // visit log.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://41800?act=detail&id="+roomId);
    }

    @Override
    public void onPause() {
        super.onPause();
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // Builds a visit record with in, out and stay times, the referring and current routes and
        // the room id. It is URL-encoded as JSON and sent to the native stat route, and then the
        // stored route is removed.
        String detailJson = URLEncoder.encode(JSONUtils.toJson(
                new NativeStatVisitLogBean("" + unique_id, "41800", "" + NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG)
                        , "" + NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG), "" + NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG)
                        , "" + NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch(), "", "" + NativeStatVisitLogRefControl.INSTANCE.get_dispatch()
                        , "" + roomId, "" + roomId, "", "", "", "", "")));
        String str = "native://nativestat/?act=visitlog&detail=" + detailJson;
        Dispatcher.dispatch(str);
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }

}
