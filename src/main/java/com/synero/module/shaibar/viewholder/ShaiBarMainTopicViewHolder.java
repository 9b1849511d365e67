package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.base.MyParams;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.util.Util;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.activity.ShaiBarTieZiDetailActivity;
import com.synero.module.shaibar.adapter.ShaiBarMultiImageAdapter;
import com.synero.module.shaibar.bean.ShaiBarItem;
import com.synero.module.shaibar.http.ShaiBarApi;
import com.synero.module.shaibar.utils.MediaPlayUtil;
import com.synero.module.shaibar.widget.GlideCircleTransform;
import com.synero.module.shaibar.widget.JZRadioPlayer;
import com.synero.module.shaibar.widget.MyNewGridView;
import com.synero.module.shaibar.widget.ShaiBarCountTime;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.FormBody;

public class ShaiBarMainTopicViewHolder extends EfficientViewHolder<ShaiBarItem> {
    private ShaiBarCountTime shaiBarCountTime;
    /**
     * Usable row width in pixels: screen width minus 20dp. On a 1080px screen at density 3 this is
     * 1080 - 60 = 1020, the base for the single-image sizes in updateView.
     */
    private int imgWidth;

    /**
     * Computes imgWidth once from the item view's context, so each later bind reuses the same
     * value.
     */
    public ShaiBarMainTopicViewHolder(View itemView) {
        super(itemView);
        imgWidth = DensityUtil.getWidth(getContext()) - DensityUtil.dip2px(getContext(), 20f);
    }

    /**
     * Runs on every bind. The steps share views, so their order matters. The isFromPerson branch
     * sets llRely first, and the reply-data block at the end sets llRely again, so the later block
     * decides whether it stays visible.
     */
    @Override
    protected void updateView(final Context context, final ShaiBarItem itemData) {
        LinearLayout llMain = (LinearLayout) findViewByIdEfficient(R.id.llMain);
        ImageView iv_picture = (ImageView) findViewByIdEfficient(R.id.iv_newsbigpic);
        LinearLayout ll_pic_multi = (LinearLayout) findViewByIdEfficient(R.id.middle_layout);
        ImageView v_dividerLine_1 = (ImageView) findViewByIdEfficient(R.id.v_dividerLine_1);
        LinearLayout llRely = (LinearLayout) findViewByIdEfficient(R.id.llRely);
        ImageView personla_pic_head = (ImageView) findViewByIdEfficient(R.id.personla_pic_head);
        LinearLayout llAudio = (LinearLayout) findViewByIdEfficient(R.id.llAudio);
        LinearLayout llShare = (LinearLayout) findViewByIdEfficient(R.id.llShare);
        LinearLayout llRelyNum = (LinearLayout) findViewByIdEfficient(R.id.llRelyNum);
        LinearLayout llLike = (LinearLayout) findViewByIdEfficient(R.id.llLike);
        TextView tvRadioLenght = (TextView) findViewByIdEfficient(R.id.tvRadioLength);
        TextView tvName = (TextView) findViewByIdEfficient(R.id.tvName);
        TextView tvTime = (TextView) findViewByIdEfficient(R.id.tvTime);
        TextView text_title_a = (TextView) findViewByIdEfficient(R.id.text_title_a);
        TextView text_title_b = (TextView) findViewByIdEfficient(R.id.text_title_b);
        RelativeLayout rlAudio = (RelativeLayout) findViewByIdEfficient(R.id.rlaudio);
        ImageView iv_newsthreepic_1 = (ImageView) findViewByIdEfficient(R.id.iv_newsthreepic_1);
        SimpleDraweeView ivBigImagePath = (SimpleDraweeView) findViewByIdEfficient(R.id.ivAudioPlayer);
        TextView tvReply = (TextView) findViewByIdEfficient(R.id.tvReply);
        TextView tvLike = (TextView) findViewByIdEfficient(R.id.tvLike);
        TextView tvAuthor1 = (TextView) findViewByIdEfficient(R.id.tvAuthor_1);
        TextView tvAuthor2 = (TextView) findViewByIdEfficient(R.id.tvAuthor_2);
        TextView tvAuthor3 = (TextView) findViewByIdEfficient(R.id.tvAuthor_3);
        final ImageView ivLike = (ImageView) findViewByIdEfficient(R.id.ivLike);
        TextView text_tag_b_left = (TextView) findViewByIdEfficient(R.id.text_tag_b_left);
        JZVideoPlayerStandard ivVideo = (JZVideoPlayerStandard) findViewByIdEfficient(R.id.player);
        MyNewGridView ivGridView = (MyNewGridView) findViewByIdEfficient(R.id.ivGridView);

        MediaPlayUtil.getInstance();

        final JZRadioPlayer jzaudio = (JZRadioPlayer) findViewByIdEfficient(R.id.jz_audio);

        // Items whose isFromPerson is "1" hide the reply area, image strip and divider and get no
        // row click listener. Any other value, including null, shows them and makes the whole row
        // open the detail page with the post's id.
        if ("1".equals(itemData.isFromPerson)){
            llRely.setVisibility(View.GONE);
            ll_pic_multi.setVisibility(View.GONE);
            v_dividerLine_1.setVisibility(View.GONE);
        }else {
            llRely.setVisibility(View.VISIBLE);
            ll_pic_multi.setVisibility(View.VISIBLE);
            v_dividerLine_1.setVisibility(View.VISIBLE);
            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShaiBarTieZiDetailActivity.class);
                    intent.putExtra("id", itemData.shaiBarListItemBean.getId());
                    context.startActivity(intent);
                }
            });
        }


        // Nickname, release time, reply count and like count are shown exactly as the bean holds
        // them, with no formatting.
        tvName.setText(itemData.shaiBarListItemBean.getNickname());
        tvTime.setText(itemData.shaiBarListItemBean.getReleased_at());

        // Empty or null content hides the body text, so the row keeps neither an empty line nor
        // the previous item's text.
        if (TextUtils.isEmpty(itemData.shaiBarListItemBean.getContent())) {
            text_title_b.setVisibility(View.GONE);
        } else {
            text_title_b.setVisibility(View.VISIBLE);
            text_title_b.setText(itemData.shaiBarListItemBean.getContent());
        }

        tvReply.setText(itemData.shaiBarListItemBean.getReplies());
        tvLike.setText(itemData.shaiBarListItemBean.getLike_ct());

        // The avatar is cropped to a circle by GlideCircleTransform; a failed load shows the
        // default avatar drawable instead.
        Glide.with(context).load(itemData.shaiBarListItemBean.getAvatar())
                .error(R.drawable.m_default_avatar)
                .transform(new GlideCircleTransform(context))
                .dontAnimate()
                .skipMemoryCache(false)
                .into(personla_pic_head);

        // Share builds a parameter map and hands it to the native share route. The image is the
        // first entry of image_data, or an empty string when that list is null or empty. The back
        // callback does nothing.
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyParams params = new MyParams();
                params.put("platform", "all");
                params.put("title", itemData.shaiBarListItemBean.getContent());
                params.put("ct", "");
                params.put("url", itemData.shaiBarListItemBean.getShare_link());
                if (itemData.shaiBarListItemBean.getImage_data() != null && itemData.shaiBarListItemBean.getImage_data().size() > 0) {
                    params.put("img", itemData.shaiBarListItemBean.getImage_data().get(0).getImage());
                } else {
                    params.put("img", "");
                }
                Dispatcher.dispatch("native://share/?act=share" + Util.appendParams(params), getContext(), new Dispatcher.OnBackListener() {
                    @Override
                    public void onBack(HashMap<String, Object> params, Context context) {

                    }
                });
            }
        });

        // Opens the same detail page as the row click, with slide=true added, when the reply count
        // is tapped.
        llRelyNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShaiBarTieZiDetailActivity.class);
                intent.putExtra("id", itemData.shaiBarListItemBean.getId());
                intent.putExtra("slide",true);
                context.startActivity(intent);
            }
        });

        // Like sends an empty form to postLike for this post id. The request runs on the io
        // scheduler and its result is handled on the main thread. Subscription, errors and
        // completion are ignored, so a failed request leaves the row unchanged.
        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FormBody.Builder builder = new FormBody.Builder();

                ShaiBarApi proxy = RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class, true);

                proxy.postLike(itemData.shaiBarListItemBean.getId(), builder.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DataResult>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(DataResult value) {
                                // Code 0 means success: the icon and text switch to the liked
                                // style and the shown count becomes like_ct plus one, so "12"
                                // shows "13". Only the views change; the bean's like_ct and
                                // is_liked keep their loaded values, so a later bind shows those
                                // again. Any other code shows the server message as a toast.
                                if (value.getCode() == 0) {
                                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_like_pressing));
                                    tvLike.setTextColor(getResources().getColor(R.color.colorLike));
                                    int likeCount = Integer.parseInt(itemData.shaiBarListItemBean.getLike_ct()) + 1;
                                    tvLike.setText(String.valueOf(likeCount));
                                } else {
                                    Toast.makeText(context, value.getMessage(), Toast.LENGTH_SHORT).show();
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
        // Empty or null topic_tags hides the tag line; otherwise the tags are shown as plain text.
        if (TextUtils.isEmpty(itemData.shaiBarListItemBean.getTopic_tags())) {
            text_title_a.setVisibility(View.GONE);
        } else {
            text_title_a.setVisibility(View.VISIBLE);
            text_title_a.setText(itemData.shaiBarListItemBean.getTopic_tags());
        }

        // The liked look comes only from is_liked equal to "1". Any other value, including null,
        // gets the plain icon and the gray count color.
        if ("1".equals(itemData.shaiBarListItemBean.getIs_liked())) {
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_like_pressing));
            tvLike.setTextColor(getResources().getColor(R.color.colorLike));
        } else {
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_like));
            tvLike.setTextColor(getResources().getColor(R.color.CommonGray));
        }
        // Type "1" is images, "2" video and "3" audio; each branch shows its own media view and
        // hides the others.
        if ("1".equals(itemData.shaiBarListItemBean.getType())) {
            // Exactly one entry in images uses the large ImageView; any other count uses the grid.
            // Sizes and URLs come from image_data, so image_data must hold at least one entry
            // whenever images holds exactly one.
            if (itemData.shaiBarListItemBean.getImages().size() == 1) {
                iv_picture.setVisibility(View.VISIBLE);
                ivGridView.setVisibility(View.GONE);
                // Landscape or square images get two-thirds of imgWidth at 4:3; portrait images
                // get half of it at 3:4. With imgWidth 1020, landscape is 680 wide by 510 high and
                // portrait is 510 wide by 680 high. Integer division truncates each step.
                if (itemData.shaiBarListItemBean.getImage_data().get(0).getHeight() <= itemData.shaiBarListItemBean.getImage_data().get(0).getWidth()) {
                    int width = imgWidth * 2 / 3;
                    iv_picture.getLayoutParams().height = width * 3 / 4;
                    iv_picture.getLayoutParams().width = width;
                } else {
                    int width = imgWidth / 2;
                    iv_picture.getLayoutParams().height = width * 4 / 3;
                    iv_picture.getLayoutParams().width = width;
                }
                // The row shows the thumbnail URL. A tap opens the full image URL instead,
                // URL-encoded and passed to the image viewer route at index 0.
                String imageUrl = itemData.shaiBarListItemBean.getImage_data().get(0).getImage_thumb();
                ImageUtil.getInstance().displayImage(context, iv_picture, imageUrl, R.drawable.m_default_3b1);
                iv_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = URLEncoder.encode(itemData.shaiBarListItemBean.getImage_data().get(0).getImage());
                        Dispatcher.dispatch("native://imageViewer/?act=view" + "&" + "url=" + url + "&" + "index=" + "0", getContext());
                    }
                });
            } else {
                iv_picture.setVisibility(View.GONE);
                ivGridView.setVisibility(View.VISIBLE);

                ivGridView.setFocusable(false);
                // A new adapter is built from image_data on every bind.
                ShaiBarMultiImageAdapter adapter = new ShaiBarMultiImageAdapter(context, itemData.shaiBarListItemBean.getImage_data());
                ivGridView.setAdapter(adapter);

                // Touches on grid space with no image open the detail page only on ACTION_UP, so
                // one tap starts one activity and down or move events do nothing.
                ivGridView.setOnTouchBlankPositionListener(new MyNewGridView.OnTouchBlankPositionListener() {
                    @Override
                    public void onTouchBlank(MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                Intent intent = new Intent(context, ShaiBarTieZiDetailActivity.class);
                                intent.putExtra("id", itemData.shaiBarListItemBean.getId());
                                context.startActivity(intent);
                                break;
                        }
                    }
                });
            }
            // Image posts hide both the audio and video views, since a reused holder may last have
            // shown one of them.
            llAudio.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);
        } else if ("2".equals(itemData.shaiBarListItemBean.getType())) {
            iv_picture.setVisibility(View.GONE);
            ivGridView.setVisibility(View.GONE);
            llAudio.setVisibility(View.GONE);
            ivVideo.setVisibility(View.VISIBLE);
            JZVideoPlayer.releaseAllVideos();
            ivVideo.setUp(itemData.shaiBarListItemBean.getVideos().get(0),
                    JZVideoPlayer.SCREEN_WINDOW_LIST, "");
            if (itemData.shaiBarListItemBean.getImages().size() > 0) {
                ImageUtil.getInstance().displayImage(context, ivVideo.thumbImageView,
                        itemData.shaiBarListItemBean.getImages().get(0),
                        R.drawable.m_default_3b1);
            }
        } else if ("3".equals(itemData.shaiBarListItemBean.getType())) {
            // Audio posts show the duration as media_len followed by a double quote, so "15" reads
            // 15". The audio player is set up with the first entry of videos.
            iv_picture.setVisibility(View.GONE);
            ivGridView.setVisibility(View.GONE);
            llAudio.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.GONE);
            tvRadioLenght.setText(itemData.shaiBarListItemBean.getMedia_len()+"\"");
            Object[] objects={""};
            jzaudio.setUp(itemData.shaiBarListItemBean.getVideos().get(0),JZVideoPlayer.SCREEN_WINDOW_LIST,objects);
            // media_len is parsed as a long and turned into milliseconds plus 1050. For "15" that
            // is 15 * 1000 + 1050 = 16050, passed along with 1000 and the duration text. A
            // non-numeric media_len throws NumberFormatException here.
            jzaudio.setImageView(context, Long.valueOf(itemData.shaiBarListItemBean.getMedia_len())*1000+1050, 1000, tvRadioLenght,itemData.shaiBarListItemBean.getMedia_len()+"\"", "\"", null, false, ivBigImagePath);

            rlAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Start playback when idle or finished, otherwise stop
                        if (jzaudio.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL || jzaudio.currentState == JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                            // Releasing every player first means only this clip plays. Clearing
                            // the saved progress for its URL makes it start from the beginning,
                            // and the click on the player's own start button then runs its normal
                            // start path. Any exception is printed and swallowed, so the tap does
                            // not crash the list.
                            JZVideoPlayer.releaseAllVideos();
                            JZVideoPlayer.clearSavedProgress(context, itemData.shaiBarListItemBean.getVideos().get(0));
                            jzaudio.startButton.performClick();
                        } else {
                            jzaudio.release();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // is_top equal to "1" shows the left tag; any other value hides it.
        if ("1".equals(itemData.shaiBarListItemBean.getIs_top())) {
            text_tag_b_left.setVisibility(View.VISIBLE);
        } else {
            text_tag_b_left.setVisibility(View.GONE);
        }
        // 跟帖数据
        if (itemData.shaiBarListItemBean.getPosts_data() != null) {
            if (itemData.shaiBarListItemBean.getPosts_data().size() >= 3) {
                llRely.setVisibility(View.VISIBLE);
                tvAuthor3.setVisibility(View.VISIBLE);
                tvAuthor2.setVisibility(View.VISIBLE);
                tvAuthor1.setVisibility(View.VISIBLE);
                //tvAuthor1
                if (!TextUtils.isEmpty(itemData.shaiBarListItemBean.getPosts_data().get(0).getTo_author())) {
                    tvAuthor1.setText(Html.fromHtml("<font color='#ACACAC';font-size: 28px;>" + itemData.shaiBarListItemBean.getPosts_data().get(0).getAuthor() +
                            "</font>" + "<font color='#555555';font-size: 28px;>" + " 回复 " + "</font>" + "<font color='#ACACAC';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(0).getTo_author() + " : " + "</font>" + "<font color='#1A1A1A';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(0).getContent() + "</font>"));
                } else {
                    tvAuthor1.setText(Html.fromHtml("<font color='#ACACAC';font-size: 28px;>" + itemData.shaiBarListItemBean.getPosts_data().get(0).getAuthor() +
                            "</font>" + "<font color='#ACACAC';font-size: 28px;>" + " : " + "</font>" + "<font color='#1A1A1A';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(0).getContent() + "</font>"));
                }
                //tvAuthor2
                if (!TextUtils.isEmpty(itemData.shaiBarListItemBean.getPosts_data().get(1).getTo_author())) {
                    tvAuthor2.setText(Html.fromHtml("<font color='#ACACAC';font-size: 28px;>" + itemData.shaiBarListItemBean.getPosts_data().get(1).getAuthor() +
                            "</font>" + "<font color='#555555';font-size: 28px;>" + " 回复 " + "</font>" + "<font color='#ACACAC';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(1).getTo_author() + " : " + "</font>" + "<font color='#1A1A1A';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(1).getContent() + "</font>"));
                } else {
                    tvAuthor2.setText(Html.fromHtml("<font color='#ACACAC';font-size: 28px;>" + itemData.shaiBarListItemBean.getPosts_data().get(1).getAuthor() +
                            "</font>" + "<font color='#ACACAC';font-size: 28px;>" + " : " + "</font>" + "<font color='#1A1A1A';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(1).getContent() + "</font>"));
                }
                //tvAuthor3
                if (!TextUtils.isEmpty(itemData.shaiBarListItemBean.getPosts_data().get(2).getTo_author())) {
                    tvAuthor3.setText(Html.fromHtml("<font color='#ACACAC';font-size: 28px;>" + itemData.shaiBarListItemBean.getPosts_data().get(2).getAuthor() +
                            "</font>" + "<font color='#555555';font-size: 28px;>" + " 回复 " + "</font>" + "<font color='#ACACAC';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(2).getTo_author() + " : " + "</font>" + "<font color='#1A1A1A';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(2).getContent() + "</font>"));
                } else {
                    tvAuthor3.setText(Html.fromHtml("<font color='#ACACAC';font-size: 28px;>" + itemData.shaiBarListItemBean.getPosts_data().get(2).getAuthor() +
                            "</font>" + "<font color='#ACACAC';font-size: 28px;>" + " : " + "</font>" + "<font color='#1A1A1A';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(2).getContent() + "</font>"));
                }
            } else if (itemData.shaiBarListItemBean.getPosts_data().size() == 2) {
                llRely.setVisibility(View.VISIBLE);
                tvAuthor1.setVisibility(View.VISIBLE);
                tvAuthor3.setVisibility(View.VISIBLE);
                tvAuthor2.setVisibility(View.GONE);
                //tvAuthor1
                if (!TextUtils.isEmpty(itemData.shaiBarListItemBean.getPosts_data().get(0).getTo_author())) {
                    tvAuthor1.setText(Html.fromHtml("<font color='#ACACAC';font-size: 28px;>" + itemData.shaiBarListItemBean.getPosts_data().get(0).getAuthor() +
                            "</font>" + "<font color='#555555';font-size: 28px;>" + " 回复 " + "</font>" + "<font color='#ACACAC';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(0).getTo_author() + " : " + "</font>" + "<font color='#1A1A1A';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(0).getContent() + "</font>"));
                } else {
                    tvAuthor1.setText(Html.fromHtml("<font color='#ACACAC';font-size: 28px;>" + itemData.shaiBarListItemBean.getPosts_data().get(0).getAuthor() +
                            "</font>" + "<font color='#ACACAC';font-size: 28px;>" + " : " + "</font>" + "<font color='#1A1A1A';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(0).getContent() + "</font>"));
                }
                //tvAuthor3
                if (!TextUtils.isEmpty(itemData.shaiBarListItemBean.getPosts_data().get(1).getTo_author())) {
                    tvAuthor3.setText(Html.fromHtml("<font color='#ACACAC';font-size: 28px;>" + itemData.shaiBarListItemBean.getPosts_data().get(1).getAuthor() +
                            "</font>" + "<font color='#555555';font-size: 28px;>" + " 回复 " + "</font>" + "<font color='#ACACAC';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(1).getTo_author() + " : " + "</font>" + "<font color='#1A1A1A';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(1).getContent() + "</font>"));
                } else {
                    tvAuthor3.setText(Html.fromHtml("<font color='#ACACAC';font-size: 28px;>" + itemData.shaiBarListItemBean.getPosts_data().get(1).getAuthor() +
                            "</font>" + "<font color='#ACACAC';font-size: 28px;>" + " : " + "</font>" + "<font color='#1A1A1A';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(1).getContent() + "</font>"));
                }
            } else if (itemData.shaiBarListItemBean.getPosts_data().size() == 1) {
                llRely.setVisibility(View.VISIBLE);
                tvAuthor3.setVisibility(View.VISIBLE);
                tvAuthor2.setVisibility(View.GONE);
                tvAuthor1.setVisibility(View.GONE);
                //tvAuthor3
                if (!TextUtils.isEmpty(itemData.shaiBarListItemBean.getPosts_data().get(0).getTo_author())) {
                    tvAuthor3.setText(Html.fromHtml("<font color='#ACACAC';font-size: 28px;>" + itemData.shaiBarListItemBean.getPosts_data().get(0).getAuthor() +
                            "</font>" + "<font color='#555555';font-size: 28px;>" + " 回复 " + "</font>" + "<font color='#ACACAC';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(0).getTo_author() + " : " + "</font>" + "<font color='#1A1A1A';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(0).getContent() + "</font>"));
                } else {
                    tvAuthor3.setText(Html.fromHtml("<font color='#ACACAC';font-size: 28px;>" + itemData.shaiBarListItemBean.getPosts_data().get(0).getAuthor() +
                            "</font>" + "<font color='#ACACAC';font-size: 28px;>" + " : " + "</font>" + "<font color='#1A1A1A';font-size: 28px;>" +
                            itemData.shaiBarListItemBean.getPosts_data().get(0).getContent() + "</font>"));
                }
            } else {
                llRely.setVisibility(View.GONE);
                tvAuthor3.setVisibility(View.GONE);
                tvAuthor2.setVisibility(View.GONE);
                tvAuthor1.setVisibility(View.GONE);
            }
        } else {
            llRely.setVisibility(View.GONE);
            tvAuthor3.setVisibility(View.GONE);
            tvAuthor2.setVisibility(View.GONE);
            tvAuthor1.setVisibility(View.GONE);
        }
    }
}
