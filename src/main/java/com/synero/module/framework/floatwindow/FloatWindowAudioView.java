/*
 * Provides a draggable floating panel that plays one audio source with a MediaPlayer and toggles
 * play and pause when tapped. The constructor inflates the layout, records its declared size in
 * static fields shared by every instance, and starts playback at once. setPathUrl replaces the
 * player when the source changes. Touch handling moves the window through the WindowManager, using
 * layout params that setParams must supply before any drag. When playback completes, the player is
 * released and set to null, and the next tap builds a fresh one.
 */
package com.synero.module.framework.floatwindow;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synero.module.framework.R;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 音频悬浮窗视图
 */
public class FloatWindowAudioView extends LinearLayout {

	/**
	 * 记录悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录悬浮窗的高度
	 */
	public static int viewHeight;
	 
	/**
	 * 记录系统状态栏的高度
	 */
	private static int statusBarHeight;

	/**
	 * 用于更新悬浮窗的位置
	 */
	private WindowManager windowManager;

	/**
	 * 小悬浮窗的参数
	 */
	private WindowManager.LayoutParams mParams;

	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	private float xInScreen;

	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	private float yInScreen;

	/**
	 * 记录手指按下时在屏幕上的横坐标的值
	 */
	private float xDownInScreen;

	/**
	 * 记录手指按下时在屏幕上的纵坐标的值
	 */
	private float yDownInScreen;

	/**
	 * 记录手指按下时在小悬浮窗的View上的横坐标的值
	 */
	private float xInView;

	/**
	 * 记录手指按下时在小悬浮窗的View上的纵坐标的值
	 */
	private float yInView;

	private ImageView iv_start_pause;
    private MediaPlayer audio_player;
	private String path_url = "";
	/**
	 * Playback begins before the constructor returns, which is before setParams is called or the
	 * view is added to any window.
	 */
	@SuppressWarnings("deprecation")
	public FloatWindowAudioView(Context context,String path_url) {
		super(context);
		this.path_url = path_url;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.float_window_audio, this);
		View view = findViewById(R.id.audio_window_layout);
		// The size comes from the layout's declared params, not from a measured size, and each new
		// instance overwrites the static values.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		iv_start_pause = (ImageView) findViewById(R.id.iv_start_pause);
        audio_player = new MediaPlayer();
        audio_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            audio_player.setDataSource(this.path_url);
            // prepare() blocks until the source is ready. An IOException from setting the source
            // or preparing is only printed, and execution continues.
            audio_player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On completion the player is released and the field is set to null. openOrStopWindow and
        // setPathUrl rely on that null to build a new player.
        audio_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                audio_player.release();
                audio_player = null;
            }
        });
        audio_player.start();
	}

	public void setPathUrl(String path_url){
		// A null path is stored as an empty string.
		this.path_url = path_url == null ? "" : path_url;
		if(audio_player == null) {
            audio_player = new MediaPlayer();
            audio_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            // The old player is reset and released so its resources are freed before a fresh one
            // is created.
            audio_player.reset();
            audio_player.release();
            audio_player = null;
            audio_player = new MediaPlayer();
        }
        try {
            audio_player.setDataSource(this.path_url);
            audio_player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The icon is uvv_play_off while playing, matching the toggle in openOrStopWindow.
        iv_start_pause.setImageResource(R.drawable.uvv_play_off);
        audio_player.start();
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		// 手势动作按下时的操作
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 记录手指按下时的位置
			// 获取相对View的坐标，即以此View左上角为原点
			xInView = event.getX();
			yInView = event.getY();
			xDownInScreen = event.getRawX();
			// Raw Y has the status bar height subtracted, so a touch at raw y 500 with a 60 px bar
			// is stored as 440.
			yDownInScreen = event.getRawY() - getStatusBarHeight();
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			// 手机移动时的操作
			// 更新坐标位置
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			// It counts as a tap only if the last recorded position equals the down position
			// exactly. A drag that changes it by even one pixel does not toggle.
			if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
				openOrStopWindow();
			}
			break;
		}
		// Returning true consumes every touch, so the view keeps receiving move and up events.
		return true;
	}

	/**
	 * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
	 * 
	 * @param params
	 *            小悬浮窗的参数
	 */
	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	/**
	 * 更新小悬浮窗在屏幕中的位置。
	 */
	private void updateViewPosition() {
		// Subtracting the grab offset keeps the grabbed point under the finger: a finger at (300,
		// 440) grabbed 20, 10 inside the view puts the window at (280, 430).
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		// Requires setParams to have been called first. With a null mParams, this throws
		// NullPointerException.
		windowManager.updateViewLayout(this, mParams);
	}

	/**
	 * 处理点击事件，播放或暂停音频。
	 */
	private void openOrStopWindow() {
        // Once completion has nulled the player, a tap rebuilds and prepares it from the stored
        // path before toggling.
        if(audio_player == null){
            audio_player = new MediaPlayer();
            try {
                audio_player.setDataSource(this.path_url);
                audio_player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		// The icon shows uvv_play_on while paused and uvv_play_off while playing.
		if(audio_player.isPlaying()) {
		    iv_start_pause.setImageResource(R.drawable.uvv_play_on);
            audio_player.pause();
        } else {
		    iv_start_pause.setImageResource(R.drawable.uvv_play_off);
            audio_player.start();
        }
	}

	private void openBigWindow() {
	}

	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// The height is looked up once and cached in a static field shared by every instance. Zero
		// means not yet found, so a failed lookup is retried on the next call.
		if (statusBarHeight == 0) {
			try {
				// Reads the platform's internal status_bar_height resource id by reflection, then
				// converts that dimension to pixels.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return statusBarHeight;
	}

}
