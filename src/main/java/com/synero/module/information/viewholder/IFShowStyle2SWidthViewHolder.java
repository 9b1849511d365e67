/*
 * Binds one feed item to a wide single-image card: updateView sets iv_1 from a URI, then fills or
 * hides the title, two footer texts and a tag. Gift titles get an img tag holding the gift icon's
 * resource id; getImageGetterInstance accepts only that id and sizes the icon with getFontHeight.
 * setTagLocation runs last and picks the left or right tag label from configuration.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

/**
 * 功能：一图 宽幅
 */

public class IFShowStyle2SWidthViewHolder extends EfficientViewHolder<NewsAndCardBean> {

    public IFShowStyle2SWidthViewHolder(View view) {
        super(view);
    }


    /**
     * Each view's visibility is set on every path so a reused card does not carry over the last
     * item's state.
     */
    @Override
    protected void updateView(Context context, NewsAndCardBean NewsAndCard) {


        TextView tv_title = findViewByIdEfficient(R.id.tv_title);
        TextView tv_tag_left = findViewByIdEfficient(R.id.tv_tag_left);
        TextView tv_left = findViewByIdEfficient(R.id.tv_left);
        TextView tv_right = findViewByIdEfficient(R.id.tv_right);
        TextView tv_tag_right = findViewByIdEfficient(R.id.tv_tag_right);
        SimpleDraweeView iv1 = findViewByIdEfficient(R.id.iv_1);

        if (NewsAndCard.newsBean.images != null && NewsAndCard.newsBean.images.length > 0) {
            iv1.setImageURI(Uri.parse(NewsAndCard.newsBean.images[0]));
        } else {
            iv1.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.m_default_4b3));
        }

        if(!TextUtils.isEmpty(NewsAndCard.newsBean.title) && NewsAndCard.newsBean.is_gift ==1
                ){
            // The id goes into src as decimal text, which is the exact string the getter compares
            // against.
            tv_title.setText(Html.fromHtml(NewsAndCard.newsBean.title +" <img src='"+ R.drawable.if_icon_gift+"'/>",getImageGetterInstance(),null));
            tv_title.setVisibility(View.VISIBLE);
        }else if(!TextUtils.isEmpty(NewsAndCard.newsBean.title)){
            // Titles without the gift flag are parsed as HTML with no image getter.
            tv_title.setText(Html.fromHtml(NewsAndCard.newsBean.title));
            tv_title.setVisibility(View.VISIBLE);
        }else {
            tv_title.setVisibility(View.GONE);
        }

        // A null or empty footer hides its view; otherwise its HTML is shown.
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
     * Config "1" or empty shows the right label, "2" the left, and any other value hides both.
     * Reassigning textView to the chosen label makes the code after the switch write only there,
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

        // An empty tag hides the chosen label again.
        if(!TextUtils.isEmpty(tag)) {
            textView.setText(tag);
            if(!TextUtils.isEmpty(color) && color.startsWith("#") && color.length() ==7){
                StringBuilder builder = new StringBuilder(color);
                // For #RRGGBB input, inserting 33 after # gives #33RRGGBB, alpha 0x33 (51/255):
                // #0000FF yields blue text on a roughly 20% blue background. Other inputs use the
                // StandardRed colours.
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
                // This expects the decimal id of the gift icon written into the img tag. Any other
                // source yields no drawable.
                if (!String.valueOf(R.drawable.if_icon_gift).equals(source)) {
                    return null;
                }
                // After the equality check this parse cannot fail.
                int id = Integer.parseInt(source);
                Drawable drawable = getContext().getResources().getDrawable(id);

                int drawableHeight = getFontHeight(16);
                // The width scales by height over intrinsic height, e.g. 30x30 at height 24 gives
                // 24; a 0 result falls back to the intrinsic width.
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
     * Returns the rounded-up top-to-descent height of a fontSize-sp font on this display, minus
     * DensityUtil.dip2px(context, 2).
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
