/*
 * Provides a draggable floating panel that plays a video in a VideoView and keeps a SeekBar in
 * step with it. The constructor inflates the layout, stores its declared size in static fields,
 * and sets the source. Once the video is prepared, the prepared callback sizes the bar to the
 * duration, wires up user seeking, and starts a handler loop that copies the playback position to
 * the bar each second. Dragging moves the window through the WindowManager, using params that must
 * first be given by setParams.
 */
package com.synero.module.framework.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.synero.module.framework.R;

import java.lang.reflect.Field;

/**
 * 视频悬浮窗视图
 */
public class FloatWindowVideoView extends LinearLayout {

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

	private VideoView video_player;
    private SeekBar sb_video;
	private String path_url = "";
	@SuppressWarnings("deprecation")
	public FloatWindowVideoView(final Context context,String path_url) {
		super(context);
		this.path_url = path_url;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.float_window_video, this);
		View view = findViewById(R.id.video_window_layout);
		// Declared layout size, not a measured one, and each new instance overwrites the static
		// values.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		
		video_player = (VideoView) findViewById(R.id.video_player);
		sb_video = (SeekBar) findViewById(R.id.sb_video);
		// Playback is requested here, and the prepared and completion listeners are attached
		// afterwards.
		setPathUrl(this.path_url);
		
		video_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				Toast.makeText(context, "开始播放！", Toast.LENGTH_LONG).show();
                // Message 1 starts the once-a-second loop in handler that moves the bar to the
                // current position.
                handler.sendEmptyMessage(1);
				video_player.requestFocus();
				// The bar's range is the duration in milliseconds, so a progress value can be
				// passed straight to seekTo.
				sb_video.setMax(mp.getDuration());
				sb_video.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					 @Override
					 public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						  // setProgress calls from the handler also trigger this listener, but
						  // only user drags cause a seek.
						  if (fromUser) {
							  video_player.seekTo(progress);
							  sb_video.setProgress(progress);
							  Log.d("float_video_SeekBar", String.valueOf(progress));
						  }
					 }
				  
					 @Override
					 public void onStartTrackingTouch(SeekBar seekBar) {
					 }
					 @Override
					 public void onStopTrackingTouch(SeekBar seekBar) {
						  // On release the video seeks again to the final bar position.
						  video_player.seekTo(sb_video.getProgress());
					 }
				});
			}
		});
		
		
		video_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
                Toast.makeText(context, "播放完毕", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Created with no Looper argument during construction, so messages run on the thread that
	 * built the view.
	 */
	Handler handler = new Handler() {
        @SuppressLint("NewApi")
		@Override
        public void handleMessage(Message msg) {
            if (msg.what==1) {
                int position = video_player.getCurrentPosition();
                sb_video.setProgress(position);
                // Rescheduling stops once the bar reaches its maximum; for example, with max 90000
                // and a position of 89000, one more update is queued.
                if (sb_video.getProgress() < sb_video.getMax())
                	handler.sendEmptyMessageDelayed(1, 1000);// 每隔一秒刷新滑动条
            }
        }
    };
    
	public void setPathUrl(String path_url){
		// The path is parsed as a URI and handed straight to the VideoView, which starts once it
		// is ready.
		Uri uri = Uri.parse(path_url);
        video_player.setVideoURI(uri);
        video_player.start();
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
			if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
			}
			break;
		}
		// Every touch is consumed so that move and up events keep arriving.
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
		// The window's position is the finger position minus the grab offset within the view,
		// which keeps the grabbed point under the finger.
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		// Requires setParams to have been called first. With a null mParams, this throws
		// NullPointerException.
		windowManager.updateViewLayout(this, mParams);
	}

	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// Cached in a static field, where zero means unknown, so a failed lookup is retried on the
		// next call.
		if (statusBarHeight == 0) {
			try {
				// Reads the platform's internal status_bar_height resource id by reflection, then
				// converts it to pixels.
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
	
	private void openBigWindow() {
	}

}
