/*
 * Binds one collected-video entry to a list row: a check icon shown only in selection mode, a
 * cover image with a placeholder, and title, comment text and creation time rendered from
 * HTML-capable strings. updateView is the entry point and always hides both tag views. The private
 * helpers are self-contained and reach resources through getContext(). setTagLocation chooses
 * which of two tag views shows a label and colours it from a hex string. getImageGetterInstance
 * turns inline HTML image sources into resource drawables sized by getFontHeight.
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
import com.synero.module.personal.bean.CollectVideoBean;

public class PersonalCollectVideoViewHolder extends EfficientViewHolder<CollectVideoBean> {

    public PersonalCollectVideoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CollectVideoBean dataBean) {
        ImageView iv_check = findViewByIdEfficient(R.id.iv_check);
        TextView tv_title = findViewByIdEfficient(R.id.tv_title);
        TextView tv_tag_left = findViewByIdEfficient(R.id.tv_tag_left);
        TextView tv_left = findViewByIdEfficient(R.id.tv_left);
        TextView tv_right = findViewByIdEfficient(R.id.tv_right);
        TextView tv_tag_right = findViewByIdEfficient(R.id.tv_tag_right);
        ImageView iv_1 = findViewByIdEfficient(R.id.iv_1);
        // checkStat switches selection mode on; isCheck is read only in that mode, and outside it
        // the icon is GONE so it takes no layout space.
        if (dataBean.checkStat){
            iv_check.setVisibility(View.VISIBLE);
            if (dataBean.isCheck){
                iv_check.setImageResource(R.drawable.personal_btn_check_on);
            }else {
                iv_check.setImageResource(R.drawable.personal_btn_check_off);
            }
        }else{
            iv_check.setVisibility(View.GONE);
        }
        // m_default_4b3 is passed as the placeholder resource for the cover image.
        ImageUtil.getInstance().displayImage(getContext(), iv_1, dataBean.image_url, R.drawable.m_default_4b3);
        // Html.fromHtml lets these fields carry markup and entities, which are rendered rather
        // than shown as raw text.
        tv_title.setText(Html.fromHtml(dataBean.title));
        tv_left.setText(Html.fromHtml(dataBean.comments));
        tv_right.setText(Html.fromHtml(dataBean.created_at));
        // Both tags are hidden on every bind, so a recycled row never keeps a tag from an earlier
        // item.
        tv_tag_left.setVisibility(View.GONE);
        tv_tag_right.setVisibility(View.GONE);
    }

    /**
     * 设置 标签位置及内容
     */
    private void setTagLocation(String toptagName, String tagColor, TextView topForView, TextView topBackView) {
        // An empty location code is treated as "1". "1" shows the back view, "2" shows the front
        // view, and any other value hides both; after the switch topForView refers to whichever
        // view receives the text.
        String top_location = ConfigDataUtil.getCardTagLocation();
        if (TextUtils.isEmpty(top_location))
            top_location = "1";

        switch (top_location) {
            case "1":
                topForView.setVisibility(View.GONE);
                topBackView.setVisibility(View.VISIBLE);
                // Reassigned so the text and colour writes below go to the back view.
                topForView = topBackView;
                break;
            case "2":
                topForView.setVisibility(View.VISIBLE);
                topBackView.setVisibility(View.GONE);
                break;
            default:
                topForView.setVisibility(View.GONE);
                topBackView.setVisibility(View.GONE);
                // Both views stay hidden, but text and colours are still written to the back view.
                topForView = topBackView;
        }
        if (!TextUtils.isEmpty(toptagName)) {
            topForView.setText(toptagName);
            // Only a "#RRGGBB" string of exactly 7 characters is used. Inserting "33" after '#'
            // gives an ARGB colour with alpha 0x33, so the background is a faint tint of the text
            // colour; for example "#FF0000" becomes "#33FF0000".
            if (!TextUtils.isEmpty(tagColor) && tagColor.startsWith("#") && tagColor.length() == 7) {
                StringBuilder stringBuilderLeft = new StringBuilder(tagColor);
                stringBuilderLeft.insert(1, "33");
                String topTagBgColor = stringBuilderLeft.toString();
                topForView.setTextColor(Color.parseColor(tagColor));
                topForView.setBackgroundColor(Color.parseColor(topTagBgColor));
            } else {
                // Any missing or non-7-character colour falls back to the standard red pair from
                // resources.
                topForView.setTextColor(getContext().getResources().getColor(R.color.StandardRed));
                topForView.setBackgroundColor(getContext().getResources().getColor(R.color.StandardRedPressed));
            }
        } else {
            // An empty name hides the chosen view even when the location code asked to show it.
            topForView.setVisibility(View.GONE);
        }
    }

    private Html.ImageGetter getImageGetterInstance() {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                // The img source is parsed as a decimal drawable resource id.
                int rId = Integer.parseInt(source);
                drawable = getContext().getResources().getDrawable(rId);

                int fontHeight = getFontHeight(16);
                // Scales the width so the image keeps its aspect ratio at the font height; for
                // example, fontHeight 40 with a 60x30 drawable gives 80. A computed width of 0
                // falls back to the intrinsic width.
                int imgWidth = (int) ((fontHeight * (float) drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight());
                drawable.setBounds(0, 0, imgWidth == 0 ? drawable.getIntrinsicWidth() : imgWidth, fontHeight);
                return drawable;
            }
        };
    }

    /**
     * 得到指定文字的高度
     *
     * @param textSizeDp sp为单位的字体
     */
    private int getFontHeight(float textSizeDp) {
        // The argument is treated as sp. The result is descent minus top (top is negative),
        // rounded up, then reduced by 2dp.
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeDp, getContext().getResources()
                .getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top)
                - DensityUtil.dip2px(getContext(), 2);
    }
}
