/*
 * Binds one feed item to a single-image card: updateView loads the first image into iv_1, then
 * fills or hides the title, two footer texts and a tag. For gift items the HTML title gets an img
 * tag carrying the gift icon's resource id, and getImageGetterInstance resolves that id to a
 * drawable scaled to the height getFontHeight gives. setTagLocation runs last and chooses the left
 * or right tag label from configuration.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.information.R;
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;

/**
 * 功能：一图
 */

public class IFShowStyle2SSoftAdViewHolder extends EfficientViewHolder<NewsAndCardBean> {

    public IFShowStyle2SSoftAdViewHolder(View view) {
        super(view);
    }


    /**
     * Visibility is set on every path so a reused card does not keep the previous item's state.
     */
    @Override
    protected void updateView(Context context, NewsAndCardBean NewsAndCard) {


        TextView tv_title = findViewByIdEfficient(R.id.tv_title);
        TextView tv_tag_left = findViewByIdEfficient(R.id.tv_tag_left);
        TextView tv_left = findViewByIdEfficient(R.id.tv_left);
        TextView tv_right = findViewByIdEfficient(R.id.tv_right);
        TextView tv_tag_right = findViewByIdEfficient(R.id.tv_tag_right);
        SimpleDraweeView iv1 = findViewByIdEfficient(R.id.iv_1);

        // The first image goes to ImageUtil as is, with m_default_3b1 as placeholder; with no
        // images the placeholder resource is set directly.
        if (NewsAndCard.newsBean.images != null && NewsAndCard.newsBean.images.length > 0) {
            ImageUtil.getInstance().displayImage(getContext(), iv1, NewsAndCard.newsBean.images[0], R.drawable.m_default_3b1);
        } else {
            iv1.setImageResource(R.drawable.m_default_3b1);
        }

        if(!TextUtils.isEmpty(NewsAndCard.newsBean.title) && NewsAndCard.newsBean.is_gift ==1
                ){
            // src holds the gift icon id as decimal text; the getter below parses it back to the
            // same int.
            tv_title.setText(Html.fromHtml(NewsAndCard.newsBean.title +" <img src='"+ R.drawable.if_icon_gift+"'/>",getImageGetterInstance(),null));
            tv_title.setVisibility(View.VISIBLE);
        }else if(!TextUtils.isEmpty(NewsAndCard.newsBean.title)){
            // Non-gift titles are still rendered as HTML, without an image getter.
            tv_title.setText(Html.fromHtml(NewsAndCard.newsBean.title));
            tv_title.setVisibility(View.VISIBLE);
        }else {
            tv_title.setVisibility(View.GONE);
        }

        // An empty or null footer hides its view; otherwise its HTML is rendered.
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
     * Location "1", or an empty config value, uses the right label, "2" the left, and other values
     * hide both. textView is reassigned to the chosen label, so after the switch only that one is
     * written, even if it is hidden.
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

        // Without a tag the chosen label is hidden.
        if(!TextUtils.isEmpty(tag)) {
            textView.setText(tag);
            // A #RRGGBB colour is used as text colour and, with 33 inserted after #, as
            // background: #00AA00 becomes #3300AA00, the same green at alpha 0x33 (about 20%). Any
            // other form uses the StandardRed resources.
            if(!TextUtils.isEmpty(color) && color.startsWith("#") && color.length() ==7){
                StringBuilder builder = new StringBuilder(color);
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
                // The src attribute must be a numeric resource id. Any other value yields no
                // drawable.
                int id;
                try {
                    id = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    return null;
                }
                Drawable drawable = getContext().getResources().getDrawable(id);

                // Width keeps the drawable's aspect ratio at the 16sp-based height, e.g. 40x20 at
                // height 30 gives 40*30/20 = 60; a width truncated to 0 falls back to the
                // intrinsic width.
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
     * Turns fontSize sp into pixels for this display and returns ceil(descent - top) of that font
     * minus DensityUtil.dip2px(context, 2).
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
