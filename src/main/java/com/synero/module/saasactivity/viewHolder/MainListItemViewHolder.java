/*
 * Fills a list row that holds two activity cards side by side, taking the entity's left and right
 * items. A half with no item is hidden but keeps its space. Each card stores its target URL as the
 * view's tag, and one shared click listener reads that tag and passes it to the Dispatcher. The
 * state badge and up to three tags go through setTagLocation, which takes text color and a
 * translucent background from a "#RRGGBB" value, or falls back to the standard blue pair.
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

public class MainListItemViewHolder extends EfficientViewHolder<ActivityEntity> {
    /**
     * Found once in the constructor; each is the clickable root of one card.
     */
    public LinearLayout leftItem, rightItem;

    public MainListItemViewHolder(View view) {
        super(view);
        leftItem = (LinearLayout) view.findViewById(R.id.leftItem);
        rightItem = (LinearLayout) view.findViewById(R.id.rightItem);
        // mClickListener is a field initializer, which Java runs right after super(view) and
        // before these lines, so it is already non-null here.
        leftItem.setOnClickListener(mClickListener);
        rightItem.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the URL that updateSubItem wrote on the last bind of this half.
            String url = v.getTag().toString();
            Dispatcher.dispatch(url);
        }
    };

    @Override
    protected void updateView(Context context, ActivityEntity activityEntity) {
        updateSubItem(context, leftItem, activityEntity.leftItemEntity);
        updateSubItem(context, rightItem, activityEntity.rightItemEntity);
    }

    /**
     * The parameter receives either half of the row, not only the left one.
     */
    private void updateSubItem(Context context, LinearLayout leftItem, ActivityItemEntity item) {
        if (item == null) {
            // INVISIBLE rather than GONE keeps the empty half's space in the layout.
            leftItem.setVisibility(View.INVISIBLE);
            return;
        }
        leftItem.setVisibility(View.VISIBLE);
        leftItem.setTag(item.getUrl());
        TextView titleTextView = (TextView) leftItem.findViewById(R.id.titleTextView);
        ImageView imgView = (ImageView) leftItem.findViewById(R.id.imgView);
        ViewGroup.LayoutParams params = imgView.getLayoutParams();
        // Half of the screen width less 36, at a 9:16 ratio; a 1080-wide screen gives (1080 - 36)
        // / 2 * 9 / 16 = 293 with integer division.
        params.height = (DensityUtil.getWidth(context) - 36) / 2 * 9 / 16;
        imgView.setLayoutParams(params);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        TextView timeTextView = (TextView) leftItem.findViewById(R.id.timeTextView);
        TextView areaTextView = (TextView) leftItem.findViewById(R.id.areaTextView);
        TextView tag1TextView = (TextView) leftItem.findViewById(R.id.tag1TextView);
        TextView tag2TextView = (TextView) leftItem.findViewById(R.id.tag2TextView);
        TextView tag3TextView = (TextView) leftItem.findViewById(R.id.tag3TextView);
        TextView tagBorderTextView = (TextView) leftItem.findViewById(R.id.tagBorderTextView);

        titleTextView.setText(item.getName());
        ImageUtil.getInstance().displayImage(context, imgView, item.getImage_url(), R.drawable.m_default_4b3);
        timeTextView.setText(item.getStarted_at());
        areaTextView.setText(item.getArea_txt());
        setTagLocation(item.getState_txt(), item.getState_color(), tagBorderTextView);//状态活动或者已结束活动
        // All three tag views are hidden first, so a recycled row drops tags left over from its
        // previous item; any tags beyond the third are never shown.
        tag1TextView.setVisibility(View.GONE);
        tag2TextView.setVisibility(View.GONE);
        tag3TextView.setVisibility(View.GONE);
        if (item.getTags().getTxt().size() >= 1) {
            // The empty color string always leads to the default blue colors for plain tags.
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

            // Only a 7-character value starting with '#' is used. Inserting "33" after '#' turns
            // "#FF5500" into "#33FF5500", which Color.parseColor reads as the same color at alpha
            // 0x33, so the background is a faint copy behind full-strength text.
            if (!TextUtils.isEmpty(color) && color.startsWith("#") && color.length() == 7) {
                StringBuilder sb = new StringBuilder(color);
                sb.insert(1, "33");
                String colorStr = sb.toString();
                textView.setTextColor(Color.parseColor(color));
                textView.setBackgroundColor(Color.parseColor(colorStr));

            } else {
                // Shorter, longer or empty color strings all fall back to the standard blue text
                // on its pressed shade.
                textView.setTextColor(getContext().getResources().getColor(R.color.StandardBlue));
                textView.setBackgroundColor(getContext().getResources().getColor(R.color.StandardBluePressed));

            }
        } else {
            // Empty text hides the view entirely.
            textView.setVisibility(View.GONE);

        }
    }
}
