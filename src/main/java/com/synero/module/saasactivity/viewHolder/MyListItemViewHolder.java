/*
 * Binds one row of the user's own activity list from the ActivityItemEntity wrapped in a
 * MyActivityEntity. The constructor finds every child view once and keeps it in a field, so a bind
 * only sets text, image and visibility. The state badge and up to three tags are colored by
 * setTagLocation, using the same rule as the main list rows. This holder sets no click handler of
 * its own.
 */
package com.synero.module.saasactivity.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.saasactivity.R;
import com.synero.module.saasactivity.entity.ActivityItemEntity;
import com.synero.module.saasactivity.entity.MyActivityEntity;

public class MyListItemViewHolder extends EfficientViewHolder<MyActivityEntity> {
    /**
     * Filled once by the constructor from the row layout and reused on every later bind of this
     * holder.
     */
    TextView titleTextView;
    ImageView imgView;
    TextView timeTextView;
    TextView areaTextView;
    TextView tag1TextView;
    TextView tag2TextView;
    TextView tag3TextView;
    TextView tagBorderTextView;

    public MyListItemViewHolder(View view) {
        super(view);
        titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        imgView = (ImageView) view.findViewById(R.id.imgView);
        // The scale type is set once here, because it is the same for every item.
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        timeTextView = (TextView) view.findViewById(R.id.timeTextView);
        areaTextView = (TextView) view.findViewById(R.id.areaTextView);
        tag1TextView = (TextView) view.findViewById(R.id.tag1TextView);
        tag2TextView = (TextView) view.findViewById(R.id.tag2TextView);
        tag3TextView = (TextView) view.findViewById(R.id.tag3TextView);
        tagBorderTextView = (TextView) view.findViewById(R.id.tagBorderTextView);
    }

    @Override
    protected void updateView(Context context, MyActivityEntity myActivityEntity) {
        // itemEntity is used without a null check, so every bound entity must carry one.
        ActivityItemEntity item = myActivityEntity.itemEntity;

        titleTextView.setText(item.getName());
        // No placeholder drawable is passed, unlike in the main list cards.
        ImageUtil.getInstance().displayImage(context, imgView, item.getImage_url());
        timeTextView.setText(item.getStarted_at());
        areaTextView.setText(item.getArea_txt());
        setTagLocation(item.getState_txt(), item.getState_color(), tagBorderTextView);//状态活动或者已结束活动
        // Hidden first so a recycled row keeps none of its previous item's tags; at most three are
        // shown.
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
            // Only a 7-character value starting with '#' passes; "#FF5500" becomes "#33FF5500",
            // drawn as the same color at alpha 0x33 behind text in full color.
            if (!TextUtils.isEmpty(color) && color.startsWith("#") && color.length() == 7) {
                StringBuilder sb = new StringBuilder(color);
                sb.insert(1, "33");
                String colorStr = sb.toString();
                textView.setTextColor(Color.parseColor(color));
                textView.setBackgroundColor(Color.parseColor(colorStr));

            } else {
                // Every other color, including the empty one passed for plain tags, gives the
                // standard blue text on its pressed shade.
                textView.setTextColor(getContext().getResources().getColor(R.color.StandardBlue));
                textView.setBackgroundColor(getContext().getResources().getColor(R.color.StandardBluePressed));

            }
        } else {
            // Empty text hides the view so that it takes no space.
            textView.setVisibility(View.GONE);
        }
    }
}
