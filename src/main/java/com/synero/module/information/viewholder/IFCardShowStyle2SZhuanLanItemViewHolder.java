/*
 * Fills a column-style card row from a CardInfoBean: updateView puts the first image or a bundled
 * default into the image view, renders the title and both footers as HTML, then passes the tag and
 * its colour to setTagLocation. That method reads the configured tag location to pick the left or
 * right tag slot, and colours the tag from the item or from theme fallbacks. The two private
 * helpers size an inline drawable to the height of a 16sp line.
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
 * 专栏列表项视图
 */
public class IFCardShowStyle2SZhuanLanItemViewHolder extends EfficientViewHolder<CardInfoBean> {

    public IFCardShowStyle2SZhuanLanItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CardInfoBean item) {

        TextView tvTitle = findViewByIdEfficient(R.id.tv_title);
        TextView tvTagLeft = findViewByIdEfficient(R.id.tv_tag_left);
        TextView tvLeft = findViewByIdEfficient(R.id.tv_left);
        TextView tvRight = findViewByIdEfficient(R.id.tv_right);
        TextView tvTagRight = findViewByIdEfficient(R.id.tv_tag_right);
        SimpleDraweeView imageView = (SimpleDraweeView) findViewByIdEfficient(R.id.iv_1);

        if (item.images != null && item.images.length > 0) {
            imageView.setImageURI(Uri.parse(item.images[0]));
        } else {
            imageView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.m_default_4b3));
        }

        // Empty or null text hides a field with GONE, which also removes its space from the
        // layout; both footers follow the same rule.
        if (!TextUtils.isEmpty(item.title)) {
            tvTitle.setText(Html.fromHtml(item.title));
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.foot_left)) {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(Html.fromHtml(item.foot_left));
        } else {
            tvLeft.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.foot_right)) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(Html.fromHtml(item.foot_right));
        } else {
            tvRight.setVisibility(View.GONE);
        }

        setTagLocation(item.tag, item.tag_color, tvTagLeft, tvTagRight);
    }

    /**
     * An empty location counts as "1", the right slot, and "2" picks the left slot. Any other
     * value hides both slots, yet currentlyTag still points at the right view, so text and colours
     * are set on a hidden view. An empty tag then hides the chosen slot as well.
     */
    private void setTagLocation(String tag, String tag_color, TextView leftTagView, TextView rightTagView) {
        TextView currentlyTag = null;
        String location = ConfigDataUtil.getCardTagLocation();
        if (TextUtils.isEmpty(location)) location = "1";
        switch (location) {
            case "1":
                leftTagView.setVisibility(View.GONE);
                rightTagView.setVisibility(View.VISIBLE);
                currentlyTag = rightTagView;
                break;
            case "2":
                leftTagView.setVisibility(View.VISIBLE);
                rightTagView.setVisibility(View.GONE);
                currentlyTag = leftTagView;
                break;
            default:
                leftTagView.setVisibility(View.GONE);
                rightTagView.setVisibility(View.GONE);
                currentlyTag = rightTagView;
                break;
        }
        if (!TextUtils.isEmpty(tag)) {
            currentlyTag.setText(tag);

            // Only values that start with '#' and are seven characters long pass. Inserting "33"
            // after the '#' makes an #AARRGGBB background, so "#FF6600" yields text #FF6600 on
            // #33FF6600 (alpha 0x33). Forms like "#F60" fall back to the StandardRed pair, and
            // seven characters with non-hex digits make Color.parseColor throw.
            if (!TextUtils.isEmpty(tag_color) && tag_color.startsWith("#") && tag_color.length() == 7) {
                StringBuilder builder = new StringBuilder(tag_color);
                builder.insert(1, "33");
                String tag_background_color = builder.toString();
                currentlyTag.setTextColor(Color.parseColor(tag_color));
                currentlyTag.setBackgroundColor(Color.parseColor(tag_background_color));
            } else {
                currentlyTag.setTextColor(getContext().getResources().getColor(R.color.StandardRed));
                currentlyTag.setBackgroundColor(getContext().getResources().getColor(R.color.StandardRedPressed));
            }
        } else {
            currentlyTag.setVisibility(View.GONE);
        }

    }

    /**
     * Builds an ImageGetter that treats the img source as a drawable resource id
     * and scales the drawable to the font height.
     */
    private Html.ImageGetter getImageGetterInstance() {
        // The img source is parsed as a resource id, so a non-numeric source throws. The width
        // keeps the aspect ratio at the font height: a 40x20 drawable at a height of 44 px gets
        // bounds 88x44. A width that truncates to 0 falls back to the intrinsic width.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                // Get the details of the drawable
                Drawable d = getContext().getResources().getDrawable(id);
                int height = getFontHeight(16.0f); // font size of 16
                int width = (int) (((float) d.getIntrinsicWidth()) * height / d.getIntrinsicHeight());
                d.setBounds(0, 0, width != 0 ? width : d.getIntrinsicWidth(), height);
                return d;
            }
        };

        return imgGetter;
    }

    /**
     * This will work for any type of dpi if you change font size every thing will
     * change accordingly
     *
     * @param sizePx size of the font in sp
     * @return the height of the image needs to be set according to font
     */
    private int getFontHeight(float sizePx) {
        // The text size is converted as sp, so it follows the user's font scale. The height is
        // ceil(descent - top) minus DensityUtil.dip2px(context, 2); for example, metrics spanning
        // 21.3 px give 22 before that subtraction.
        Paint p = new Paint();
        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sizePx, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) - DensityUtil.dip2px(getContext(), 2);
    }

}
