/*
 * A GridView that measures to its full content height and draws a bottom divider under each cell.
 * On every draw it works out the column count from the first cell's width. It then insets the line
 * by 40px on the right of a row's last cell and on the left of its first cell.
 */
package com.synero.module.citycenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.synero.module.citycenter.R;

/**
 * 自定义GridView
 * 带分割线
 */
public class NewGridView extends GridView {

    public NewGridView(Context context) {
        super(context);
    }

    public NewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An AT_MOST spec with a very large size lets the grid report its full height instead of
     * scrolling; Integer.MAX_VALUE >> 2 fits within a MeasureSpec's size bits.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //去除滚动条的作用，否则将显示不全
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // This guard is required because the column count below divides by the first child's
        // width.
        if (getChildCount() == 0) {
            return;
        }

        //由单元格宽度获得每行的列数
        int mColumnChildCount = getChildAt(0).getWidth();
        // Integer division that ignores spacing; e.g. a grid 1080 wide with cells 360 wide gives 3
        // columns.
        int numColumns = getWidth() / mColumnChildCount;

        int count = getChildCount();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.DividerLineGray));

        for (int index = 0; index < count; index++) {
            View cellView = getChildAt(index);
            //行尾单元格右侧、行首单元格左侧的底分割线各留出40px
            if ((index+1) % numColumns == 0) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                            cellView.getRight() - 40, cellView.getBottom(), paint);
            } else if ((index+1) % numColumns == 1) {
                canvas.drawLine(cellView.getLeft() + 40, cellView.getBottom(),
                        cellView.getRight() , cellView.getBottom(), paint);
            } else {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                        cellView.getRight(), cellView.getBottom(), paint);
            }
        }

    }

}
