/*
 * A title bar that inflates its layout into itself and passes taps on its three clickable children
 * to one TitleClickListener, along with itself and the tapped view. Setters change the title text
 * and colour, the left image and the two right buttons. Setting the right text or its background
 * also shows that button, while the second right button's visibility is set on its own.
 */
package com.synero.module.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synero.module.framework.R;

/**
 * The screens' title bar: back image on the left, the title in the middle, a text button and an
 * image button on the right; taps go to the TitleClickListener.
 */
public class CommonTitle extends RelativeLayout {

    /**
     * Each callback gets the bar and the tapped view, so one listener can serve several bars.
     */
    public interface TitleClickListener {
        void onLeftClicked(CommonTitle title, View view);

        void onRightClicked(CommonTitle title, View view);

        void onRight2Clicked(CommonTitle title, View view);
    }

    private final ImageView leftImage;
    private final TextView titleText;
    private final TextView rightText;
    private final ImageView rightButton2;
    /**
     * Read at tap time, so the listener can be set or replaced after construction; taps before
     * that are ignored.
     */
    private TitleClickListener listener;

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the layout's views become children of this bar, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.common_title, this, true);
        leftImage = (ImageView) findViewById(R.id.title_left_image);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.title_right_text);
        rightButton2 = (ImageView) findViewById(R.id.title_right2);
        leftImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClicked(this, v);
            }
        });
        rightText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClicked(this, v);
            }
        });
        rightButton2.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRight2Clicked(this, v);
            }
        });
    }

    public void setOnTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * @param colorRes a colour resource
     */
    public void setTitleTextColor(int colorRes) {
        // Expects a colour resource id, not a colour value, because it is looked up in the
        // resources.
        titleText.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * The getters hand out the child views for changes the setters do not cover.
     */
    public TextView getTitleView() {
        return titleText;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public void setLeftImageBg(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        // Shows the button as well, in case it was hidden.
        rightText.setVisibility(VISIBLE);
    }

    public void setRightBg(int resId) {
        rightText.setBackgroundResource(resId);
        rightText.setVisibility(VISIBLE);
    }

    public TextView getRightButton() {
        return rightText;
    }

    public void setRight2Bg(int resId) {
        // Unlike the right text, this does not change visibility; setRight2Visibility controls
        // that.
        rightButton2.setImageResource(resId);
    }

    public void setRight2Visibility(int visibility) {
        rightButton2.setVisibility(visibility);
    }

    public ImageView getRightButton2() {
        return rightButton2;
    }
}
