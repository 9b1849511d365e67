/*
 * Binds one CardInfoBean to a list row that plays video inline. The row shows the player with its
 * thumbnail, an HTML title, two footer texts and a tag badge. updateView fills every view on each
 * bind and passes the tag to setTagLocation, which picks the left or right badge slot from the
 * app-wide config and colours it. For gift cards the title carries an inline <img> whose src is a
 * drawable resource id. The ImageGetter parses that id back and sizes the icon with getFontHeight
 * so it sits at text height.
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
import com.synero.module.information.model.CardInfoBean;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;

/**
 * @描述: 列表视频真播放 图片左边，播放控制右边，单图
 */
public class IFCardShowStyle2SPlayerViewHolder extends EfficientViewHolder<CardInfoBean> {


    public IFCardShowStyle2SPlayerViewHolder(View view) {
        super(view);
    }


    /**
     * Each block below sets visibility in both directions, so a recycled row never keeps a view
     * shown or hidden from the previous card.
     */
    @Override
    protected void updateView(Context context, CardInfoBean cardInfoBean) {
        //列表效果 style2_w
        TextView tv_title = (TextView) findViewByIdEfficient(R.id.tv_title);
        TextView tvTagLeft = (TextView) findViewByIdEfficient(R.id.tv_tag_left);
        TextView tv_left = (TextView) findViewByIdEfficient(R.id.tv_left);
        TextView tv_right = (TextView) findViewByIdEfficient(R.id.tv_right);
        TextView tvTagRight = (TextView) findViewByIdEfficient(R.id.tv_tag_right);
        JZVideoPlayerStandard player  = (JZVideoPlayerStandard) findViewByIdEfficient(R.id.player);
        // The player is configured for play_url through the shared JZVideoAdUtils instance, and
        // the thumbnail below is loaded into that same player's thumbImageView.
        JZVideoAdUtils.getInstance().setJzVideoPlayerStandard(context, player, cardInfoBean.play_url, 1,"","");
        if (cardInfoBean.images != null && cardInfoBean.images.length > 0) {
            // An empty first image is passed as "", while a null or empty images array passes
            // null; both calls supply the same placeholder resource.
            String img = TextUtils.isEmpty(cardInfoBean.images[0]) ? "" : cardInfoBean.images[0];
            ImageUtil.getInstance().displayImage(getContext(), player.thumbImageView, img, R.drawable.m_default_16b7);
        } else {
            ImageUtil.getInstance().displayImage(getContext(), player.thumbImageView, null, R.drawable.m_default_16b7);//使用默认图
        }
        //======title
        if (!TextUtils.isEmpty(cardInfoBean.title) && cardInfoBean.is_gift == 1) {
            //显示标题，带title，启用Html
            tv_title.setText(Html.fromHtml(cardInfoBean.title + " <img src='" + R.drawable.if_icon_gift + "'/>", getImageGetterInstance(), null));
            // The title is parsed as HTML, so any markup in it is rendered. The resource id
            // concatenated into the src attribute is the string that getDrawable later parses
            // back.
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
        // The location is re-read from config on every bind. An empty value falls back to "1", the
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
                // Any other value hides both slots, but tagView still points at the right slot, so
                // the text and colour below land on a hidden view.
                tagView = rightTagView;
                break;
        }
        //xx xx显示标签文字。#FFFFFF显示标签颜色
        if (!TextUtils.isEmpty(tag)) {
            tagView.setText(tag);
            // Only a seven-character string starting with "#" takes the custom branch. Null,
            // empty, a missing "#", or forms such as "#RGB" and "#AARRGGBB" get the default pair.
            if (TextUtils.isEmpty(tagColor) || !tagColor.startsWith("#") || tagColor.length() != 7) {
                //默认颜色
                tagView.setTextColor(getContext().getResources().getColor(R.color.StandardRed));
                tagView.setBackgroundColor(getContext().getResources().getColor(R.color.StandardRedPressed));
            } else {
                //接口动态值，背景色为文字色加透明度33
                StringBuilder temp = new StringBuilder(tagColor);
                // Inserting "33" after "#" turns "#RRGGBB" into "#33RRGGBB", which
                // Color.parseColor reads as alpha 0x33 (about 20% opacity). For example, "#FF6600"
                // becomes "#33FF6600", a faint background in the text colour.
                temp.insert(1, "33");
                String tagBg = temp.toString();
                tagView.setTextColor(Color.parseColor(tagColor));
                tagView.setBackgroundColor(Color.parseColor(tagBg));
            }
        } else {
            // With no tag, the chosen slot is hidden even if the switch above made it visible.
            tagView.setVisibility(View.GONE);
        }
    }


    /**
     * 用于Html.fromHtml图片显示
     */
    private Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter;
        // Html.fromHtml calls this getter once for each <img> tag, passing the tag's src string.
        imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // source is the resource id string written into the title's <img> tag. Any other
                // src yields no drawable.
                int drawableId;
                try {
                    drawableId = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    return null;
                }
                Drawable drawable = getContext().getResources().getDrawable(drawableId);
                int fontHeight = getFontHeight(16);
                // Width is scaled to keep the aspect ratio at fontHeight. For example, a 48x32
                // icon at fontHeight 39 gives 48*39/32 = 58.5, truncated to 58. If the result
                // truncates to 0, the intrinsic width is used.
                int temp = (int) (drawable.getIntrinsicWidth() * (float) fontHeight / (float) drawable.getIntrinsicHeight());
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
        // Converts 16sp to pixels with the display metrics. On a screen with a text scale of 2,
        // this gives a 32px text size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // descent minus top spans from the highest possible glyph top to the lowest descent. The
        // span is rounded up, then 2dp in pixels is subtracted. For example, 42.2px becomes 43,
        // then minus 4px at density 2 gives 39.
        return (int) Math.ceil(fm.descent - fm.top) - DensityUtil.dip2px(getContext(), 2);
    }

}
