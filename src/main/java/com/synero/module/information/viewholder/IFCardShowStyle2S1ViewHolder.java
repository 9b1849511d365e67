/*
 * Fills a one-image card from a CardInfoBean. updateView loads the first image or a placeholder,
 * renders the title as HTML with an inline gift icon when is_gift is 1, shows each footer text
 * only when present, and shows the play overlay only for cards tagged 视频. setTagLocation chooses
 * and colours one of two tag views from a config value, and the gift icon is scaled by the
 * ImageGetter using getFontHeight. Every view's visibility is set on each bind, so a reused holder
 * does not keep the last card's state.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.information.R;
import com.synero.module.information.model.CardInfoBean;
import com.synero.module.library.util.DensityUtil;

/**
 * Desc : 1张图卡片ViewHolder
 */
public class IFCardShowStyle2S1ViewHolder extends EfficientViewHolder<CardInfoBean> {

    public IFCardShowStyle2S1ViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(Context context, CardInfoBean data) {
        // 控件初始化
        TextView tv_title = findViewByIdEfficient(R.id.tv_title);
        TextView tv_tag_left = findViewByIdEfficient(R.id.tv_tag_left);
        TextView tv_left = findViewByIdEfficient(R.id.tv_left);
        TextView tv_right = findViewByIdEfficient(R.id.tv_right);
        TextView tv_tag_right = findViewByIdEfficient(R.id.tv_tag_right);
        SimpleDraweeView iv_1 = findViewByIdEfficient(R.id.iv_1);
        ImageView image_play = findViewByIdEfficient(R.id.image_play);
        RelativeLayout rl_image = findViewByIdEfficient(R.id.rl_image);

        if (data.images != null && data.images.length>0){
            rl_image.setVisibility(View.VISIBLE);
            iv_1.setImageURI(Uri.parse(data.images[0]));
        }else {
            rl_image.setVisibility(View.GONE);
            iv_1.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.m_default_4b3));
        }

        //设置标题、埋文字
        if (!TextUtils.isEmpty(data.title) && data.is_gift == 1) {
            // The gift drawable's integer id becomes the img src; getDrawable parses it back, so
            // the src must stay a plain number.
            tv_title.setText(Html.fromHtml(data.title + " <img src='" + R.drawable.if_icon_gift + "'/>", getImageGetterInstance(), null));
            tv_title.setVisibility(View.VISIBLE);
        }else if (!TextUtils.isEmpty(data.title)) {
            tv_title.setText(Html.fromHtml(data.title));
            tv_title.setVisibility(View.VISIBLE);
        }else {
            tv_title.setVisibility(View.GONE);
        }

        //设置底部左侧文字
        if (!TextUtils.isEmpty(data.foot_left)) {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(Html.fromHtml(data.foot_left));
        }else {
            tv_left.setVisibility(View.GONE);
        }

        //设置底部右侧文字
        if (!TextUtils.isEmpty(data.foot_right)) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(Html.fromHtml(data.foot_right));
        }else {
            tv_right.setVisibility(View.GONE);
        }

        //标签位置-标题左上角/左下角(默认)
        setTagLocation(data.tag, data.tag_color, tv_tag_left, tv_tag_right);

        // The overlay depends only on the tag text equalling 视频 exactly; any other tag, or a null
        // tag, hides it.
        if ("视频".equals(data.tag)){
            image_play.setVisibility(View.VISIBLE);
        }else {
            image_play.setVisibility(View.GONE);
        }
    }

    /**
     * @param tag:       卡片标签内容
     * @param tag_color: 卡片标签颜色
     * @param bt_style_1:tagView1 标题左上角
     * @param bt_style_2:tagView2 标题左下角
     */
    private void setTagLocation(String tag, String tag_color, TextView bt_style_1, TextView bt_style_2) {
        TextView tagView = null;
        // Empty or "1" shows bt_style_2 (lower left), "2" shows bt_style_1 (upper left); any other
        // value hides both, yet bt_style_2 still receives the text and colours.
        String cardTagLocation = ConfigDataUtil.getCardTagLocation();
        if (TextUtils.isEmpty(cardTagLocation)) {
            cardTagLocation = "1";  //默认左下角
        }
        switch (cardTagLocation) {
            case "1":
                tagView = bt_style_2;
                bt_style_1.setVisibility(View.GONE);
                bt_style_2.setVisibility(View.VISIBLE);
                break;
            case "2":
                tagView = bt_style_1;
                bt_style_1.setVisibility(View.VISIBLE);
                bt_style_2.setVisibility(View.GONE);
                break;
            default:
                tagView = bt_style_2;
                bt_style_1.setVisibility(View.GONE);
                bt_style_2.setVisibility(View.GONE);
                break;
        }
        // An empty tag hides the chosen view as well, so in case "1" or "2" no tag view remains
        // visible.
        if (!TextUtils.isEmpty(tag)) {
            tagView.setText(tag);
            //标签颜色
            if (!TextUtils.isEmpty(tag_color) && tag_color.startsWith("#") && tag_color.length() == 7) {
                StringBuilder stringBuilder = new StringBuilder(tag_color);
                stringBuilder.insert(1, "33");
                String bgColor = stringBuilder.toString();

                tagView.setTextColor(Color.parseColor(tag_color));
                tagView.setBackgroundColor(Color.parseColor(bgColor));
            }else {
                tagView.setTextColor(getContext().getResources().getColor(R.color.StandardRed));
                tagView.setBackgroundColor(getContext().getResources().getColor(R.color.StandardRedPressed));
            }
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    private Html.ImageGetter getImageGetterInstance() {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // source must be a numeric resource id, as written into the img tag; any other
                // text yields no drawable.
                int id;
                try {
                    id = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    return null;
                }
                Drawable drawable = getContext().getResources().getDrawable(id);
                // The icon height is the line height for a fixed 16sp and its width keeps the
                // aspect ratio: a 60x40 icon at height 30 gets 60*30/40 = 45. A computed width of
                // 0 falls back to the intrinsic width.
                int fontHeight_ = getFontHeight(16.0f);
                int width = (int) ((float) drawable.getIntrinsicWidth() * fontHeight_ / drawable.getIntrinsicHeight());
                drawable.setBounds(0, 0, width == 0 ? drawable.getIntrinsicWidth() : width,
                        fontHeight_);
                return drawable;
            }
        };
    }

    /**
     * Measures descent minus top of a default Paint at fontSize sp converted with the display
     * metrics, rounds up, then subtracts 2dp in pixels; e.g. 37.2 rounds to 38 before the
     * subtraction.
     */
    private int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) - DensityUtil.dip2px(getContext(), 2.0f);
    }
}
