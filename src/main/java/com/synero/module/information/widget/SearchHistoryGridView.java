/*
 * A GridView that measures tall enough to show every row when placed inside a scrolling parent.
 * After its children are drawn, it paints light gray grid lines over the cells.
 */
package com.synero.module.information.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.synero.module.information.R;

/**
 * @function: 搜索历史的GridView
 */
public class SearchHistoryGridView extends GridView {

    public SearchHistoryGridView(Context context) {
        super(context);
    }

    public SearchHistoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //用在系统中Integer.MAX_VALUE来代表无穷大,它的值为2147483647，
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE is shifted right by 2 because a MeasureSpec keeps its mode in the top
        // two bits. The AT_MOST bound is so large that the grid measures all of its rows instead
        // of one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 绘制布局的边框
        View childView = getChildAt(0);
        int childCount = getChildCount();
        // Needs at least one laid-out child with nonzero width; otherwise no border is drawn.
        if (childView == null || childView.getWidth() == 0) {
            return;
        }
        // The column count comes from the first cell's width, e.g. 1080 / 360 = 3; cells of
        // different widths would make this wrong.
        int column = getWidth() / childView.getWidth();
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getContext().getResources().getColor(R.color.StandardGray_ee));
        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            // With 3 columns, i=2 (3%3==0) is the last column and gets only a bottom line, i=0
            // (1%3==1) is the first column and gets a right edge plus a bottom line, and i=1 falls
            // to the else branch. With one column, (i+1)%1 is always 0, so only bottom lines are
            // drawn.
            if ((i + 1) % column == 0) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), mPaint);
            } else if ((i + 1) % column == 1) {
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(),
                        mPaint);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight() , cellView.getBottom(),
                        mPaint);
            } else {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), mPaint);
            }
        }
    }
}
