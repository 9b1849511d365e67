/*
 * Binds a CardInfoBean to a row with one image beside text: the first image, an HTML title with an
 * optional gift icon, two footers and a tag badge. Images are set as URIs on a SimpleDraweeView. A
 * missing image list is replaced by a URI pointing at a packaged drawable. After filling the text
 * views, updateView hands the tag to setTagLocation, which chooses the badge slot from the
 * app-wide config. The gift icon's resource id travels inside an <img> src and is parsed back by
 * the ImageGetter, which sizes it with getFontHeight.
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
import com.synero.module.information.model.CardInfoBean;
import com.synero.module.library.util.DensityUtil;

/**
 * @描述: 图片左边，文字右边
 */
public class IFCardShowStyle2SWidthViewHolder extends EfficientViewHolder<CardInfoBean> {


    public IFCardShowStyle2SWidthViewHolder(View view) {
        super(view);
    }


    /**
     * Both branches of each block set visibility, so recycled rows reflect only the current card.
     */
    @Override
    protected void updateView(Context context, CardInfoBean cardInfoBean) {
        //列表效果 style2_s
        TextView tv_title = (TextView) findViewByIdEfficient(R.id.tv_title);
        TextView tvTagLeft = (TextView) findViewByIdEfficient(R.id.tv_tag_left);
        TextView tv_left = (TextView) findViewByIdEfficient(R.id.tv_left);
        TextView tv_right = (TextView) findViewByIdEfficient(R.id.tv_right);
        TextView tvTagRight = (TextView) findViewByIdEfficient(R.id.tv_tag_right);

        SimpleDraweeView iv_1 = (SimpleDraweeView) findViewByIdEfficient(R.id.iv_1);

        if(cardInfoBean.images!=null && cardInfoBean.images.length>0 ){
            // The first image string is parsed into a Uri and given straight to the drawee view.
            iv_1.setImageURI(Uri.parse(cardInfoBean.images[0]));
        }else{
            String url = "res://" + context.getPackageName() + "/" + R.drawable.m_default_4b3;
            iv_1.setImageURI(Uri.parse(url));
        }

        //======title
        if (!TextUtils.isEmpty(cardInfoBean.title) && cardInfoBean.is_gift == 1) {
            //显示标题，带title，启用Html
            tv_title.setText(Html.fromHtml(cardInfoBean.title + " <img src='" + R.drawable.if_icon_gift + "'/>", getImageGetterInstance(), null));
            // The title is parsed as HTML. In the gift case, its trailing <img> src holds the
            // icon's resource id as decimal text.
            tv_title.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(cardInfoBean.title)) {
            //显示标题
            tv_title.setText(Html.fromHtml(cardInfoBean.title));
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        //======foot_left
        if (!TextUtils.isEmpty(cardInfoBean.foot_left)) {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(Html.fromHtml(cardInfoBean.foot_left));
        } else {
            tv_left.setVisibility(View.GONE);
        }
        //======foot_right
        if (!TextUtils.isEmpty(cardInfoBean.foot_right)) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(Html.fromHtml(cardInfoBean.foot_right));
        } else {
            tv_right.setVisibility(View.GONE);
        }
        //======tag
        setTagLocation(cardInfoBean.tag, cardInfoBean.tag_color, tvTagLeft, tvTagRight);
    }


    /**
     * TAG 文字位置，1 右上，2 左上，其他 不显示
     */
    private void setTagLocation(String tag, String tagColor, TextView leftTagView, TextView rightTagView) {
        // Re-read from config on each bind. An empty value becomes "1", which selects the
        // top-right slot.
        String cardTagLocation = ConfigDataUtil.getCardTagLocation();
        if (TextUtils.isEmpty(cardTagLocation)) {
            cardTagLocation = "1";
        }
        TextView tagView = null;
        switch (cardTagLocation) {
            //右上角
            case "1":
                leftTagView.setVisibility(View.GONE);
                rightTagView.setVisibility(View.VISIBLE);
                tagView = rightTagView;
                break;
            //左上角
            case "2":
                leftTagView.setVisibility(View.VISIBLE);
                rightTagView.setVisibility(View.GONE);
                tagView = leftTagView;
                break;
            //不显示
            default:
                leftTagView.setVisibility(View.GONE);
                rightTagView.setVisibility(View.GONE);
                // Unknown values hide both slots while keeping tagView non-null, so the tag code
                // below still runs against the hidden right slot.
                tagView = rightTagView;
                break;
        }
        //xx xx显示标签文字。#FFFFFF显示标签颜色
        if (!TextUtils.isEmpty(tag)) {
            tagView.setText(tag);
            // Custom colours are accepted only as "#" plus six characters. Everything else, null
            // included, uses the two default colour resources.
            if(TextUtils.isEmpty(tagColor) || !tagColor.startsWith("#") || tagColor.length() != 7){
                //默认颜色
                tagView.setTextColor(getContext().getResources().getColor(R.color.StandardRed));
                tagView.setBackgroundColor(getContext().getResources().getColor(R.color.StandardRedPressed));
            }else{
                //接口动态值，背景色为文字色加透明度33
                StringBuilder temp = new StringBuilder(tagColor);
                // Inserting "33" after "#" gives an ARGB string with alpha 0x33. For example,
                // "#00AA55" becomes "#3300AA55", the text colour at about 20% opacity for the
                // background.
                temp.insert(1, "33");
                String tagBg = temp.toString();
                tagView.setTextColor(Color.parseColor(tagColor));
                tagView.setBackgroundColor(Color.parseColor(tagBg));
            }
        } else {
            // No tag hides the chosen slot, even if the switch made it visible.
            tagView.setVisibility(View.GONE);
        }
    }



    /**
     * 用于Html.fromHtml图片显示
     */
    private Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter;
        // Html.fromHtml calls this getter once for each <img> tag found in the title.
        imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // The src must be the numeric resource id. Otherwise no drawable is returned.
                int drawableId;
                try {
                    drawableId = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    return null;
                }
                Drawable drawable = getContext().getResources().getDrawable(drawableId);
                int fontHeight = getFontHeight(16); // 取文字font高度
                int temp = (int) (drawable.getIntrinsicWidth() * (float) fontHeight / (float) drawable.getIntrinsicHeight());//等比缩放
                // The width keeps the icon's aspect ratio at the font height. For example, a 40x40
                // icon at fontHeight 39 gets width 39. If the scaled width truncates to 0, the
                // intrinsic width is used.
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
        // Converts the sp size to pixels with the current display metrics.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The height is descent minus top, rounded up, less 2dp in pixels. For example, a 42.2px
        // span at density 2 gives 43 minus 4, so 39.
        return (int) Math.ceil(fm.descent - fm.top) - DensityUtil.dip2px(getContext(), 2);
    }

}
