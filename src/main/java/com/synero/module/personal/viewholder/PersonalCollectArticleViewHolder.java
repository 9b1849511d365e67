/*
 * Binds one article in the favorites list: selection mark, cover image, HTML-formatted title and
 * footers, and a tag. updateView hides both tag views, then setTagLocation picks the left or right
 * one from the card-tag setting in ConfigDataUtil. setTagStyle then fills the chosen view with the
 * tag text and colors derived from tag_color. getImageGetterInstance and getFontHeight size
 * resource-id images to a 16sp text line for Html rendering.
 */
package com.synero.module.personal.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CollectArticleBean;

/**
 * 收藏列表-文章
 */
public class PersonalCollectArticleViewHolder extends EfficientViewHolder<CollectArticleBean> {
    public PersonalCollectArticleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CollectArticleBean itemData) {
        ImageView iv_check = findViewByIdEfficient(R.id.iv_check);
        TextView tv_title = findViewByIdEfficient(R.id.tv_title);
        TextView tv_tag_left = findViewByIdEfficient(R.id.tv_tag_left);
        TextView tv_left = findViewByIdEfficient(R.id.tv_left);
        TextView tv_right = findViewByIdEfficient(R.id.tv_right);
        TextView tv_tag_right = findViewByIdEfficient(R.id.tv_tag_right);
        ImageView iv_1 = findViewByIdEfficient(R.id.iv_1);

        // checkStat turns the mark on, and isCheck chooses its image only while the mark is shown.
        if (itemData.checkStat) {
            iv_check.setVisibility(View.VISIBLE);
            if (itemData.isCheck) {
                iv_check.setImageResource(R.drawable.personal_btn_check_on);
            } else {
                iv_check.setImageResource(R.drawable.personal_btn_check_off);
            }
        } else {
            iv_check.setVisibility(View.GONE);
        }

        // Only the first image is used. A null or empty array shows the m_default_4b3 placeholder
        // instead.
        if (itemData.images != null && itemData.images.length > 0) {
            ImageUtil.getInstance().displayImage(getContext(), iv_1, itemData.images[0], R.drawable.m_default_4b3);
        } else {
            ImageUtil.getInstance().displayImage(getContext(), iv_1, R.drawable.m_default_4b3);
        }

        // Html.fromHtml renders markup such as <b> in the title and footers instead of showing the
        // tags as text.
        tv_title.setText(Html.fromHtml(itemData.title));
        tv_left.setText(Html.fromHtml(itemData.getFoot_left()));
        tv_right.setText(Html.fromHtml(itemData.getFoot_right()));

        // Both tags are hidden first, so a recycled row never keeps a tag left over from a
        // previous item.
        tv_tag_left.setVisibility(View.GONE);
        tv_tag_right.setVisibility(View.GONE);
        setTagLocation(itemData.tag, itemData.tag_color, tv_tag_left, tv_tag_right);


    }
    /**
     * 设置tag位置与颜色
     */
    private void setTagLocation(String tag, String color, TextView tv_tag_left, TextView tv_tag_right) {
        String loaction = ConfigDataUtil.getCardTagLocation();
        // An empty or missing setting counts as "1", which places the tag on the right.
        String tagLocation = TextUtils.isEmpty(loaction) ? "1" : loaction;

        TextView current;
        switch (tagLocation) {
            case "1":
                tv_tag_left.setVisibility(View.GONE);
                tv_tag_right.setVisibility(View.VISIBLE);
                current = tv_tag_right;
                break;
            case "2":
                tv_tag_left.setVisibility(View.VISIBLE);
                tv_tag_right.setVisibility(View.GONE);
                current = tv_tag_left;
                break;
            // Any other value hides both tags. current still points at the right view so
            // setTagStyle has a target, but its text stays hidden.
            default:
                tv_tag_left.setVisibility(View.GONE);
                tv_tag_right.setVisibility(View.GONE);
                current = tv_tag_right;
                break;
        }

        // An empty tag also hides the chosen view, so no blank colored box appears.
        if (!TextUtils.isEmpty(tag)) {
            setTagStyle(tag, color, current);
        } else {
            current.setVisibility(View.GONE);
        }
    }
    /**
     * 设置tag样式
     */
    private void setTagStyle(String tag, String color, TextView current) {
        current.setText(tag);
        // Only the seven-character #RRGGBB form is accepted. Shorter forms, or #AARRGGBB, fall
        // back to the standard red resources.
        if (!TextUtils.isEmpty(color) && color.startsWith("#") && color.length() == 7) {
            //tag背景色为20%透明度
            StringBuilder tag_bg = new StringBuilder(color);
            // Inserting "33" after "#" turns #RRGGBB into #33RRGGBB. Alpha 0x33 is 51 of 255,
            // about 20%, so "#FF6600" becomes a "#33FF6600" background while the text keeps the
            // full color.
            tag_bg.insert(1, "33");
            String bg_color = tag_bg.toString();
            current.setTextColor(Color.parseColor(color));
            current.setBackgroundColor(Color.parseColor(bg_color));
        } else {
            current.setTextColor(getContext().getResources().getColor(R.color.StandardRed));
            current.setBackgroundColor(getContext().getResources().getColor(R.color.StandardRedPressed));
        }
    }

    private Html.ImageGetter getImageGetterInstance() {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // The Html source must be a decimal resource id; any other text throws
                // NumberFormatException.
                int id = Integer.parseInt(source);
                Drawable drawable = getContext().getResources().getDrawable(id);
                int height = getFontHeight(16);
                // The width is scaled to keep the aspect ratio at the new height: a 40x20 drawable
                // at height 30 becomes 60 wide. A result of zero falls back to the intrinsic
                // width.
                int width = (int) ((float) drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight());
                drawable.setBounds(0, 0, width == 0 ? drawable.getIntrinsicWidth() : width, height);
                return drawable;
            }
        };
    }

    private int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The height spans from the font's top to its descent at the given sp size, rounded up and
        // then reduced by 2dp.
        return (int) Math.ceil(fm.descent - fm.top) - DensityUtil.dip2px(getContext(), 2F);
    }
}
