/*
 * Binds a CardInfoBean to a card with the image on top, an HTML title and a badge in the top-right
 * corner. updateView loads the first image, or a packaged default, through Fresco URIs and shows
 * or hides the title. It then calls setTagLocation to fill and colour the badge. The badge slot is
 * fixed rather than read from config, and setTagLocation itself switches it between visible and
 * gone depending on whether the card has a tag.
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
import com.synero.module.information.R;
import com.synero.module.information.model.CardInfoBean;
import com.synero.module.library.util.DensityUtil;

/**
 * @描述: 图片上面
 */
public class IFCardShowStyle2SZhuanLan16b9ItemViewHolder extends EfficientViewHolder<CardInfoBean> {


    public IFCardShowStyle2SZhuanLan16b9ItemViewHolder(View view) {
        super(view);
    }


    @Override
    protected void updateView(Context context, CardInfoBean cardInfoBean) {
        //列表效果 style2_s
        TextView tv_title = (TextView) findViewByIdEfficient(R.id.tv_title);
        TextView tvTagRight = (TextView) findViewByIdEfficient(R.id.tv_tag_right);

        SimpleDraweeView iv_1 = (SimpleDraweeView) findViewByIdEfficient(R.id.iv_1);

        if(cardInfoBean.images!=null && cardInfoBean.images.length>0 ){
            // The first image string is parsed into a Uri and set on the drawee view directly.
            iv_1.setImageURI(Uri.parse(cardInfoBean.images[0]));
        }else{
            String url = "res://" + context.getPackageName() + "/" + R.drawable.m_default_4b3;
            iv_1.setImageURI(Uri.parse(url));
        }

        //======title
        if (!TextUtils.isEmpty(cardInfoBean.title)) {
            //显示标题
            tv_title.setText(Html.fromHtml(cardInfoBean.title));
            // The title is interpreted as HTML. Both branches set visibility so a recycled card
            // does not keep the previous title's state.
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }

        //======tag
        setTagLocation(cardInfoBean.tag, cardInfoBean.tag_color, tvTagRight);
    }


    /**
     * 右上角TAG 文字及颜色
     */
    private void setTagLocation(String tag, String tagColor,  TextView rightTagView) {
        // Always the top-right slot. Unlike the config-driven layouts, this method both shows and
        // hides the slot itself.
        TextView tagView = rightTagView;
        //xx xx显示标签文字。#FFFFFF显示标签颜色
        if (!TextUtils.isEmpty(tag)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(tag);
            // Only "#" plus six characters selects the custom colours. Null, empty or any other
            // length falls back to the two default colour resources.
            if(TextUtils.isEmpty(tagColor) || !tagColor.startsWith("#") || tagColor.length() != 7){
                //默认颜色
                tagView.setTextColor(getContext().getResources().getColor(R.color.StandardRed));
                tagView.setBackgroundColor(getContext().getResources().getColor(R.color.StandardRedPressed));
            }else{
                //接口动态值，背景色为文字色加透明度33
                StringBuilder temp = new StringBuilder(tagColor);
                // "33" goes in after "#" as the alpha byte. For example, "#1E90FF" becomes
                // "#331E90FF", a background in the text colour at about 20% opacity.
                temp.insert(1, "33");
                String tagBg = temp.toString();
                tagView.setTextColor(Color.parseColor(tagColor));
                tagView.setBackgroundColor(Color.parseColor(tagBg));
            }
        } else {
            // With no tag, the badge is hidden, so a recycled card does not show a stale tag.
            tagView.setVisibility(View.GONE);
        }
    }



    /**
     * 用于Html.fromHtml图片显示
     */
    private Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter;
        imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int drawableId = Integer.parseInt(source);
                Drawable drawable = getContext().getResources().getDrawable(drawableId);
                int fontHeight = getFontHeight(16); // 取文字font高度
                int temp = (int) (drawable.getIntrinsicWidth() * (float) fontHeight / (float) drawable.getIntrinsicHeight());//等比缩放
                drawable.setBounds(0, 0, temp == 0 ? drawable.getIntrinsicWidth() : temp, fontHeight);
                return drawable;
            }
        };
        return imgGetter;
    }

    /**
     * 根据sp获取字体高度
     */
    private int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) - DensityUtil.dip2px(getContext(), 2);
    }

}
