/*
 * Keeps at most one floating audio view and one floating video view in static fields. The first
 * request for a kind builds the view, hands it the layout params and adds it to the system window
 * manager. Any later request only passes the new url to the view that already exists.
 */
package com.synero.module.framework.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * The floating audio and video players that web pages start (FloatWindowService): one window of
 * each kind, shown over other apps at the right edge, half way down; asking again plays the new
 * address in the window that is already shown.
 */
public class MyWindowManager {

    /**
     * These are static, so the views outlive the context that created them; a non-null field is
     * what marks that kind of window as already shown.
     */
    private static FloatWindowAudioView audioWindow;
    private static FloatWindowVideoView videoWindow;

    public static void createAudioWindow(Context context, String url) {
        if (audioWindow != null) {
            audioWindow.setPathUrl(url);
            return;
        }
        audioWindow = new FloatWindowAudioView(context, url);
        // The same params object goes to the view and to addView, so both work from one position
        // and size.
        WindowManager.LayoutParams params = params(context, FloatWindowAudioView.viewWidth, FloatWindowAudioView.viewHeight);
        audioWindow.setParams(params);
        windowManager(context).addView(audioWindow, params);
    }

    public static void createVideoWindow(Context context, String url) {
        if (videoWindow != null) {
            videoWindow.setPathUrl(url);
            return;
        }
        videoWindow = new FloatWindowVideoView(context, url);
        WindowManager.LayoutParams params = params(context, FloatWindowVideoView.viewWidth, FloatWindowVideoView.viewHeight);
        videoWindow.setParams(params);
        windowManager(context).addView(videoWindow, params);
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams params(Context context, int width, int height) {
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26, app overlay windows must use TYPE_APPLICATION_OVERLAY, while older releases
        // use the deprecated TYPE_PHONE, which is why the warning is suppressed. Either type needs
        // the draw-over-other-apps permission.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Because the window is not focusable and not touch-modal, touches outside it reach
        // whatever lies beneath and it never takes key input.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = width;
        params.height = height;
        // With LEFT|TOP gravity, x puts the view's right edge on the screen's right edge: a 1080
        // px wide screen and a 300 px view give x = 780. The y value puts the top edge halfway
        // down, so a 1920 px screen gives 960.
        params.x = screen.widthPixels - width;
        params.y = screen.heightPixels / 2;
        return params;
    }
}
