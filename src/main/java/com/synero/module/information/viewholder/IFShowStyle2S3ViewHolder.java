/*
 * Fills a news card with up to three images in fixed slots, a title that may end in a gift icon,
 * two footer texts and a tag coloured from tag_color. The gift icon travels as a decimal drawable
 * resource id inside an img tag. The image getter turns that id back into a drawable sized to the
 * 16 sp line height from getFontHeight. The tag's side comes from ConfigDataUtil on each bind, and
 * setTagLocation picks the view that receives the text and colours.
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
 * 多图新闻卡片：标题、最多三张图片、底部文字和标签
 */
public class IFShowStyle2S3ViewHolder extends EfficientViewHolder<NewsAndCardBean> {
    public IFShowStyle2S3ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, NewsAndCardBean newsAndCardBean) {
        TextView tv_title = (TextView) findViewByIdEfficient(R.id.tv_title);
        TextView tv_tag_left = (TextView) findViewByIdEfficient(R.id.tv_tag_left);
        TextView tv_left = (TextView) findViewByIdEfficient(R.id.tv_left);
        TextView tv_right = (TextView) findViewByIdEfficient(R.id.tv_right);
        TextView tv_tag_right = (TextView) findViewByIdEfficient(R.id.tv_tag_right);

        SimpleDraweeView iv_1 = (SimpleDraweeView) findViewByIdEfficient(R.id.iv_1);
        SimpleDraweeView iv_2 = (SimpleDraweeView) findViewByIdEfficient(R.id.iv_2);
        SimpleDraweeView iv_3 = (SimpleDraweeView) findViewByIdEfficient(R.id.iv_3);

        // Slots fill in order and hide from the end: 3 or more images show the first three, 2 hide
        // iv_3, 1 hides iv_2 and iv_3, and 0 or null hide all three. Hidden slots keep their last
        // URI, unlike the single-image card, which resets to a default.
        if(newsAndCardBean.newsBean.images != null) {
            if(newsAndCardBean.newsBean.images.length >= 3) {
                iv_1.setImageURI(Uri.parse(newsAndCardBean.newsBean.images[0]));
                iv_2.setImageURI(Uri.parse(newsAndCardBean.newsBean.images[1]));
                iv_3.setImageURI(Uri.parse(newsAndCardBean.newsBean.images[2]));
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.VISIBLE);
            } else if(newsAndCardBean.newsBean.images.length == 2) {
                iv_1.setImageURI(Uri.parse(newsAndCardBean.newsBean.images[0]));
                iv_2.setImageURI(Uri.parse(newsAndCardBean.newsBean.images[1]));
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.GONE);
            } else if(newsAndCardBean.newsBean.images.length == 1) {
                iv_1.setImageURI(Uri.parse(newsAndCardBean.newsBean.images[0]));
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.GONE);
                iv_3.setVisibility(View.GONE);
            } else {
                iv_1.setVisibility(View.GONE);
                iv_2.setVisibility(View.GONE);
                iv_3.setVisibility(View.GONE);
            }
        } else {
            iv_1.setVisibility(View.GONE);
            iv_2.setVisibility(View.GONE);
            iv_3.setVisibility(View.GONE);
        }

        // With is_gift equal to 1 and a non-empty title, an img tag carrying the gift resource id
        // is appended for the getter below to resolve.
        if(!TextUtils.isEmpty(newsAndCardBean.newsBean.title) && newsAndCardBean.newsBean.is_gift == 1) {
            tv_title.setText(Html.fromHtml(newsAndCardBean.newsBean.title + " <img src='" + R.drawable.if_icon_gift + "'/>", getImageGetterInstance(), null));
            tv_title.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(newsAndCardBean.newsBean.title)) {
            tv_title.setText(Html.fromHtml(newsAndCardBean.newsBean.title));
            tv_title.setVisibility(View.VISIBLE);
        }else {
            // An empty or null title hides the title view; the footer texts below follow the same
            // show-when-non-empty rule.
            tv_title.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(newsAndCardBean.newsBean.foot_left)){
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(Html.fromHtml(newsAndCardBean.newsBean.foot_left));
        }else {
            tv_left.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(newsAndCardBean.newsBean.foot_right)){
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(Html.fromHtml(newsAndCardBean. newsBean.foot_right));
        }else {
            tv_right.setVisibility(View.GONE);
        }

        setTagLocation(newsAndCardBean.newsBean.tag, newsAndCardBean. newsBean.tag_color, tv_tag_left, tv_tag_right);

    }

    /**
     * 设置标签位置
     */
    private void setTagLocation(String tag, String tag_color,TextView tv_tag_left,TextView tv_tag_right) {
        // 1 显示 tv_tag_right，2 显示 tv_tag_left，其他值隐藏标签。默认值为1。
        String tagLocation = ConfigDataUtil.getCardTagLocation();
        // A missing config value means "1", which shows the tag on the right.
        if(TextUtils.isEmpty(tagLocation)) {
            tagLocation = "1";
        }

        // Holds the view that receives the tag. In the default branch this is the right view,
        // which is hidden but still gets text and colours.
        TextView leadlsTag = null;
        switch (tagLocation){
            case "1":
                tv_tag_left.setVisibility(View.GONE);
                tv_tag_right.setVisibility(View.VISIBLE);
                leadlsTag = tv_tag_right;
                break;
            case "2":
                tv_tag_left.setVisibility(View.VISIBLE);
                tv_tag_right.setVisibility(View.GONE);
                leadlsTag = tv_tag_left;
                break;
            default:
                tv_tag_left.setVisibility(View.GONE);
                tv_tag_right.setVisibility(View.GONE);
                leadlsTag = tv_tag_right;
                break;
        }

        // An empty tag hides whichever view was chosen, overriding the VISIBLE set by the switch.
        if(!TextUtils.isEmpty(tag)){
            leadlsTag.setText(tag);
            // A seven-character #RRGGBB colour is used unchanged for the text, and with "33"
            // inserted after '#' for the background; e.g. "#3366CC" becomes "#333366CC", the same
            // hue at alpha 0x33. Anything else, such as "#36C" or null, uses the StandardRed pair.
            if(!TextUtils.isEmpty(tag_color) && tag_color.startsWith("#") && tag_color.length() == 7){
                StringBuilder s = new StringBuilder(tag_color);
                s.insert(1, "33");
                leadlsTag.setTextColor(Color.parseColor(tag_color));
                leadlsTag.setBackgroundColor(Color.parseColor(s.toString()));
            }else {
                leadlsTag.setTextColor(getContext().getResources().getColor(R.color.StandardRed));
                leadlsTag.setBackgroundColor(getContext().getResources().getColor(R.color.StandardRedPressed));
            }
        }else{
            leadlsTag.setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds a new getter. It resolves only numeric sources, so an img tag in the title
     * text with a URL src gets no drawable.
     */
    private Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable;
                // source is the numeric resource id from the title markup; any other value
                // yields no drawable.
                int id;
                try {
                    id = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    return null;
                }
                drawable = getContext().getResources().getDrawable(id);// 根据id从资源文件中获取图片对象
                int fonrHeight = getFontHeight(16);
                // Height is fixed at the line height and width is scaled to match, e.g. a 40x40
                // icon at 52 px becomes 52x52. A zero result reverts to the intrinsic width.
                int picW =(int)((float) drawable.getIntrinsicWidth() * fonrHeight / drawable.getIntrinsicHeight());
                if(picW == 0) {
                    picW = drawable.getIntrinsicWidth();
                }
                drawable.setBounds(0, 0, picW, fonrHeight);// 设置图片宽高
                return drawable;
            }
        };
        return imgGetter;
    }

    /**
     * Converts fontSize from sp to pixels, takes descent minus top (top is negative) as the full
     * line box, rounds up and subtracts 2 dp so the icon sits slightly inside the line; e.g. a
     * 60.2 px box at 2x density gives 61 - 4 = 57.
     */
    private int getFontHeight(float fontSize){
        Paint paint = new Paint();
        float mTextM = 0.0f;
        float mTextD = 0.0f;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                fontSize, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        mTextD = fm.descent;
        mTextM = mTextD - fm.top;
        return (int) Math.ceil(mTextM) - DensityUtil.dip2px(getContext(), 2);
    }

}
