/*
 * Fills a news card with one image, a title, two footer texts and a coloured tag, all read from
 * newsBean. When is_gift is 1, the title markup gets an img tag whose src is a drawable resource
 * id. The image getter parses that id back and sizes the icon to the line height from
 * getFontHeight. Which tag view shows the tag is read from ConfigDataUtil on every bind, and a
 * play icon appears only for one exact tag value.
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
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.library.util.DensityUtil;

/**
 * 单图新闻卡片：标题、一张图片、底部文字和标签
 */
public class IFShowStyle2S1ViewHolder extends EfficientViewHolder<NewsAndCardBean> {
    public IFShowStyle2S1ViewHolder(View itemView) {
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
        ImageView iv_play = (ImageView) findViewByIdEfficient(R.id.image_play);
        RelativeLayout rl_image = (RelativeLayout) findViewByIdEfficient(R.id.rl_image);

        if(newsAndCardBean.newsBean.images != null && newsAndCardBean.newsBean.images.length > 0){
            rl_image.setVisibility(View.VISIBLE);
            iv_1.setImageURI(Uri.parse(newsAndCardBean.newsBean.images[0]));
        }else{
            rl_image.setVisibility(View.GONE);
            iv_1.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.m_default_4b3));
        }
        if(!TextUtils.isEmpty(newsAndCardBean.newsBean.title) && newsAndCardBean.newsBean.is_gift == 1) {
            // Html.fromHtml passes the src text, here the resource id in decimal, to the getter
            // below, which turns it into the gift drawable shown after the title.
            tv_title.setText(Html.fromHtml(newsAndCardBean.newsBean.title + " <img src='" + R.drawable.if_icon_gift + "'/>", getImageGetterInstance(), null));
            tv_title.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(newsAndCardBean.newsBean.title)) {
            // Titles are parsed as HTML in both branches, so any markup in the title is rendered
            // rather than shown as text.
            tv_title.setText(Html.fromHtml(newsAndCardBean.newsBean.title));
            tv_title.setVisibility(View.VISIBLE);
        }else {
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

        // The play icon shows only when the tag equals this exact string; any other tag, or no
        // tag, hides it.
        if("视频".equals(newsAndCardBean.newsBean.tag)){
            iv_play.setVisibility(View.VISIBLE);
        }else{
            iv_play.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标签位置
     */
    private void setTagLocation(String tag, String tag_color,TextView tv_tag_left,TextView tv_tag_right) {
        // 1 显示 tv_tag_right，2 显示 tv_tag_left，其他值隐藏标签。默认值为1。
        String tagLocation = ConfigDataUtil.getCardTagLocation();
        // An empty config value is treated as "1", so the tag shows on the right by default.
        if(TextUtils.isEmpty(tagLocation)) {
            tagLocation = "1";
        }

        // In the default branch both views are hidden, but leadlsTag still points at the right
        // view, so the text and colours below are applied to a hidden view.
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

        if(!TextUtils.isEmpty(tag)){
            leadlsTag.setText(tag);
            // Only the #RRGGBB form is used. Inserting "33" after '#' makes an #AARRGGBB
            // background of the same hue at alpha 0x33 (about 20 percent); e.g. "#FF6600" gives
            // text #FF6600 on #33FF6600. Other forms fall back to StandardRed text on a
            // StandardRedPressed background.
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

    private Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable;
                // source is expected to be the numeric resource id written into the title markup.
                // A non-numeric src yields no drawable.
                int id;
                try {
                    id = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    return null;
                }
                drawable = getContext().getResources().getDrawable(id);// 根据id从资源文件中获取图片对象
                int fonrHeight = getFontHeight(16);
                // Width is scaled to keep the drawable's aspect ratio at the line height, e.g. a
                // 60x40 icon at height 50 becomes 75 wide. A result of 0 falls back to the
                // intrinsic width.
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
     * Returns the pixel height of a line at fontSize sp. The size is converted through the display
     * metrics, and descent minus top (top is negative) spans the full glyph box, which is rounded
     * up before 2 dp are removed. For example, if top is -50.7 and descent 12.7 at 3x density,
     * 63.4 rounds to 64 and 6 px are removed, giving 58.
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
