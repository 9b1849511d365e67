/*
 * Binds one feed item to a video card: updateView gives the item's play_url to JZVideoAdUtils for
 * the player, loads the first image as its thumbnail, and fills or hides the title, two footer
 * texts and a tag. For gift items the HTML title gets an img tag carrying the gift icon's resource
 * id, which getImageGetterInstance turns back into a drawable sized by getFontHeight.
 * setTagLocation runs last and picks the left or right tag label from configuration.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.ad.utils.JZVideoAdUtils;
import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.information.R;
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;

/**
 * 功能：视频
 */

public class IFShowStyle2SPlayerViewHolder extends EfficientViewHolder<NewsAndCardBean> {

    public IFShowStyle2SPlayerViewHolder(View view) {
        super(view);
    }


    /**
     * Every branch sets visibility explicitly, so a reused card does not keep the previous item's
     * title, footer or tag state.
     */
    @Override
    protected void updateView(Context context, NewsAndCardBean NewsAndCard) {


        TextView tv_title = findViewByIdEfficient(R.id.tv_title);
        TextView tv_tag_left = findViewByIdEfficient(R.id.tv_tag_left);
        TextView tv_left = findViewByIdEfficient(R.id.tv_left);
        TextView tv_right = findViewByIdEfficient(R.id.tv_right);
        TextView tv_tag_right = findViewByIdEfficient(R.id.tv_tag_right);

        JZVideoPlayerStandard jzVideoPlayerStandard = findViewByIdEfficient(R.id.player);

        JZVideoAdUtils.getInstance().setJzVideoPlayerStandard(context,jzVideoPlayerStandard, NewsAndCard.newsBean.play_url ,1 ,"","");



        // Only images[0] is used; an empty entry becomes "" and a missing or empty array becomes
        // null, with m_default_16b7 passed as the placeholder either way.
        if(NewsAndCard.newsBean.images != null && NewsAndCard.newsBean.images.length > 0){
            ImageUtil.getInstance().displayImage(getContext(),jzVideoPlayerStandard.thumbImageView,TextUtils.isEmpty(NewsAndCard.newsBean.images[0] ) ? "":NewsAndCard.newsBean.images[0] ,R.drawable.m_default_16b7);
        }else{
            ImageUtil.getInstance().displayImage(getContext(),jzVideoPlayerStandard.thumbImageView,null,R.drawable.m_default_16b7);
        }

        // The icon's id is written as a decimal string into src, and the getter parses it back, so
        // both sides must keep that form.
        if(!TextUtils.isEmpty(NewsAndCard.newsBean.title) && NewsAndCard.newsBean.is_gift ==1){
            tv_title.setText(Html.fromHtml(NewsAndCard.newsBean.title +" <img src='"+ R.drawable.if_icon_gift+"'/>",getImageGetterInstance(),null));
            tv_title.setVisibility(View.VISIBLE);
        }else if(!TextUtils.isEmpty(NewsAndCard.newsBean.title)){
            // Plain titles are still parsed as HTML, but with no getter for images.
            tv_title.setText(Html.fromHtml(NewsAndCard.newsBean.title));
            tv_title.setVisibility(View.VISIBLE);
        }else {
            tv_title.setVisibility(View.GONE);
        }

        // Footers are HTML as well; a null or empty value hides its view.
        if(!TextUtils.isEmpty(NewsAndCard.newsBean.foot_left)){
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(Html.fromHtml(NewsAndCard.newsBean.foot_left));
        }else {
            tv_left.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(NewsAndCard.newsBean.foot_right)){
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(Html.fromHtml(NewsAndCard.newsBean.foot_right));
        }else {
            tv_right.setVisibility(View.GONE);
        }
        setTagLocation(NewsAndCard.newsBean.tag ,NewsAndCard.newsBean.tag_color,tv_tag_left ,tv_tag_right);
    }


    /**
     * Config value "1" or empty shows the right label, "2" the left, and anything else hides both;
     * textView is reassigned to the chosen label so the code after the switch writes only to it,
     * even when it is hidden.
     */
    private void setTagLocation(String tag,String color,TextView textView,TextView rightTextView){
        String location =  ConfigDataUtil.getCardTagLocation();
        if (TextUtils.isEmpty(location)) {
            location = "1";
        }
        switch (location){
            case "1":
                textView.setVisibility(View.GONE);
                rightTextView.setVisibility(View.VISIBLE);
                textView = rightTextView;
                break;
            case "2":
                textView.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.GONE);
                break;
            default:
                textView.setVisibility(View.GONE);
                rightTextView.setVisibility(View.GONE);
                textView = rightTextView;
                break;
        }

        // An empty tag hides the chosen label, overriding the switch.
        if(!TextUtils.isEmpty(tag)) {
            textView.setText(tag);
            if(!TextUtils.isEmpty(color) && color.startsWith("#") && color.length() ==7){
                StringBuilder builder = new StringBuilder(color);
                // Inserting 33 after # makes #33RRGGBB, which parseColor reads as alpha 0x33 (51
                // of 255, about 20%); e.g. #FF0000 gives solid red text on a faint red background.
                // Other forms fall back to the StandardRed colours.
                builder.insert(1,"33");
                String backgroundColor = builder.toString();
                textView.setTextColor(Color.parseColor(color));
                textView.setBackgroundColor(Color.parseColor(backgroundColor));
            }else{
                textView.setTextColor(getContext().getResources().getColor(R.color.StandardRed));
                textView.setBackgroundColor(getContext().getResources().getColor(R.color.StandardRedPressed));
            }
        }else{
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据Url中的id获得对应的资源图片
     */
    private Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // The source must be a decimal resource id like the one built in updateView. Any
                // other string yields no drawable.
                int id;
                try {
                    id = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    return null;
                }
                Drawable drawable = getContext().getResources().getDrawable(id);

                // Height follows a 16sp line and width keeps the aspect ratio: a 60x40 drawable at
                // height 30 gets width 60*30/40 = 45; a width that truncates to 0 falls back to
                // the intrinsic width.
                int drawableHeight = getFontHeight(16);
                int imgWidth = (int)((float) drawable.getIntrinsicWidth() * drawableHeight / drawable.getIntrinsicHeight());
                if (imgWidth == 0) {
                    imgWidth = drawable.getIntrinsicWidth();
                }
                drawable.setBounds(0, 0, imgWidth, drawableHeight);
                return drawable;
            }
        };
        return imgGetter;
    }

    /**
     * Converts fontSize from sp to pixels, then returns the rounded-up span from the font's top to
     * its descent minus DensityUtil.dip2px(context, 2).
     */
    private int getFontHeight(float fontSize)
    {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, fontSize, getContext().getResources()
                        .getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top)- DensityUtil.dip2px(getContext(),2);
    }
}
