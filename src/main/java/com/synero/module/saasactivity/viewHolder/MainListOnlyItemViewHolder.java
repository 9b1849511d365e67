/*
 * Binds one full-width activity card from the entity's left item: title, large banner image, start
 * time, a colored state badge and up to three tags. The click listener is set again on every bind.
 * It captures the item shown at that moment and dispatches that item's URL together with the
 * context. Badge and tag coloring follow the same rule as the two-column row: a "#RRGGBB" state
 * color gives text in that color over a translucent copy of it, and anything else gives the
 * standard blue pair.
 */
package com.synero.module.saasactivity.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.saasactivity.R;
import com.synero.module.saasactivity.entity.ActivityEntity;
import com.synero.module.saasactivity.entity.ActivityItemEntity;

public class MainListOnlyItemViewHolder extends EfficientViewHolder<ActivityEntity> {

    public MainListOnlyItemViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(final Context context, ActivityEntity activityEntity) {
        // This is used without a null check, so the entity must carry a left item.
        final ActivityItemEntity item = activityEntity.leftItemEntity;

        TextView titleTextView = (TextView) findViewByIdEfficient(R.id.titleTextView);
        ImageView imgView = (ImageView) findViewByIdEfficient(R.id.imgView);
        ViewGroup.LayoutParams params = imgView.getLayoutParams();
        // Screen width less 24, scaled by 280/702; a 1080-wide screen gives (1080 - 24) * 280 /
        // 702 = 421 after integer division.
        params.height = (DensityUtil.getWidth(context) - 24) * 280 / 702;
        imgView.setLayoutParams(params);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        TextView timeTextView = (TextView) findViewByIdEfficient(R.id.timeTextView);
        TextView tag1TextView = (TextView) findViewByIdEfficient(R.id.tag1TextView);
        TextView tag2TextView = (TextView) findViewByIdEfficient(R.id.tag2TextView);
        TextView tag3TextView = (TextView) findViewByIdEfficient(R.id.tag3TextView);
        TextView tagBorderTextView = (TextView) findViewByIdEfficient(R.id.tagBorderTextView);
        LinearLayout perll_only = (LinearLayout) findViewByIdEfficient(R.id.perll_only);
        // Each bind replaces the previous listener, so a recycled card never opens the URL of an
        // item it showed earlier.
        perll_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dispatcher.dispatch(item.getUrl(), context);
            }
        });
        titleTextView.setText(item.getName());
        // Without a large-image URL, only the default drawable is shown, and no load is started.
        if (!TextUtils.isEmpty(item.getList_big_image())) {
            ImageUtil.getInstance().displayImage(context, imgView, item.getList_big_image(), R.drawable.m_default_16b7);
        } else {
            ImageUtil.getInstance().displayImage(context, imgView, R.drawable.m_default_16b7);
        }
        timeTextView.setText(item.getStarted_at());
        setTagLocation(item.getState_txt(), item.getState_color(), tagBorderTextView);//状态活动或者已结束活动
        // Reset before filling so a recycled card loses its previous item's tags; at most the
        // first three tag texts appear.
        tag1TextView.setVisibility(View.GONE);
        tag2TextView.setVisibility(View.GONE);
        tag3TextView.setVisibility(View.GONE);
        if (item.getTags().getTxt().size() >= 1) {
            setTagLocation(item.getTags().getTxt().get(0), "", tag1TextView);
        }
        if (item.getTags().getTxt().size() >= 2) {
            setTagLocation(item.getTags().getTxt().get(1), "", tag2TextView);
        }
        if (item.getTags().getTxt().size() >= 3) {
            setTagLocation(item.getTags().getTxt().get(2), "", tag3TextView);
        }
    }

    private void setTagLocation(String str, String color, TextView textView) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
            textView.setVisibility(View.VISIBLE);

            // For example, "#00AA55" becomes "#3300AA55", which Color.parseColor reads as that
            // color at alpha 0x33 for the background, while the text keeps full strength.
            if (!TextUtils.isEmpty(color) && color.startsWith("#") && color.length() == 7) {
                StringBuilder sb = new StringBuilder(color);
                sb.insert(1, "33");
                String colorStr = sb.toString();
                textView.setTextColor(Color.parseColor(color));
                textView.setBackgroundColor(Color.parseColor(colorStr));

            } else {
                // Any other color, including the empty string passed for plain tags, gives the
                // standard blue pair.
                textView.setTextColor(getContext().getResources().getColor(R.color.StandardBlue));
                textView.setBackgroundColor(getContext().getResources().getColor(R.color.StandardBluePressed));

            }
        } else {
            // Empty text hides the badge or tag.
            textView.setVisibility(View.GONE);

        }
    }
}
