/*
 * Builds the header shown above pull-to-refresh content and swaps its label, progress indicator
 * and static or animated image as the pull moves through its states. The constructor inflates the
 * layout, fixes three child views to a full-width 5:1 strip and stores the three labels. Callers
 * then call pullToRefresh, releaseToRefresh, refreshing and reset as the gesture changes.
 */
package com.synero.module.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synero.module.framework.R;
import com.synero.module.library.util.DensityUtil;

import pl.droidsonroids.gif.GifImageView;

/**
 * 头部视图
 */
public class PullToRefreshHeaderView extends FrameLayout {

    /**
     * Views found in the inflated layout. They are final because only the constructor sets them.
     */
    private final RelativeLayout mHeaderTextLayout;
    private final TextView mHeaderText;
    private final GifImageView mHeaderProgress;
    private final ImageView mHeaderImage;
    private final GifImageView mHeaderImageGif;
    /**
     * Labels are only read when a state method runs, so setting one does not change the text
     * already shown.
     */
    private String mPullLabel;
    private String mRefreshingLabel;
    private String mReleaseLabel;

    public PullToRefreshHeaderView(Context context, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pulltorefresh_header_view, this);
        mHeaderTextLayout = (RelativeLayout) header.findViewById(R.id.text_layout);
        mHeaderText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgress = (GifImageView) header.findViewById(R.id.pull_to_refresh_progress);

        // The height is width * 150 / 750, one fifth of the width, with the multiply done first so
        // integer division does not reduce 150/750 to 0. For example, a width of 1080 gives 162000
        // / 750 = 216.
        int width = DensityUtil.getWidth(getContext());
        mHeaderTextLayout.getLayoutParams().width = width;
        mHeaderTextLayout.getLayoutParams().height = width * 150 / 750;

        mHeaderImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        mHeaderImage.getLayoutParams().width = width;
        mHeaderImage.getLayoutParams().height = width * 150 / 750;
        mHeaderImageGif = (GifImageView) header.findViewById(R.id.pull_to_refresh_image_gif);
        mHeaderImageGif.getLayoutParams().width = width;
        mHeaderImageGif.getLayoutParams().height = width * 150 / 750;

        mReleaseLabel = releaseLabel;
        mPullLabel = pullLabel;
        mRefreshingLabel = refreshingLabel;
    }

    /**
     * Returns to the idle pull state. It also restores the progress and gif drawables, so the next
     * releaseToRefresh or refreshing starts from known images.
     */
    public void reset() {
        mHeaderText.setText(mPullLabel);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderProgress.setImageResource(R.drawable.pull_to_progress);
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderImageGif.setVisibility(View.GONE);
        mHeaderImageGif.setImageResource(R.drawable.pull_to_refresh_load);
    }

    public void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderProgress.setImageResource(R.drawable.pull_to_progress);
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.GONE);
        mHeaderImageGif.setVisibility(View.VISIBLE);
        // The animated image switches to the loading drawable here, and reset switches it back to
        // the load drawable.
        mHeaderImageGif.setImageResource(R.drawable.pull_to_loading);
    }

    /**
     * Sets no drawables, so it shows whatever releaseToRefresh or reset last set.
     */
    public void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
        mHeaderProgress.setVisibility(View.VISIBLE);
        // The animation is cleared before the static image is hidden, so nothing keeps running on
        // a view that has gone.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.GONE);
        mHeaderImageGif.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike reset, leaves drawables untouched, so going back from release keeps the loading
     * images.
     */
    public void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderImageGif.setVisibility(View.GONE);
    }

    public void setRefreshingLabel(String refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    public void setPullLabel(String pullLabel) {
        mPullLabel = pullLabel;
    }

    public void setTextColor(int color) {
        mHeaderText.setTextColor(color);
    }

}
