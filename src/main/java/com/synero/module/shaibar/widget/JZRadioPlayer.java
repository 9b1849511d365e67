/*
 * Extends the JZ standard video player to run a ShaiBarCountTime countdown alongside playback.
 * setImageView must be called before startVideo or any of the pause, error, completion or
 * playing-after-pause callbacks, because those use the timer directly. The timer starts in
 * startVideo and restarts when playback resumes after a pause, which the statPause flag tracks.
 * Pause, error, auto-completion and completion each end it through onFinish. The remaining
 * overrides only log or delegate to the superclass.
 */
package com.synero.module.shaibar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class JZRadioPlayer extends JZVideoPlayerStandard  {

    public static final String TAG = "JZRadioPlayer";
    /**
     * Stored when setImageView runs and also handed to the timer it builds.
     */
    SimpleDraweeView imageView;
    private Context mContext;
    /**
     * Set on pause and cleared when playback starts or resumes. onStatePlaying therefore restarts
     * the timer only when the previous state was a pause.
     */
    private boolean statPause=false;
    /**
     * Replaced on every setImageView call. Its lifetime runs from startVideo to one of the
     * finishing callbacks.
     */
    private ShaiBarCountTime timer;
    public JZRadioPlayer(Context context) {
        super(context);
        this.mContext=context;
    }

    public JZRadioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
    }
    @Override
    public void init(Context context) {
        super.init(context);
    }


    /**
     * Cancels any existing timer before building a new one, so two countdowns never drive the same
     * views. The new timer is only created here; startVideo starts it.
     */
    public void setImageView(Context mContext, long millisInFuture, long countDownInterval,View holder,String text,String unit,String[] format,boolean isHideHour,SimpleDraweeView imageView) {
        this.imageView=imageView;
        if(timer!=null)
        timer.cancel();
        timer = new ShaiBarCountTime(mContext,millisInFuture,countDownInterval,holder,text,"\"",null,false,imageView);
    }

    @Override
    public int getLayoutId() {
        // Uses the JZ library's own standard layout, so the view hierarchy matches the stock
        // player.
        return R.layout.jz_layout_standard;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
       return super.onTouch(v, event);
    }

    @Override
    public void startVideo() {
        super.startVideo();
        Log.d(TAG, "startVideo: " );
        statPause = false;
        // Needs setImageView to have run first, because timer is otherwise null here.
        timer.start();
    }

    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        Log.d(TAG, "onStateNormal: " );

    }
    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        Log.d(TAG, "onStatePreparing: " );
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Log.d(TAG, "onStatePlaying: " );
        if (statPause) {
            statPause = false;
            // Restarting here, and not in every playing callback, keeps a normal start from
            // starting the timer twice after startVideo.
            timer.start();
        }
    }


    @Override
    public void onStatePause() {
        super.onStatePause();
        statPause = true;
        // Pause ends the timer through onFinish. cancel runs first, as in onCompletion.
        timer.cancel();
        timer.onFinish();

    }

    @Override
    public void onStateError() {
        super.onStateError();
        Log.d(TAG, "onStateError: " );
        // Error and auto-completion call onFinish directly, without cancelling the timer first.
        timer.onFinish();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        Log.d(TAG, "onStateAutoComplete: " );
        timer.onFinish();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Stops further ticks before onFinish applies the end state, so a late tick cannot
        // overwrite it.
        timer.cancel();
        timer.onFinish();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
    }

    @Override
    public void startWindowTiny() {
        super.startWindowTiny();
    }
}
