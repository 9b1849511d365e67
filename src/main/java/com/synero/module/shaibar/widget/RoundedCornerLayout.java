/*
 * FrameLayout that draws its content with its four corners cut to a fixed 3dp radius. draw renders
 * the whole view into a fresh ARGB offscreen bitmap and paints a cached alpha mask over it in
 * CLEAR mode, which erases the pixels under the mask. It then copies the result onto the real
 * canvas. The mask is opaque only in the four corner areas outside a rounded rectangle, so only
 * those corners become transparent. The mask is rebuilt whenever the canvas size changes.
 */
package com.synero.module.shaibar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * 圆角view 重叠区域圆角处理
 */
public class RoundedCornerLayout extends FrameLayout {

    private static final float CORNER_RADIUS = 3f; // 圆角尺寸，单位dp
    /**
     * Radius in pixels, converted once from the dp constant. At a density of 2.0 it is 6 pixels.
     */
    private float cornerRadius;
    private Paint paint;
    private Bitmap maskBitmap;
    /**
     * Its CLEAR mode removes destination pixels wherever the bitmap drawn with it has alpha.
     */
    private Paint maskPaint;

    public RoundedCornerLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // 将dp转换为像素
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                CORNER_RADIUS, context.getResources().getDisplayMetrics());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Clears the flag that lets a ViewGroup skip its own drawing pass.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // 创建临时Bitmap用于绘制子视图
        Bitmap bitmap = Bitmap.createBitmap(
                canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(bitmap);

        // 绘制子视图
        super.draw(offscreenCanvas);

        // 创建圆角遮罩
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth()
                || maskBitmap.getHeight() != canvas.getHeight()) {
            // Cached between frames and recreated only on a size change.
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }

        // 应用圆角遮罩
        offscreenCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

        // 将处理后的Bitmap绘制到原始画布
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    private Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Fills the mask opaque and then clears the rounded rectangle, so alpha remains only in
        // the corner areas. ALPHA_8 stores just that alpha.
        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        return mask;
    }
}
