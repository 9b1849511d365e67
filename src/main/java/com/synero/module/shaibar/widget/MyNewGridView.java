/*
 * GridView that measures to the full height of its content and reports touches that land between
 * or after its items. onMeasure replaces the height spec with an AT_MOST spec of a very large
 * size, so the grid sizes to all of its rows instead of scrolling. While a blank-touch listener is
 * set and the view is enabled, onTouchEvent notifies the listener on down and up outside any item,
 * and on moves outside items that drift more than 10 pixels from the recorded point. It then falls
 * through to GridView's normal handling.
 */
package com.synero.module.shaibar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/*
 解决GridView复杂布局中不能填满
 */
public class MyNewGridView extends GridView {

    /**
     * Touch point recorded on a blank-area down and reset to 0 on a blank-area up. Move events
     * measure their distance from it.
     */
    private float mTouchX;
    private float mTouchY;
    private OnTouchBlankPositionListener mTouchBlankPosListener;

    public MyNewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNewGridView(Context context) {
        super(context);
    }

    public MyNewGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in the lower 30.
        // Shifting MAX_VALUE right by two gives 536870911, which fits and is far larger than any
        // real content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 触摸事件监听回调
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchBlankPosListener != null) {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return isClickable() || isLongClickable();
            }
            int action = ev.getActionMasked();
            float x = ev.getX();
            float y = ev.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // pointToPosition returns INVALID_POSITION when the point is over no item, for
                    // example the empty cells after the last item of a partly filled row, or the
                    // spacing between cells.
                    if (pointToPosition((int) x, (int) y) == AdapterView.INVALID_POSITION) {
                        mTouchX = x;
                        mTouchY = y;
                        mTouchBlankPosListener.onTouchBlank(ev);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pointToPosition((int) x, (int) y) == AdapterView.INVALID_POSITION) {
                        // The threshold is in raw pixels. From a down at (100,50), a move to
                        // (105,58) differs by 5 and 8 and gives no callback, while (112,50)
                        // differs by 12 in x and calls the listener.
                        if (Math.abs(mTouchX - x) > 10 || Math.abs(mTouchY - y) > 10) {
                            mTouchBlankPosListener.onTouchBlank(ev);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pointToPosition((int) x, (int) y) == AdapterView.INVALID_POSITION) {
                        mTouchX = 0;
                        mTouchY = 0;
                        mTouchBlankPosListener.onTouchBlank(ev);
                    }
                    break;
                default:
                    break;
            }
        }
        // The listener never consumes the event, so scrolling and item clicks still work after a
        // blank touch is reported.
        return super.onTouchEvent(ev);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        mTouchBlankPosListener = listener;
    }

    /**
     * Receives the raw MotionEvent, so the caller can tell down, move and up apart by its action.
     */
    public interface OnTouchBlankPositionListener {
        void onTouchBlank(MotionEvent event);
    }
}
