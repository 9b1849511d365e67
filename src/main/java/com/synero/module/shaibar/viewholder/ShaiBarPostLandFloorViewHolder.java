/*
 * Binds one post floor: topic and body text, author name, time and round avatar, a media area
 * picked by the post type, a horizontal reward strip filled from the network, and an optional
 * admin reply. updateView stores the context, the reward adapter and the more-arrow view in fields
 * that getRewardList's observer reads later, so getRewardList relies on updateView having run
 * first for this holder. The reward list is requested on each bind while the reward config is on,
 * and again after the reward route reports success. The rewardPersonBeans list instance is kept
 * for the holder's lifetime and is only cleared and refilled.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.DialogHelper;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.widget.MyGridView;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.activity.ShaiBarRewardDetailActivity;
import com.synero.module.shaibar.adapter.ShaiBarMultiImageAdapter;
import com.synero.module.shaibar.adapter.ShaiBarRewardAdapter;
import com.synero.module.shaibar.bean.RewardPersonBean;
import com.synero.module.shaibar.bean.ShaiBarItem;
import com.synero.module.shaibar.constant.ShaiBarConstant;
import com.synero.module.shaibar.fragment.ShaiBarNobbsMainFragment;
import com.synero.module.shaibar.http.ShaiBarApi;
import com.synero.module.shaibar.widget.GlideCircleTransform;
import com.synero.module.shaibar.widget.ShaiBarCountTime;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ShaiBarPostLandFloorViewHolder extends EfficientViewHolder<ShaiBarItem> {
    private Context mContext;
    /**
     * Countdown for the audio length label. Each tap on the audio area cancels the previous
     * countdown and replaces it.
     */
    private ShaiBarCountTime shaiBarCountTime;
    private ShaiBarRewardAdapter shaiBarRewardAdapter;
    /**
     * Backing list handed to each new reward adapter. Only getRewardList writes to it, and it
     * holds at most six entries.
     */
    private ArrayList<RewardPersonBean> rewardPersonBeans = new ArrayList<>();
    private ImageView ivMore;
    /**
     * Subscription of the reward request in flight. It is disposed before a new request starts, so
     * a late earlier response cannot overwrite a newer one.
     */
    private Disposable rewardDisposable;
    /**
     * Width available for images: screen width minus 20dp in pixels, computed once when the holder
     * is built. For example, a 1080px screen at density 3 gives 1080 - 60 = 1020.
     */
    private int imgWidth = DensityUtil.getWidth(getContext()) - DensityUtil.dip2px(getContext(), 20);

    public ShaiBarPostLandFloorViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(final Context context, final ShaiBarItem itemData) {
        mContext = context;
        LinearLayout llAdminReply = findViewByIdEfficient(R.id.llAdminRely);
        TextView tvDealTime = findViewByIdEfficient(R.id.tvDealTime);
        TextView tvDealContent = findViewByIdEfficient(R.id.tvDealContent);
        LinearLayout llOneImage = findViewByIdEfficient(R.id.llOneImage);
        ImageView iv_newsbigpic = findViewByIdEfficient(R.id.iv_newsbigpic);
        ImageView personla_pic_head = findViewByIdEfficient(R.id.personla_pic_head);
        LinearLayout llImage = findViewByIdEfficient(R.id.llImage);
        LinearLayout ll_audio = findViewByIdEfficient(R.id.llAudio);
        RelativeLayout rlPlay = findViewByIdEfficient(R.id.rlPlay);
        TextView tvRadioLength = findViewByIdEfficient(R.id.tvRadioLength);
        TextView tvName = findViewByIdEfficient(R.id.tvName);
        TextView tvTime = findViewByIdEfficient(R.id.tvTime);
        TextView tvTitleA = findViewByIdEfficient(R.id.text_title_a);
        TextView tvTitleB = findViewByIdEfficient(R.id.text_title_b);
        TextView tvTitleC = findViewByIdEfficient(R.id.text_title_c);
        TextView tvReplyNum = findViewByIdEfficient(R.id.tvReplyNum);
        TextView ivLike = findViewByIdEfficient(R.id.tvLike);
        JZVideoPlayerStandard player = findViewByIdEfficient(R.id.player);
        RelativeLayout rlAudio = findViewByIdEfficient(R.id.rlaudio);
        SimpleDraweeView ivAudioPlayer = findViewByIdEfficient(R.id.ivAudioPlayer);
        JZVideoPlayerStandard jz_audio = findViewByIdEfficient(R.id.jz_audio);
        MyGridView ivGridView = findViewByIdEfficient(R.id.ivGridView);
        // With tags present, the tag line replaces tvTitleC. With no tags, only tvTitleA is hidden
        // and tvTitleC keeps whatever visibility it already had.
        if (!TextUtils.isEmpty(itemData.shaiBarDetailListItemBean.getTopic_tags())) {
            tvTitleC.setVisibility(View.GONE);
            tvTitleA.setText(itemData.shaiBarDetailListItemBean.getTopic_tags());
            tvTitleA.setVisibility(View.VISIBLE);
        } else {
            tvTitleA.setVisibility(View.GONE);
        }
        // Views must be an integer string, or parseInt throws NumberFormatException. From 10100
        // up, the count is formatted in ten-thousands with at most two decimals, so 12345 gives
        // "1.23".
        if (Integer.parseInt(itemData.shaiBarDetailListItemBean.getViews()) >= 10100) {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);
            String viewNums = nf.format(Float.valueOf(itemData.shaiBarDetailListItemBean.getViews()) / 10000);
        } else {
            int viewNums = Integer.parseInt(itemData.shaiBarDetailListItemBean.getViews());
        }
        tvName.setText(itemData.shaiBarDetailListItemBean.getNickname());
        tvTime.setText(itemData.shaiBarDetailListItemBean.getCreated_at());
        if (TextUtils.isEmpty(itemData.shaiBarDetailListItemBean.getContent())) {
            tvTitleB.setVisibility(View.GONE);
        } else {
            tvTitleB.setVisibility(View.VISIBLE);
            tvTitleB.setText(itemData.shaiBarDetailListItemBean.getContent());
        }
        // Reply and like counts are set straight from the bean strings, with no formatting.
        tvReplyNum.setText(itemData.shaiBarDetailListItemBean.getReplies());
        ivLike.setText(itemData.shaiBarDetailListItemBean.getLike_ct());
        Glide.with(context).load(itemData.shaiBarDetailListItemBean.getAvatar()).error(R.drawable.m_default_avatar).transform(new GlideCircleTransform(context)).dontAnimate().into(personla_pic_head);
        // Type "1" is images, "2" is video and "3" is audio. Each branch sets the four media
        // containers itself, and any other type changes none of them.
        if ("1".equals(itemData.shaiBarDetailListItemBean.getType())) {
            // The single-image case is chosen by the size of getImages(), but its size and URLs
            // come from the first entry of getImage_data().
            if (itemData.shaiBarDetailListItemBean.getImages().size() == 1) {
                llOneImage.setVisibility(View.VISIBLE);
                llImage.setVisibility(View.GONE);
                ll_audio.setVisibility(View.GONE);
                rlPlay.setVisibility(View.GONE);
                // Landscape or square images get two thirds of the width at 4:3, and portrait
                // images get half the width at 3:4. With imgWidth 1020, landscape is 680x510 and
                // portrait is 510x680 (integer division).
                if (itemData.shaiBarDetailListItemBean.getImage_data().get(0).getHeight() <= itemData.shaiBarDetailListItemBean.getImage_data().get(0).getWidth()) {
                    iv_newsbigpic.getLayoutParams().height = (imgWidth * 2 / 3) * 3 / 4;
                    iv_newsbigpic.getLayoutParams().width = imgWidth * 2 / 3;
                } else {
                    iv_newsbigpic.getLayoutParams().height = (imgWidth / 2) * 4 / 3;
                    iv_newsbigpic.getLayoutParams().width = imgWidth / 2;
                }
                // The thumbnail URL is displayed, while a tap opens the full-size image URL.
                String imgUrls = itemData.shaiBarDetailListItemBean.getImage_data().get(0).getImage_thumb();
                ImageUtil.getInstance().displayImage(context, iv_newsbigpic, imgUrls, R.drawable.m_default_3b1);
                iv_newsbigpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String imgUrls = itemData.shaiBarDetailListItemBean.getImage_data().get(0).getImage();
                        // The one-argument URLEncoder.encode uses the platform default charset, so
                        // the URL can travel as a query value in the native image-viewer route at
                        // index 0.
                        String imgurls_ = URLEncoder.encode(imgUrls);
                        Dispatcher.dispatch("native://imageViewer/?act=view&url=" + imgurls_ + "&index=0", getContext());
                    }
                });
            } else {
                llOneImage.setVisibility(View.GONE);
                llImage.setVisibility(View.VISIBLE);
                // The audio and video containers are hidden in both the multi-image and the
                // single-image branch.
                ll_audio.setVisibility(View.GONE);
                rlPlay.setVisibility(View.GONE);
                ivGridView.setAdapter(new ShaiBarMultiImageAdapter(context, itemData.shaiBarDetailListItemBean.getImage_data()));
                ivGridView.setFocusable(false);
            }
        } else if ("2".equals(itemData.shaiBarDetailListItemBean.getType())) {
            llOneImage.setVisibility(View.GONE);
            llImage.setVisibility(View.GONE);
            ll_audio.setVisibility(View.GONE);
            rlPlay.setVisibility(View.VISIBLE);
            // Releases every other playing video before this one is set up. Saved progress for
            // this URL is cleared, so playback starts from the beginning.
            JZVideoPlayer.releaseAllVideos();
            JZVideoPlayer.clearSavedProgress(context, itemData.shaiBarDetailListItemBean.getVideo().get(0));
            // Uses the first video URL, so an empty video list throws here. The cover comes from
            // the first image, and only when there is one.
            player.setUp(itemData.shaiBarDetailListItemBean.getVideo().get(0), JZVideoPlayer.SCREEN_WINDOW_LIST, "");
            if (itemData.shaiBarDetailListItemBean.getImages().size() > 0) {
                ImageUtil.getInstance().displayImage(context, player.thumbImageView, itemData.shaiBarDetailListItemBean.getImages().get(0).getImage(), R.drawable.m_default_3b1);
            }
        } else if ("3".equals(itemData.shaiBarDetailListItemBean.getType())) {
            llOneImage.setVisibility(View.GONE);
            llImage.setVisibility(View.GONE);
            ll_audio.setVisibility(View.VISIBLE);
            rlPlay.setVisibility(View.GONE);
            // The audio length is shown in seconds, followed by two single quotes.
            tvRadioLength.setText(itemData.shaiBarDetailListItemBean.getMedia_len() + "''");
            jz_audio.setUp(itemData.shaiBarDetailListItemBean.getVideo().get(0), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
            rlAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shaiBarCountTime != null)
                        shaiBarCountTime.cancel();
                    // The countdown lasts media_len seconds plus 1050 ms and ticks each second, so
                    // media_len "15" gives 16050 ms. A non-numeric length throws
                    // NumberFormatException in Long.valueOf.
                    shaiBarCountTime = new ShaiBarCountTime(context, 1000 * Long.valueOf(itemData.shaiBarDetailListItemBean.getMedia_len()) + 50 + 1000,
                            1000, tvRadioLength, itemData.shaiBarDetailListItemBean.getMedia_len() + "\"", "\"", null, false, ivAudioPlayer);
                    try {
                        // onFinish runs once before the state check, without the timer being
                        // started, to reset the countdown's display for either branch below.
                        shaiBarCountTime.onFinish();
                        // Start playback only when the player is idle or has finished
                        if (jz_audio.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL || jz_audio.currentState == JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                            jz_audio.startButton.performClick();
                            shaiBarCountTime.start();
                        } else {
                            // A tap while playing or paused releases the player and finishes the
                            // countdown, so a second tap acts as stop.
                            jz_audio.release();
                            shaiBarCountTime.onFinish();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        LinearLayout llRewards = findViewByIdEfficient(R.id.llReward);
        TextView tvReward = findViewByIdEfficient(R.id.tvReward);
        RecyclerView rewardRecyclerView = findViewByIdEfficient(R.id.rewardRecyclerView);
        ivMore = findViewByIdEfficient(R.id.ivMore);
        // The layout manager and reward adapter are recreated on each bind, but they wrap the same
        // rewardPersonBeans list.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        shaiBarRewardAdapter = new ShaiBarRewardAdapter(context, rewardPersonBeans);
        rewardRecyclerView.setLayoutManager(mLinearLayoutManager);
        rewardRecyclerView.setAdapter(shaiBarRewardAdapter);
        // The more arrow and any reward item both open the reward detail screen for this thread
        // id. The item position is ignored.
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShaiBarRewardDetailActivity.class);
                intent.putExtra("id", itemData.shaiBarDetailListItemBean.getThread_id());
                context.startActivity(intent);
            }
        });
        shaiBarRewardAdapter.setmOnItemClickListener(new ShaiBarRewardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), ShaiBarRewardDetailActivity.class);
                intent.putExtra("id", itemData.shaiBarDetailListItemBean.getThread_id());
                context.startActivity(intent);
            }
        });
        tvReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user gets the reward route. Otherwise an alert offers a login route
                // and a second button whose listener is empty.
                if (UserUtils.INSTANCE.isLogin()) {
                    try {
                        String threadTitle;
                        // With no title, a fixed label plus the thread id is sent unencoded. A
                        // real title is UTF-8 encoded.
                        if (TextUtils.isEmpty(itemData.shaiBarDetailListItemBean.getTitle())) {
                            threadTitle = "爆料id" + itemData.shaiBarDetailListItemBean.getThread_id();
                        } else {
                            threadTitle = URLEncoder.encode(itemData.shaiBarDetailListItemBean.getTitle(), "utf-8");
                        }
                        // The nickname is UTF-8 encoded as well. The callback reads map
                        // "code", and a missing key throws NullPointerException inside onBack.
                        Dispatcher.dispatch("native://reward/?act=index&appId=41300&user=" + URLEncoder.encode(itemData.shaiBarDetailListItemBean.getNickname(), "utf-8") + "&id=" + itemData.shaiBarDetailListItemBean.getThread_id() + "&title=" + threadTitle, getContext(), new Dispatcher.OnBackListener() {
                            @Override
                            public void onBack(HashMap<String, Object> map, Context context) {
                                // The code is compared as a string. Only "200" reloads the reward
                                // strip and shows the success toast, and any other value shows the
                                // failure toast.
                                String results = map.get("code").toString();
                                if ("200".equals(results)) {
                                    getRewardList(itemData.shaiBarDetailListItemBean.getThread_id());
                                    Toast.makeText(mContext, "赠送成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "赠送失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    DialogHelper.showAlert(context, "您还没有登录，请登录后继续", new DialogInterface.OnClickListener[]{
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Dispatcher.dispatch("native://login/?act=index", context);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }
                    });
                }
            }
        });
        // The reward strip shows only when the fragment's static REWARD_CONFIG equals 1, and each
        // such bind fetches the list again.
        if (ShaiBarNobbsMainFragment.REWARD_CONFIG == 1) {
            llRewards.setVisibility(View.VISIBLE);
            getRewardList(itemData.shaiBarDetailListItemBean.getThread_id());
        } else {
            llRewards.setVisibility(View.GONE);
        }
        // The admin reply block appears only when a reply bean exists and its content is
        // non-empty.
        if (itemData.shaiBarDetailListItemBean.getShaiBarAdminReplyBean() == null || TextUtils.isEmpty(itemData.shaiBarDetailListItemBean.getShaiBarAdminReplyBean().getContent())) {
            llAdminReply.setVisibility(View.GONE);
        } else {
            llAdminReply.setVisibility(View.VISIBLE);
            tvDealTime.setText(itemData.shaiBarDetailListItemBean.getShaiBarAdminReplyBean().getReply_at());
            tvDealContent.setText(itemData.shaiBarDetailListItemBean.getShaiBarAdminReplyBean().getContent());
        }
    }

    /**
     * Requests page 1 of up to 20 reward records for app id 41300 and this thread. The call runs
     * on the io scheduler, and results are delivered on the main thread into rewardPersonBeans.
     */
    private void getRewardList(String id) {
        if (rewardDisposable != null) rewardDisposable.dispose();
        RetrofitFactory.getRetrofitProxy(ShaiBarConstant.SHAIBAR_CREDIT_HOST, ShaiBarApi.class, false).getRewardList("41300", id, "1", "20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataResult<MetaData<RewardPersonBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next getRewardList call can dispose this subscription.
                        rewardDisposable = d;
                    }

                    @Override
                    public void onNext(DataResult<MetaData<RewardPersonBean>> rewardPersonBeanMetaData) {
                        // Null data leaves the list and the more arrow unchanged. Six or more
                        // items show the first six and the arrow, so 8 items give 6 shown with the
                        // arrow and 5 items give all 5 without it.
                        if (rewardPersonBeanMetaData.getData() != null) {
                            rewardPersonBeans.clear();
                            try {
                                if (rewardPersonBeanMetaData.getData().getItems().size() >= 6) {
                                    ivMore.setVisibility(View.VISIBLE);
                                    rewardPersonBeans.addAll(rewardPersonBeanMetaData.getData().getItems().subList(0, 6));
                                } else {
                                    ivMore.setVisibility(View.GONE);
                                    rewardPersonBeans.addAll(rewardPersonBeanMetaData.getData().getItems());
                                }
                                shaiBarRewardAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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
