/*
 * Draws a banner page indicator in which the current page is a wide rounded bar and every other
 * page is a dot. onMeasure has to run before onDraw, because it derives the dot radius from the
 * normal width. onDraw then walks the pages from left to right using the same widths and spacing
 * from the shared config.
 */
package com.garmetra.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

/**
 * 自定义指示器
 */
public class CircleWithRecIndicator extends BaseIndicator {


    /**
     * Set in onMeasure to half the normal width; it serves both as the dot radius and as the
     * corner radius of the selected bar.
     */
    private float mNormalRadius;//未选中 ：半径

    private RectF rectF;

    public CircleWithRecIndicator(Context context) {
        this(context, null);
        init();
    }

    public CircleWithRecIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public CircleWithRecIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        rectF = new RectF();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = config.getIndicatorSize();
        // With one page or none nothing is drawn, which matches onMeasure keeping the size from
        // super in that case.
        if (size <= 1) {
            return;
        }
        float left = 0;
        for (int i = 0; i < size; i++) {
            if (config.getCurrentPosition() == i) {
                //绘制当前：矩形。设置颜色为选中颜色。
                mPaint.setColor(config.getSelectedColor());
                rectF.left = left;
                rectF.top = 0;
                rectF.right = left + config.getSelectedWidth();
                rectF.bottom = config.getNormalWidth();
                canvas.drawRoundRect(rectF, mNormalRadius, mNormalRadius, mPaint);
            } else {
                //绘制不是当前还是默认“圆”。设置颜色为默认颜色。
                mPaint.setColor(config.getNormalColor());
                // Each dot is centred half the selected width from the left edge of its slot.
                canvas.drawCircle(left + (config.getSelectedWidth() >> 1), mNormalRadius, mNormalRadius, mPaint);
            }

            //下一个指示器的起始位置
            left = (config.getNormalWidth() + config.getIndicatorSpace()) * (i + 1);
        }
    }

    /**
     * 根据指示器数量设置宽度。
     * config.getNormalWidth()和config.getIndicatorSpace()用于圆和圆之间间隔尺寸。
     *
     * @param widthMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        mNormalRadius = config.getNormalWidth() >> 1;
        if (count <= 1) {
            return;
        }
        // For example, normal width 10, spacing 5, selected width 20 and 3 pages give 10*3 + 2*5 +
        // 20 = 60.
        setMeasuredDimension(config.getNormalWidth() * count + (count - 1) * config.getIndicatorSpace() + config.getSelectedWidth(), config.getHeight());

    }

}
