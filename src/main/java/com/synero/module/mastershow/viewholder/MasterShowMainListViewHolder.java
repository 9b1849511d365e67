/*
 * Binds one room to a list row: it sets the counters, the status label and colours by room state,
 * loads the cover and the round avatar, and wires two click handlers. The row click opens the live
 * screen for state 1 with show style "1" or "2", and the review screen for state 2. In the review
 * case it passes the playsetting value stamped on the room by the list fragment.
 */
package com.synero.module.mastershow.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.base.MyParams;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.util.Util;
import com.synero.module.mastershow.R;
import com.synero.module.mastershow.activity.MasterShowLiveActivity;
import com.synero.module.mastershow.activity.MasterShowReviewActivity;
import com.synero.module.mastershow.bean.RoomBean;
import com.synero.module.mastershow.widget.MasterShowGlideCircleTransform;

import java.util.HashMap;

/**
 * Description :主播秀主列表项
 */

public class MasterShowMainListViewHolder extends EfficientViewHolder<RoomBean> {

    public MasterShowMainListViewHolder(View itemView) {
        super(itemView);
    }


    /**
     * Views are looked up on every bind, and listeners are set again each time, so a recycled row
     * always reacts to its current itemData.
     */
    @Override
    protected void updateView(final Context context, final RoomBean itemData) {
        TextView tvPlay = (TextView) findViewByIdEfficient(R.id.tvPlay);
        TextView tvLength = (TextView) findViewByIdEfficient(R.id.tvLength);
        TextView tvTitle = (TextView) findViewByIdEfficient(R.id.tvTitle);
        TextView tvReply = (TextView) findViewByIdEfficient(R.id.tvReply);
        TextView tvLike = (TextView) findViewByIdEfficient(R.id.tvLike);
        ImageView ivShare = (ImageView) findViewByIdEfficient(R.id.ivShare);
        ImageView ivBackground = (ImageView) findViewByIdEfficient(R.id.ivBackground);
        ImageView ivHead = (ImageView) findViewByIdEfficient(R.id.ivHead);
        TextView tvName = (TextView) findViewByIdEfficient(R.id.tvName);
        TextView tvTime = (TextView) findViewByIdEfficient(R.id.tvTime);
        TextView tvStatus = (TextView) findViewByIdEfficient(R.id.tvStatus);
        final LinearLayout layout = (LinearLayout)findViewByIdEfficient(R.id.llMain);
        // The counter lines are the same in every branch; the branches differ only in the label,
        // text colour and background of tvStatus: 1 live, 2 review, 0 preview, 3 closed.
        if (itemData.getState()==1){
            tvPlay.setText(itemData.getViews()+"");
            tvLike.setText(itemData.getUps()+"");
            tvReply.setText(itemData.getComments());
            tvStatus.setText("直播");
            tvStatus.setTextColor(getResources().getColor(R.color.liveRedTextColoe));
            tvStatus.setBackgroundResource(R.drawable.mastershow_textview_shape);
        }else if (itemData.getState()==2){
            tvPlay.setText(itemData.getViews()+"");
            tvLike.setText(itemData.getUps()+"");
            tvReply.setText(itemData.getComments());
            tvStatus.setText("回看");
            tvStatus.setTextColor(getResources().getColor(R.color.SpecialBlue));
            tvStatus.setBackgroundResource(R.drawable.mastershow_textview_blue_shape);
        }else if (itemData.getState()==0){
            tvStatus.setText("预告");
            tvPlay.setText(itemData.getViews()+"");
            tvLike.setText(itemData.getUps()+"");
            tvReply.setText(itemData.getComments());
            tvStatus.setTextColor(getResources().getColor(R.color.StandardGray_ac));
            tvStatus.setBackgroundResource(R.drawable.mastershow_textview_gray_shape);
        }else if (itemData.getState()==3){
            tvStatus.setText("已关闭");
            tvPlay.setText(itemData.getViews()+"");
            tvLike.setText(itemData.getUps()+"");
            tvReply.setText(itemData.getComments());
            tvStatus.setTextColor(getResources().getColor(R.color.White));
            tvStatus.setBackgroundResource(R.drawable.mastershow_textview_gray_shape);
        }

        // The cover uses a default drawable as placeholder while loading.
        ImageUtil.getInstance().displayImage(context, ivBackground, itemData.getCover(),R.drawable.m_default_16b7);


        // The avatar is drawn round by MasterShowGlideCircleTransform, and mastershow_signup is
        // shown if loading fails.
        Glide.with(context)
                .load(itemData.getAnchor_avatar())
                .error(R.drawable.mastershow_signup)
                .transform(new MasterShowGlideCircleTransform(context))
                .dontAnimate()
                .skipMemoryCache(false)
                .into(ivHead);


        tvName.setText(itemData.getAnchor_name());
        tvTime.setText(itemData.getBegin_at());
        tvTitle.setText(itemData.getName());


        // Share is dispatched with platform "all" and empty title, text, url and image, and the
        // callback does nothing with the result.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyParams myParams = new MyParams();
                myParams.put("platform", "all");
                myParams.put("title", "");
                myParams.put("ct", "");
                myParams.put("url", "");
                myParams.put("img", "");

                Dispatcher.dispatch("native://share/?act=share" + Util.appendParams(myParams), getContext(), new Dispatcher.OnBackListener() {
                    @Override
                    public void onBack(HashMap<String, Object> map, Context context) {

                    }
                });
            }
        });
        // Rooms in states 0 and 3, and state-1 rooms whose show style is neither "1" nor "2", do
        // nothing on click.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemData.getState()==1) {
                    // Both show styles start the same live activity with the same extras.
                    if ("2".equals(itemData.getShow_style())) {
                        Intent intent = new Intent(context, MasterShowLiveActivity.class);
                        intent.putExtra("roomId", itemData.getId());
                        intent.putExtra("status", itemData.getState());
                        intent.putExtra("direction", itemData.getDirection());
                        context.startActivity(intent);
                    } else if ("1".equals(itemData.getShow_style())) {
                        Intent intent = new Intent(context, MasterShowLiveActivity.class);
                        intent.putExtra("roomId", itemData.getId());
                        intent.putExtra("status", itemData.getState());
                        intent.putExtra("direction", itemData.getDirection());
                        context.startActivity(intent);
                    }
                }else if (itemData.getState()==2){
                    // Only the review screen gets playsetting; the list fragment sets it for
                    // state-2 rooms before they are shown.
                    Intent intent = new Intent(context, MasterShowReviewActivity.class);
                    intent.putExtra("roomId", itemData.getId());
                    intent.putExtra("status", itemData.getState());
                    intent.putExtra("playsetting",itemData.getPlaysetting());
                    intent.putExtra("direction", itemData.getDirection());
                    context.startActivity(intent);
                }
            }
        });
    }
}
