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

public class IFShowStyle2SBigViewHolder extends EfficientViewHolder<NewsAndCardBean> {
    private int imgWidth;

    public IFShowStyle2SBigViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(Context context, NewsAndCardBean itemData) {
        //设置标题、内容的显示
        final TextView title = findViewByIdEfficient(R.id.tv_title);
        final TextView tag_1 = findViewByIdEfficient(R.id.tv_tag_left);
        final TextView left = findViewByIdEfficient(R.id.tv_left);
        final TextView right = findViewByIdEfficient(R.id.tv_right);
        final TextView tag_2 = findViewByIdEfficient(R.id.tv_tag_right);
        final SimpleDraweeView imageView = findViewByIdEfficient(R.id.iv_1);

        if (itemData.newsBean.images != null && itemData.newsBean.images.length > 0) {
            imageView.setImageURI(Uri.parse(itemData.newsBean.images[0]));
        } else {
            imageView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.m_default_4b3));
        }

        //有图。。。还有标题 是 礼品新闻
        if (!TextUtils.isEmpty(itemData.newsBean.title) && itemData.newsBean.is_gift == 1) {
            // The img src is the drawable's integer resource id written as text, and the
            // ImageGetter parses it back with Integer.parseInt. The src must therefore stay a
            // plain decimal id, or the icon is dropped.
            title.setText(Html.fromHtml(itemData.newsBean.title + " " + "<img src='" + R.drawable.if_icon_gift + "'/>", getImageGetterInstance(), null));
            title.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(itemData.newsBean.title)) {
            title.setText(Html.fromHtml(itemData.newsBean.title));
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        // Each footer branch sets visibility in both cases, so a recycled row never keeps a footer
        // from an earlier item. A null or empty footer hides its view with GONE.
        if (!TextUtils.isEmpty(itemData.newsBean.foot_left)) {
            left.setVisibility(View.VISIBLE);
            left.setText(Html.fromHtml(itemData.newsBean.foot_left));
        } else {
            left.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemData.newsBean.foot_right)) {
            right.setVisibility(View.VISIBLE);
            right.setText(Html.fromHtml(itemData.newsBean.foot_right));
        } else {
            right.setVisibility(View.GONE);
        }

        setTagLocation(itemData.newsBean.tag, itemData.newsBean.tag_color, tag_1, tag_2);

    }


    /**
     * 处理tag的位置，字体，背景颜色问题
     */
    private void setTagLocation(String tag, String tag_color, TextView tag1, TextView tag2) {
        //由后台维护是否显示
        String cardTagLocation = ConfigDataUtil.getCardTagLocation();
        // A null or empty config value is treated as "1", which means the right slot.
        if (TextUtils.isEmpty(cardTagLocation)) {
            //默认显示右边
            cardTagLocation = "1";
        }

        // The right slot is the default target. For any config value other than "1" or "2", both
        // slots are hidden, but the tag text and colours are still written into tag2, which stays
        // GONE.
        TextView mTextView = tag2;

        switch (cardTagLocation) {
            //左边显示
            case "2":
                tag1.setVisibility(View.VISIBLE);
                tag2.setVisibility(View.GONE);
                mTextView = tag1;
                break;
            //右边显示
            case "1":
                tag1.setVisibility(View.GONE);
                tag2.setVisibility(View.VISIBLE);
                mTextView = tag2;
                break;
            //不显示
            default:
                tag1.setVisibility(View.GONE);
                tag2.setVisibility(View.GONE);
                break;
        }

        //文字tag 与背景颜色
        if (!TextUtils.isEmpty(tag)) {

            // For "1" or "2", the chosen slot was already made visible above, so a non-empty tag
            // only needs text and colours here.
            mTextView.setText(tag);
            // Only the 7-character #RRGGBB form is used. For "#FF6600", the text colour is
            // "#FF6600", and inserting "33" after '#' gives "#33FF6600": the same colour with
            // alpha 0x33 (51 of 255) as the background. Short or 9-character colours take the
            // fallback branch instead.
            if (!TextUtils.isEmpty(tag_color) && tag_color.startsWith("#") && tag_color.length() == 7) {

                StringBuilder mStringBuilder = new StringBuilder(tag_color);
                mStringBuilder.insert(1, "33");
                String bgColor = mStringBuilder.toString();

                mTextView.setTextColor(Color.parseColor(tag_color));
                mTextView.setBackgroundColor(Color.parseColor(bgColor));

            } else {

                // No usable colour: the text uses StandardRed and the background uses
                // StandardRedPressed.
                mTextView.setTextColor(getContext().getResources().getColor(R.color.StandardRed));
                mTextView.setBackgroundColor(getContext().getResources().getColor(R.color.StandardRedPressed));
            }

        } else {
            // An empty tag hides whichever slot was chosen, even if the config branch made it
            // visible.
            mTextView.setVisibility(View.GONE);
        }


    }

    //添加图片
    private Html.ImageGetter getImageGetterInstance() {
        // A new getter is built on each call. It reads resources from getContext() and sizes every
        // icon to one line of 16sp text.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // An img src in the HTML that is not an integer resource id yields no drawable.
                int id;
                try {
                    id = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    return null;
                }
                //根据id从资源文件中获取图片对象
                Drawable drawable = getContext().getResources().getDrawable(id);

                //设置图片高度
                int fontHeightPx = getFontHeight(16);

                //设置图片宽度属性
                int textWidth = (int) (fontHeightPx * ((float) drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight());

                // This handles the case where the scaled width truncates to zero; the intrinsic
                // width is used instead.
                if (textWidth == 0) {
                    textWidth = drawable.getIntrinsicWidth();
                }
                //scale the image
                drawable.setBounds(0, 0, textWidth, fontHeightPx);
                return drawable;
            }
        };
        return imgGetter;
    }

    /**
     * Converts sp to px with the display metrics and sets that size on a fresh Paint. It returns
     * ceil(descent − top) minus 2dp in pixels. For example, descent − top = 57.3px and 2dp = 6px
     * gives 58 − 6 = 52.
     */
    private int getFontHeight(float sp) {
        Paint p = new Paint();
        sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
        p.setTextSize(sp);
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) - DensityUtil.dip2px(getContext(), 2);
    }

}
