/*
 * Binds one forum post to a feed row: the author header, the text with an optional pinned icon,
 * image, video or audio media, share, like and comment buttons, and up to three comment previews.
 * updateView reads the post from the bound ShaiBarHomeTypeBean, switches view visibility by post
 * type and attaches click listeners that capture that post. A like is skipped when the local
 * database already holds the post id; otherwise it is sent as a POST on an IO thread, and the
 * reply is handled on the main thread, recorded locally and broadcast. The pinned icon is an HTML
 * img tag whose src is a drawable resource id; getImageGetterInstance resolves it and sizes it
 * with getFontHeight.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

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
import com.synero.module.shaibar.bean.ImagesBean;
import com.synero.module.shaibar.bean.ShaiBarHomeTypeBean;
import com.synero.module.shaibar.bean.ShaiBarPostsDataBean;
import com.synero.module.shaibar.bean.ShaiBarThreadsDetailBean;
import com.synero.module.shaibar.database.ShaiBarDBUtil;
import com.synero.module.shaibar.http.ShaiBarApi;
import com.synero.module.shaibar.utils.MediaPlayUtil;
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

/**
 * Recycled row holder for the feed. Every bind runs updateView again, so any view it shows for one
 * post must be set back explicitly for the next one.
 */
public class ShaiBarbbsTop5ViewHolder extends EfficientViewHolder<ShaiBarHomeTypeBean> {

    /**
     * Usable row width in pixels, computed once: the screen width minus 20dp. For example, a
     * 1080px screen at density 3 gives 1080 - 60 = 1020. It is the base for sizing a single image.
     */
    private int imgWidth = 0;
    private ShaiBarCountTime timer;
    /**
     * Replaced on every bind. The like listener reads this field when it is clicked, so it uses
     * the instance from the most recent bind.
     */
    private ShaiBarDBUtil shaiBarDBUtil;

    public ShaiBarbbsTop5ViewHolder(View itemView) {
        super(itemView);
        // DensityUtil.dip2px turns the 20dp margin into pixels for this screen, so the width
        // matches the device.
        imgWidth = DensityUtil.getWidth(getContext()) - DensityUtil.dip2px(getContext(), 20);
    }

    @Override
    protected void updateView(final Context context, ShaiBarHomeTypeBean homeBean) {
        // Opened with the bind's context so that the like lookups below can query the local like
        // records.
        shaiBarDBUtil = new ShaiBarDBUtil(context);
        // Declared final because the anonymous click listeners and the network observer below read
        // it after this method has returned.
        final ShaiBarThreadsDetailBean baoLiaoBean = homeBean.getBaoliaoItem();

        LinearLayout llMain = (LinearLayout) findViewByIdEfficient(R.id.llMain);
        ImageView ivAvatar = (ImageView) findViewByIdEfficient(R.id.iv_avatar);
        TextView tvName = (TextView) findViewByIdEfficient(R.id.tv_name);
        TextView tvTime = (TextView) findViewByIdEfficient(R.id.tv_time);
        TextView tvHuati = (TextView) findViewByIdEfficient(R.id.tv_huati);
        TextView tvContent = (TextView) findViewByIdEfficient(R.id.tv_content);
        LinearLayout linearLayout = (LinearLayout) findViewByIdEfficient(R.id.ll_content_pic);
        final MyNewGridView gvPic = (MyNewGridView) findViewByIdEfficient(R.id.gv_pic);
        ImageView iv_big_pic = (ImageView) findViewByIdEfficient(R.id.iv_big_pic);
        LinearLayout llShare = (LinearLayout) findViewByIdEfficient(R.id.ll_share);
        LinearLayout llComment = (LinearLayout) findViewByIdEfficient(R.id.ll_comment);
        final LinearLayout llLike = (LinearLayout) findViewByIdEfficient(R.id.ll_like);
        LinearLayout llCommentDetail = (LinearLayout) findViewByIdEfficient(R.id.ll_comment_detail);
        TextView tvCommentNum = (TextView) findViewByIdEfficient(R.id.tv_comment_num);
        final ImageView ivLike = (ImageView) findViewByIdEfficient(R.id.iv_like);
        TextView tvLikeNum = (TextView) findViewByIdEfficient(R.id.tv_like_num);
        TextView tvComment1 = (TextView) findViewByIdEfficient(R.id.tv_comment_1);
        TextView tvComment2 = (TextView) findViewByIdEfficient(R.id.tv_comment_2);
        TextView tvComment3 = (TextView) findViewByIdEfficient(R.id.tv_comment_3);
        LinearLayout llAudio = (LinearLayout) findViewByIdEfficient(R.id.ll_Audio);
        SimpleDraweeView ivAudioPlayer = (SimpleDraweeView) findViewByIdEfficient(R.id.iv_AudioPlayer);
        TextView tvAudioLen = (TextView) findViewByIdEfficient(R.id.tv_audio_len);
        JZVideoPlayerStandard jzPlayer = (JZVideoPlayerStandard) findViewByIdEfficient(R.id.jz_player);
        final JZRadioPlayer audioPlayer = (JZRadioPlayer) findViewByIdEfficient(R.id.jz_audio);
        MediaPlayUtil.getInstance();

        // Loads the avatar as a circle, with a default avatar drawable as placeholder.
        ImageUtil.getInstance().displayImageCircle(context, ivAvatar, baoLiaoBean.getAvatar(), R.drawable.m_default_avatar);
        tvName.setText(baoLiaoBean.getAuthor());
        tvTime.setText(baoLiaoBean.getReleased_at());

        // The topic tag is hidden when empty, so a recycled row cannot keep the previous post's
        // tag.
        if (!TextUtils.isEmpty(baoLiaoBean.getTopic_tags())) {
            tvHuati.setVisibility(View.VISIBLE);
            tvHuati.setText(baoLiaoBean.getTopic_tags());
        }else{
            tvHuati.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(baoLiaoBean.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            // A pinned post (is_top "1") puts an img tag in front of the text. Its src is the
            // integer drawable id, which the ImageGetter parses back into a Drawable. The user
            // text goes through htmlText so that it is shown as literal text and not read as
            // markup.
            if("1".equals(baoLiaoBean.getIs_top())){
                tvContent.setText(Html.fromHtml("<img src='"+R.drawable.shaibar_icon_tag_top+"'/> "+htmlText(baoLiaoBean.getContent()),getImageGetterInstance(),null));
            }else{
                tvContent.setText(baoLiaoBean.getContent());
            }
        } else {
            tvContent.setVisibility(View.GONE);
            // Even with no text, a pinned post keeps the view visible to show the icon on its own.
            if("1".equals(baoLiaoBean.getIs_top())){
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(Html.fromHtml("<img src='"+R.drawable.shaibar_icon_tag_top+"'/> ",getImageGetterInstance(),null));
            }
        }
        if ("1".equals(baoLiaoBean.getType())) {    //图片
            linearLayout.setVisibility(View.VISIBLE);
            llAudio.setVisibility(View.GONE);
            jzPlayer.setVisibility(View.GONE);
            if (baoLiaoBean.getImage_data() != null && !baoLiaoBean.getImage_data().isEmpty()) {
                // A single image is sized by its shape. Height <= width (square included) gives a
                // 2/3-width box at 4:3, for example 1020 → 680x510. Otherwise it gives a
                // half-width box at 3:4, for example 510x680.
                if (baoLiaoBean.getImage_data().size() == 1) { //一张图
                    iv_big_pic.setVisibility(View.VISIBLE);
                    gvPic.setVisibility(View.GONE);
                    if(baoLiaoBean.getImage_data().get(0).getHeight() <= baoLiaoBean.getImage_data().get(0).getWidth()){
                        int imgW = imgWidth*2/3;
                        iv_big_pic.getLayoutParams().height = imgW*3/4;
                        iv_big_pic.getLayoutParams().width = imgW;
                    }else{
                        int imgW = imgWidth/2;
                        iv_big_pic.getLayoutParams().height = imgW*4/3;
                        iv_big_pic.getLayoutParams().width = imgW;
                    }
                    // The thumbnail is shown in the row; the full image is only used when the
                    // picture is clicked.
                    ImageUtil.getInstance().displayImage(context, iv_big_pic, baoLiaoBean.getImage_data().get(0).getImage_thumb(),R.drawable.m_default_square);
                    iv_big_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the full-size image in the in-app image viewer route. The URL
                            // is percent-encoded so that its own ? and & don't break the outer
                            // query string, and index 0 selects the first image.
                            String url = "native://imageViewer/?act=view&url=" + URLEncoder.encode(baoLiaoBean.getImage_data().get(0).getImage()) + "&index=0";
                            Dispatcher.dispatch(url, getContext());
                        }
                    });
                } else {
                    iv_big_pic.setVisibility(View.GONE);
                    gvPic.setVisibility(View.VISIBLE);
                    // Not focusable, so that the grid does not take focus away from the row and
                    // its clicks.
                    gvPic.setFocusable(false);
                    // With two or more images, ShaiBarMultiImageAdapter lays them out in the grid
                    // instead of the big picture.
                    gvPic.setAdapter(new ShaiBarMultiImageAdapter(context, baoLiaoBean.getImage_data()));
                    gvPic.setOnTouchBlankPositionListener(new MyNewGridView.OnTouchBlankPositionListener() {
                        @Override
                        public void onTouchBlank(MotionEvent event) {
                        }
                    });
                }
            } else {
                // A picture post with a null or empty image list hides the whole picture
                // container.
                linearLayout.setVisibility(View.GONE);
            }
        } else if ("2".equals(baoLiaoBean.getType())) {     //视频
            linearLayout.setVisibility(View.GONE);
            llAudio.setVisibility(View.GONE);
            jzPlayer.setVisibility(View.VISIBLE);
            // Stops any video that is playing before this recycled player is pointed at a new URL,
            // so only one video plays at a time.
            JZVideoPlayer.releaseAllVideos();
            jzPlayer.setUp(baoLiaoBean.getMedia(), JZVideoPlayerStandard.SCREEN_WINDOW_LIST, "");
            // The poster frame is loaded into the player's own thumbnail view, with a 16:9
            // default.
            ImageUtil.getInstance().displayImage(context, jzPlayer.thumbImageView, baoLiaoBean.getMedia_thumb(), R.drawable.m_default_16b7);
        } else if ("3".equals(baoLiaoBean.getType())) {     //音频
            linearLayout.setVisibility(View.GONE);
            llAudio.setVisibility(View.VISIBLE);
            jzPlayer.setVisibility(View.GONE);
            // The length is shown in seconds, with a trailing double quote used as the seconds
            // mark.
            tvAudioLen.setText(baoLiaoBean.getMedia_len() + "\"");
            audioPlayer.setUp(baoLiaoBean.getMedia(), JZVideoPlayer.SCREEN_WINDOW_LIST, "");
            // The duration passed in is in milliseconds plus 1050, for example media_len "12"
            // gives 12*1000 + 1050 = 13050. media_len must be a decimal integer string, because
            // Long.valueOf throws on anything else.
            audioPlayer.setImageView(context,(Long.valueOf(baoLiaoBean.getMedia_len())*1000L) + 1050,1000,tvAudioLen,baoLiaoBean.getMedia_len() + "\"","\"",null,false,ivAudioPlayer);
            llAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Normal or playback finished: start playing, otherwise stop
                        if (audioPlayer.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL || audioPlayer.currentState == JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                            // Before playing, any other player is stopped and the saved position
                            // for this URL is cleared, so the clip starts from the beginning.
                            // Clicking the player's start button then runs its normal start path.
                            // Any exception is printed and swallowed, so the row stays usable.
                            JZVideoPlayer.releaseAllVideos();
                            JZVideoPlayer.clearSavedProgress(context, baoLiaoBean.getMedia());
                            audioPlayer.startButton.performClick();
                        } else {
                            // Any state other than idle or finished (preparing, playing, paused
                            // and so on) is stopped by releasing the player.
                            audioPlayer.release();
                        }
                    }catch(IllegalStateException e){
                        e.printStackTrace();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share data uses the raw post text as its title. url and img fall back to
                // empty strings, and the first image's thumbnail is used when there is one.
                // Util.appendParams turns these into the query string of the share route.
                MyParams params = new MyParams();
                params.put("platform", "all");
                params.put("title", baoLiaoBean.getContent());
                params.put("ct", "");
                params.put("url", TextUtils.isEmpty(baoLiaoBean.getShare_link())?"":baoLiaoBean.getShare_link());
                if (baoLiaoBean.getImage_data() != null && baoLiaoBean.getImage_data().size() > 0) {
                    params.put("img", baoLiaoBean.getImage_data().get(0).getImage_thumb());
                } else {
                    params.put("img", "");
                }
                String url = "native://share/?act=share" + Util.appendParams(params);
                Dispatcher.dispatch(url, getContext(), new Dispatcher.OnBackListener() {
                    @Override
                    public void onBack(HashMap<String, Object> map, Context activity) {

                    }
                });
            }
        });


        // The counts are shown as received, with the Chinese labels for comment and like in front.
        tvCommentNum.setText("评论" + baoLiaoBean.getComments_ct());
        tvLikeNum.setText("赞" + baoLiaoBean.getLikes_ct());

        // The like icon reflects only whether this post id is recorded in the local database, not
        // the server's state.
        if(shaiBarDBUtil.findByThread_id(baoLiaoBean.getId())){//已存在点赞
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_bbs_icon_like));
        }else{
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_bbs_icon_like_un));
        }

        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An already liked post sends no request. The row is set unclickable while a
                // request is in flight, so repeated taps cannot send duplicate likes; each
                // callback that follows sets it clickable again.
                if(shaiBarDBUtil.findByThread_id(baoLiaoBean.getId())){ return ;}

                llLike.setClickable(false);
                FormBody.Builder formBuilder = new FormBody.Builder();
                RetrofitFactory.getRetrofitProxy(2,ShaiBarApi.class,true)
                        .postLike(baoLiaoBean.getId(),formBuilder.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DataResult>(){

                            @Override
                            public void onSubscribe(Disposable disposable){

                            }
                            @Override
                            public void onNext(DataResult dataResult) {
                                // Code 0 counts as success. The icon turns to liked, the id is
                                // recorded locally, and a broadcast carries the thread_id and
                                // likes_ct + 1 as a string, for example "41" → "42". This row's
                                // count label is not changed here. parseInt throws if likes_ct is
                                // not numeric.
                                if (dataResult.getCode() == 0) {
                                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.shaibar_bbs_icon_like));
                                    int likes = Integer.parseInt(baoLiaoBean.getLikes_ct()) + 1;
                                    shaiBarDBUtil.addListData(baoLiaoBean.getId());
                                    Intent intent = new Intent();
                                    intent.putExtra("thread_id", baoLiaoBean.getId());
                                    intent.putExtra("likes", String.valueOf(likes));
                                    intent.setAction("com.synero.datarefresh");
                                    context.sendBroadcast(intent);
                                } else {
                                    // Any non-zero code shows the server's message and records
                                    // nothing.
                                    Toast.makeText(context, dataResult.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                llLike.setClickable(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On a network or parse error the button is simply enabled again,
                                // with no message to the user.
                                llLike.setClickable(true);
                            }

                            @Override
                            public void onComplete() {
                                llLike.setClickable(true);
                            }
                        });
            }
        });

        llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback before leaving, so a video does not keep playing behind the
                // detail screen. The comment button also passes slide=true; the row click opens
                // the same screen without it.
                JZVideoPlayer.releaseAllVideos();
                Intent intent = new Intent(context, ShaiBarTieZiDetailActivity.class);
                intent.putExtra("id", baoLiaoBean.getId());
                intent.putExtra("slide", true);
                context.startActivity(intent);
            }
        });

        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JZVideoPlayer.releaseAllVideos();
                Intent intent = new Intent(context, ShaiBarTieZiDetailActivity.class);
                intent.putExtra("id", baoLiaoBean.getId());
                context.startActivity(intent);
            }
        });

        // Shows at most the first three comments and ignores any beyond that. A line reads "author
        // 回复 to_author : content" when to_author is set, and "author : content" otherwise. Names
        // are blue, the other text is grey, and every part is escaped with htmlText.
        if(baoLiaoBean.getComments()!=null && !baoLiaoBean.getComments().isEmpty()){
            if(baoLiaoBean.getComments().size()>=3){
                llCommentDetail.setVisibility(View.VISIBLE);
                tvComment1.setVisibility(View.VISIBLE);
                tvComment2.setVisibility(View.VISIBLE);
                tvComment3.setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(baoLiaoBean.getComments().get(0).getTo_author())){
                    tvComment1.setText(Html.fromHtml("<font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(0).getAuthor())+"</font><font color='#999999';font-size: 24px;> 回复 </font><font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(0).getTo_author())+"</font><font color='#999999';font-size: 24px;> : "+htmlText(baoLiaoBean.getComments().get(0).getContent())+"</font>"));
                }else{
                    tvComment1.setText(Html.fromHtml("<font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(0).getAuthor())+"</font><font color='#999999';font-size: 24px;> : "+htmlText(baoLiaoBean.getComments().get(0).getContent())+"</font>"));
                }

                if(!TextUtils.isEmpty(baoLiaoBean.getComments().get(1).getTo_author())){
                    tvComment2.setText(Html.fromHtml("<font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(1).getAuthor())+"</font><font color='#999999';font-size: 24px;> 回复 </font><font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(1).getTo_author())+"</font><font color='#999999';font-size: 24px;> : "+htmlText(baoLiaoBean.getComments().get(1).getContent())+"</font>"));

                }else{
                    tvComment2.setText(Html.fromHtml("<font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(1).getAuthor())+"</font><font color='#999999';font-size: 24px;> : "+htmlText(baoLiaoBean.getComments().get(1).getContent())+"</font>"));

                }

                if(!TextUtils.isEmpty(baoLiaoBean.getComments().get(2).getTo_author())){
                    tvComment3.setText(Html.fromHtml("<font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(2).getAuthor())+"</font><font color='#999999';font-size: 24px;> 回复 </font><font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(2).getTo_author())+"</font><font color='#999999';font-size: 24px;> : "+htmlText(baoLiaoBean.getComments().get(2).getContent())+"</font>"));

                }else{
                    tvComment3.setText(Html.fromHtml("<font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(2).getAuthor())+"</font><font color='#999999';font-size: 24px;> : "+htmlText(baoLiaoBean.getComments().get(2).getContent())+"</font>"));

                }
            }else if(baoLiaoBean.getComments().size()==2){
                llCommentDetail.setVisibility(View.VISIBLE);
                tvComment1.setVisibility(View.VISIBLE);
                tvComment2.setVisibility(View.VISIBLE);
                tvComment3.setVisibility(View.GONE);

                if(!TextUtils.isEmpty(baoLiaoBean.getComments().get(0).getTo_author())){
                    tvComment1.setText(Html.fromHtml("<font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(0).getAuthor())+"</font><font color='#999999';font-size: 24px;> 回复 </font><font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(0).getTo_author())+"</font><font color='#999999';font-size: 24px;> : "+htmlText(baoLiaoBean.getComments().get(0).getContent())+"</font>"));
                }else{
                    tvComment1.setText(Html.fromHtml("<font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(0).getAuthor())+"</font><font color='#999999';font-size: 24px;> : "+htmlText(baoLiaoBean.getComments().get(0).getContent())+"</font>"));
                }

                if(!TextUtils.isEmpty(baoLiaoBean.getComments().get(1).getTo_author())){
                    tvComment2.setText(Html.fromHtml("<font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(1).getAuthor())+"</font><font color='#999999';font-size: 24px;> 回复 </font><font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(1).getTo_author())+"</font><font color='#999999';font-size: 24px;> : "+htmlText(baoLiaoBean.getComments().get(1).getContent())+"</font>"));
                }else{
                    tvComment2.setText(Html.fromHtml("<font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(1).getAuthor())+"</font><font color='#999999';font-size: 24px;> : "+htmlText(baoLiaoBean.getComments().get(1).getContent())+"</font>"));
                }
            }else if(baoLiaoBean.getComments().size()==1){
                llCommentDetail.setVisibility(View.VISIBLE);
                tvComment1.setVisibility(View.VISIBLE);
                tvComment2.setVisibility(View.GONE);
                tvComment3.setVisibility(View.GONE);

                if(!TextUtils.isEmpty(baoLiaoBean.getComments().get(0).getTo_author())){
                    tvComment1.setText(Html.fromHtml("<font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(0).getAuthor())+"</font><font color='#999999';font-size: 24px;> 回复 </font><font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(0).getTo_author())+"</font><font color='#999999';font-size: 24px;> : "+htmlText(baoLiaoBean.getComments().get(0).getContent())+"</font>"));
                }else{
                    tvComment1.setText(Html.fromHtml("<font color='#0099ff';font-size: 24px;>"+htmlText(baoLiaoBean.getComments().get(0).getAuthor())+"</font><font color='#999999';font-size: 24px;> : "+htmlText(baoLiaoBean.getComments().get(0).getContent())+"</font>"));
                }
            }
        }else{
            // A null or empty comment list hides the whole preview block.
            llCommentDetail.setVisibility(View.GONE);
        }
    }

    /**
     * 加载HTML中的图片
     */
    private Html.ImageGetter getImageGetterInstance(){
        // Returns a new getter each time. The src string must be an integer resource id, as
        // written by updateView, because parseInt throws otherwise. The height is the line height
        // of 16sp text, and the width keeps the drawable's aspect ratio. For example, 60x30 at
        // h=40 gives w = 60*40/30 = 80. If the width works out to 0, the intrinsic width is used
        // instead.
        Html.ImageGetter getter = new Html.ImageGetter(){
            @Override
            public Drawable getDrawable(String resId) {
                Drawable drawable = getContext().getResources().getDrawable(Integer.parseInt(resId));
                int h = getFontHeight(16);
                int w = (int)((float)drawable.getIntrinsicWidth()*h/drawable.getIntrinsicHeight());
                drawable.setBounds( 0, 0,w == 0?drawable.getIntrinsicWidth() : w, h);
                return drawable;
            }
        };
        return getter;
    }

    /**
     * String.valueOf turns a null into the text "null", which is then shown. htmlEncode escapes <,
     * >, &, and quotes, so that the text is not read as HTML tags.
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Converts the size from sp to pixels with the screen's metrics, measures from the font's top
     * to its descent, rounds up, and subtracts 2dp. For example, 56.3px at density 3 gives 57 - 6
     * = 51.
     */
    private int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top)-DensityUtil.dip2px(getContext(),2);
    }
}
