/*
 * Binds a CardInfoBean to a large-image news row with the same steps as the column card: first
 * image or bundled default, HTML title and footers, then a tag placed in the configured slot and
 * coloured from the item. Unlike that card, empty title and footer fields are made INVISIBLE, so
 * the layout keeps their space. The image-getter and font-height helpers scale an inline drawable
 * to a 16sp line.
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
 * 列表大图视图
 */
public class IFCardShowStyle3SNewsItemViewHolder extends EfficientViewHolder<CardInfoBean> {

    public IFCardShowStyle3SNewsItemViewHolder(View itemView) {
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

        // INVISIBLE rather than GONE keeps the empty view's space, so the surrounding layout does
        // not shift between items with and without a title; the footers do the same.
        if (!TextUtils.isEmpty(item.title)) {
            tvTitle.setText(Html.fromHtml(item.title));
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(item.foot_left)) {
            tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(Html.fromHtml( item.foot_left));
        } else {
            tvLeft.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(item.foot_right)) {
            tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(Html.fromHtml(item.foot_right));
        } else {
            tvRight.setVisibility(View.INVISIBLE);
        }

        setTagLocation(item.tag, item.tag_color, tvTagLeft, tvTagRight);
    }

    /**
     * Location "1" or an empty value shows the right slot, "2" shows the left, and anything else
     * shows neither. In that last case the right view is still the target, so text and colours
     * land on a hidden view. With an empty tag the chosen slot is hidden too, so no tag shows at
     * all.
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
        if(!TextUtils.isEmpty(tag)){
            currentlyTag.setText(tag);

            // A value like "#1E90FF" passes the check: the text uses it directly and the
            // background becomes "#331E90FF", the same colour with alpha 0x33. Shorter, longer or
            // unprefixed values use StandardRed and StandardRedPressed, and non-hex digits in a
            // seven-character value make Color.parseColor throw.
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
        }else{
            currentlyTag.setVisibility(View.GONE);
        }

    }

    /**
     * Builds an ImageGetter that treats the img source as a drawable resource id
     * and scales the drawable to the font height.
     */
    private Html.ImageGetter getImageGetterInstance() {
        // Each call treats the source as a drawable resource id, and Integer.parseInt throws on
        // anything else. The width is scaled by height over intrinsic height, so a 30x30 icon at a
        // 44 px height becomes 44x44. If that product truncates to 0, the intrinsic width is kept.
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
     * @param sizePx size of the font in sp
     * @return the height of the image needs to be set according to font
     */
    private int getFontHeight(float sizePx) {
        // The argument is applied as sp against the display metrics. The result is the rounded-up
        // descent-to-top span of the font minus DensityUtil.dip2px(context, 2); for example, a
        // 20.2 px span gives 21 before that subtraction.
        Paint p = new Paint();
        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sizePx, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) - DensityUtil.dip2px(getContext(),2);
    }
}
