/*
 * Drives a countdown shown on a text view: each tick disables the view, writes the remaining
 * seconds plus a suffix and loads an animated drawable into an optional image view; finish
 * restores the final text, re-enables the view and swaps back to a static drawable. The short
 * constructor sets no fields, so only the long constructor leaves the view ready for onTick and
 * onFinish. The timing itself comes from CountDownTimer; callers start it with start() and the
 * framework then calls onTick repeatedly and onFinish once.
 */
package com.synero.module.shaibar.widget;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.socialize.utils.ContextUtil;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.shaibar.R;

/**
 * 倒计时<br>
 * constructor(毫秒,间隔)<br>
 * setBetweenTime(重置间隔时间)
 */
public class ShaiBarCountTime extends CountDownTimer {

    private String[] strs;
    private String finishStr;
    /**
     * Kept as passed to the constructor; the timer schedule itself is held by CountDownTimer.
     */
    private long countDownInterval;
    private long millisInFuture;
    private View view = null;
    private int count = 0;
    private boolean isCountTime = false;
    private int betweenTime = 1;
    private String ingGoStr;
    private SimpleDraweeView imageView;
    private Context mContext;


    public ShaiBarCountTime(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * The view is disabled on every tick and re-enabled when the countdown ends; finishStr and
     * ingGoStr may be null, and a null finishStr is shown as an empty string.
     */
    public ShaiBarCountTime(Context context, long millisInFuture, long countDownInterval, View button, String finishStr, String ingGoStr, String[] strs, boolean isCountTime, SimpleDraweeView simpleDraweeView) {
        super(millisInFuture, countDownInterval);
        this.countDownInterval = countDownInterval;
        this.millisInFuture = millisInFuture;
        this.mContext = context;
        this.view = button;
        this.finishStr = finishStr;
        this.ingGoStr = ingGoStr;
        this.strs = strs;
        this.isCountTime = isCountTime;
        this.imageView = simpleDraweeView;
    }


    public int getWaitTime() {
        return count;
    }

    public void setBetweenTime(int b) {
        this.betweenTime = b;
    }

    @Override
    public void onFinish() {
        // The view holds the last tick's text until here, when the finish text replaces it.
        instanceView(view, finishStr);
        view.setEnabled(true);
        if (imageView != null) {
            // Swaps the animated drawable set during ticks back to the static one.
            imageView.setActualImageResource(R.drawable.shaibar_audio_player_laba);
        }


    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Evaluated left to right, so the number is computed before string joining: with 4999 ms
        // left, 4999 / 1000 = 4, minus 1 gives 3, and a suffix "s" yields "3s".
        String value = millisUntilFinished / 1000 - 1 + ingGoStr;
        instanceView(view, value);
        if (imageView != null && mContext != null) {
            try {
                Uri uri = Uri.parse("res://" + ContextUtil.getPackageName() + "/" + R.drawable.shaibar_audio_player_ani);
                // Decodes at 40 dp square, converted to pixels for this screen, to limit memory
                // for the animation.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(mContext, 40), DensityUtil.dip2px(mContext, 40)))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setUri(uri)
                        .setAutoPlayAnimations(true) //设置加载图片完成后是否直接进行播放
                        .build();
                // A new controller is built and set on every tick, so the animation is reloaded at
                // each interval.
                imageView.setController(controller);
            } catch (Exception e) {
                // A failed image load only prints the trace; the text update above has already
                // happened.
                e.printStackTrace();
            }
        }
    }

    /**
     * A null text is shown as an empty string; a view that is not a TextView is left unchanged.
     */
    private void instanceView(View view, String text) {
        if (text == null) {
            text = "";
        }
        if (view instanceof TextView) {
            TextView btn = (TextView) view;
            btn.setText(text);
            return;
        }
        if (view instanceof Button) {
            Button btn = (Button) view;
            btn.setText(text);
            return;
        }

    }

}
