/*
 * Draws a multi-day temperature trend on a canvas: a title, a yellow polyline of daily highs with
 * a weather icon above each point, a white polyline of daily lows, and the day and date under each
 * column. Column x positions are computed from the screen width during construction, and
 * setPosition can replace the first four. setTreadData stores the list and requests a redraw.
 * onDraw first scans the list for the high and low ranges and scales each band to a fixed height.
 * It then draws the title, the high band, the low band and the date rows in fixed vertical slots
 * from top to bottom.
 */
package com.synero.module.weather.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.synero.module.library.util.DensityUtil;
import com.synero.module.weather.R;
import com.synero.module.weather.model.FutureWeatherData;

import java.util.ArrayList;

public class TrendView extends View {
	private Context mContext;

	private Paint mbackLinePaint;

	private Paint mPointPaintYellow;
	private Paint mPointPaintWhite;

	private Paint mLinePaint1;// 设置画笔--黄色
	private Paint mLinePaint2;// 画笔--白色
	private Paint mTextPaint;
	private Paint mTitlePaint;// 绘制--趋势
	private Paint mTimePaint;
	
	private ArrayList<FutureWeatherData> mFuture;
	
	/**
	 * Radius in raw pixels, with no density scaling applied.
	 */
	private float radius = 8f;// 圆点的半径

	/**
	 * Horizontal centre of each day's column, indexed by the day's position in the list, which
	 * gives six slots.
	 */
	private int[] x = new int[6];
	
    /**
     * Icon per weather code from 0 to 22. onDraw maps codes above 22 to index 0 before they reach
     * this table.
     */
    private static final int[] SMALL_PICS = new int[] { R.drawable.weather_statue_small0,
        R.drawable.weather_statue_small1, R.drawable.weather_statue_small2,
        R.drawable.weather_statue_small3, R.drawable.weather_statue_small4,
        R.drawable.weather_statue_small5, R.drawable.weather_statue_small6,
        R.drawable.weather_statue_small7, R.drawable.weather_statue_small8,
        R.drawable.weather_statue_small9, R.drawable.weather_statue_small10,
        R.drawable.weather_statue_small11, R.drawable.weather_statue_small12,
        R.drawable.weather_statue_small13, R.drawable.weather_statue_small14,
        R.drawable.weather_statue_small15, R.drawable.weather_statue_small16,
        R.drawable.weather_statue_small17, R.drawable.weather_statue_small18,
        R.drawable.weather_statue_small19, R.drawable.weather_statue_small20,
        R.drawable.weather_statue_small21, R.drawable.weather_statue_small22
    };
	
	public TrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	public TrendView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * Builds every paint once so onDraw only reuses them. The text paints are centre-aligned, so
	 * each label centres on its column's x.
	 */
	private void init() {		
		setWidthHeight();
		
		mbackLinePaint = new Paint();
		mbackLinePaint.setColor(Color.WHITE);
		
		mPointPaintYellow = new Paint();
		mPointPaintYellow.setAntiAlias(true);
		mPointPaintYellow.setColor(Color.YELLOW);
		
		mPointPaintWhite = new Paint();
		mPointPaintWhite.setAntiAlias(true);
		mPointPaintWhite.setColor(Color.WHITE);
		
		mLinePaint1 = new Paint();
		mLinePaint1.setColor(Color.YELLOW);
		mLinePaint1.setAntiAlias(true);
		mLinePaint1.setStrokeWidth(4f);
		mLinePaint1.setStyle(Style.FILL);

		mLinePaint2 = new Paint();
		mLinePaint2.setColor(Color.WHITE);
		mLinePaint2.setAntiAlias(true);
		mLinePaint2.setStrokeWidth(4f);
		mLinePaint2.setStyle(Style.FILL);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextSize(DensityUtil.dip2px(mContext, 16));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		
		mTitlePaint = new Paint();
		mTitlePaint.setAntiAlias(true);
		mTitlePaint.setColor(Color.WHITE);
		mTitlePaint.setTextSize(DensityUtil.dip2px(mContext, 18));
		mTitlePaint.setTextAlign(Paint.Align.CENTER);

		mTimePaint = new Paint();
		mTimePaint.setAntiAlias(true);
		mTimePaint.setColor(Color.WHITE);
		mTimePaint.setTextSize(DensityUtil.dip2px(mContext, 12));
		mTimePaint.setTextAlign(Paint.Align.CENTER);
	}
	
	/*这个方法在外面调，设置前四个x的位置*/	
	public void setPosition(int x1,int x2, int x3, int x4) {
		// Overrides only the first four column centres. x[4] and x[5] keep the screen-based values
		// from setWidthHeight.
		x[0] = x1;
		x[1] = x2;
		x[2] = x3;
		x[3] = x4;
	}
	
	/**
	 * Splits the usable width into six equal columns and takes the centre of each at the odd
	 * twelfths. For example, a width of 1200 px gives 100, 300, 500, 700, 900 and 1100.
	 */
	private void setWidthHeight() {
		int width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(mContext, 30);

		x[0] = width/12;
		x[1] = width*3/12;
		x[2] = width*5/12;
		x[3] = width*7/12;
		x[4] = width*9/12;
		x[5] = width*11/12;
	}

	public void setTreadData(ArrayList<FutureWeatherData> future) {
		// postInvalidate lets callers on any thread request the redraw, and the draw then runs on
		// the UI thread.
		mFuture = future;
		postInvalidate();
	}	
		
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The range pass finds the largest and smallest high and low across the days, skipping any
		// day that lacks either value. The i == 0 branch seeds all four from the first day when
		// that day has both values.
		int maxHigh = 0;
		int minHigh = 0;		
		int maxLow  = 0;		
		int minLow  = 0;

		for (int i = 0; i < mFuture.size(); i++) {
			FutureWeatherData fwdata = mFuture.get(i);
			if (TextUtils.isEmpty(fwdata.getHigh()) || TextUtils.isEmpty(fwdata.getLow())) {
				continue;
			}
			int high = Integer.parseInt(fwdata.getHigh());
			int low = Integer.parseInt(fwdata.getLow());

			if (i == 0) {
				maxHigh = minHigh = high;
				maxLow = minLow = low;
			}
			if (high > maxHigh) {
				maxHigh = high;
			}
			if (high < minHigh) {
				minHigh = high;
			}
			if (low > maxLow) {
				maxLow = low;
			}
			if (low < minLow) {
				minLow = low;
			}
		}

		// Pixels per degree are dip2px(60) split over the high range by integer division. For
		// example, highs from 25 to 30 with dip2px(60) = 180 give 36 px per degree. With only one
		// distinct high the value stays 0, so every point sits on the band's top line.
		int pxDiffH = 0;
		if (maxHigh != minHigh) {
			pxDiffH = DensityUtil.dip2px(mContext, 60) / (maxHigh - minHigh);// 换算比例
		}

		// Lows use the same scaling over a shorter dip2px(40) band.
		int pxDiffL = 0;
		if (maxLow != minLow) {
			pxDiffL = DensityUtil.dip2px(mContext, 40) / (maxLow - minLow);// 换算比例
		}
		
		int picSize = (int) mContext.getResources().getDimension(R.dimen.picSize);	
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();//获取mTextPaint的字体度量
		// Full glyph height, used to drop each label below its point and to space the day and date
		// rows.
		float textSize = fm.bottom - fm.top;

		/*绘制--趋势*/
		canvas.drawText("趋势", x[0], DensityUtil.dip2px(mContext, 30), mTitlePaint);		
        // The high band starts below the title, leaving room for a picSize icon above its highest
        // point.
        float top = picSize + DensityUtil.dip2px(mContext, 50);//最高气温离顶部的距离 

        /*黄色最高气温折线图*/
		for (int i = 0; i < mFuture.size(); i++) {
			// As in the range pass, a day with an empty high is skipped here.
			if (TextUtils.isEmpty(mFuture.get(i).getHigh())) {
				continue;
			}
			int high = Integer.parseInt(mFuture.get(i).getHigh());

			// The warmest day sits at top, and each degree colder moves the point down by pxDiffH.
			// With the figures above, a high of 25 lands 180 px below top.
			int dataPxY = (maxHigh - Integer.parseInt(mFuture.get(i).getHigh())) * pxDiffH;

			// A segment joins this day to the next only when the next day has a high, so a gap
			// breaks the line. The last day draws no segment.
			if (i != (mFuture.size() - 1) && !TextUtils.isEmpty(mFuture.get(i + 1).getHigh())) {
				int nextPx = (maxHigh - Integer.parseInt(mFuture.get(i + 1).getHigh())) * pxDiffH;
				canvas.drawLine(x[i], top + dataPxY, x[i + 1], top + nextPx, mLinePaint1);
			}

			String data =high + "℃";			
			canvas.drawText(data, x[i], top + dataPxY + textSize, mTextPaint);
			canvas.drawCircle(x[i], top + dataPxY, radius, mPointPaintYellow);
			
            // Parses the day's code as an int, and codes above 22 fall back to icon 0.
            int statue = Integer.parseInt(mFuture.get(i).getCode());
            if (statue>22) {//只匹配图片有的23种情况，如果不在这个范围，就用第0张图片
                statue = 0;
            }
			// Centres the icon on the column with its bottom 10 px above the point. getBitmap
			// returns a picSize square, so the width read for centring equals picSize.
			canvas.drawBitmap(getBitmap(statue),//天气状态对应的图片
					x[i]- getBitmap(statue).getWidth()/2,
					top + dataPxY+ -picSize -10,
					null);
		}
		
        /*白色最低气温折线图*/
		top = DensityUtil.dip2px(mContext, 50)+DensityUtil.dip2px(mContext, 60)+DensityUtil.dip2px(mContext, 10)+picSize + textSize;
        
		// The low band starts below the high band's full 60 range, plus 10, the icon space and one
		// text row, which places it under the lowest possible high point and its label.
		for (int i = 0; i < mFuture.size(); i++) {
			if (TextUtils.isEmpty(mFuture.get(i).getLow())) {
				continue;
			}
			int low = Integer.parseInt(mFuture.get(i).getLow());

			// The highest low sits at this band's top, and each degree lower moves the point down
			// by pxDiffL.
			int dataPxY = (maxLow - Integer.parseInt(mFuture.get(i).getLow())) * pxDiffL;

			if (i != (mFuture.size() - 1) && !TextUtils.isEmpty(mFuture.get(i + 1).getLow())) {
				int nextPx = (maxLow - Integer.parseInt(mFuture.get(i + 1).getLow())) * pxDiffL;				
				canvas.drawLine(x[i], top + dataPxY, x[i+1], top + nextPx, mLinePaint2);
			}

			String data = low + "℃";
			canvas.drawText(data, x[i], top + dataPxY + textSize, mTextPaint);
			canvas.drawCircle(x[i], top + dataPxY, radius, mPointPaintWhite);

		}

		/*显示时间*/
		top = DensityUtil.dip2px(mContext, 50)+DensityUtil.dip2px(mContext, 60)+DensityUtil.dip2px(mContext, 10)+picSize + textSize*2 + DensityUtil.dip2px(mContext, 40)+ DensityUtil.dip2px(mContext, 20);
		// The date rows sit below the low band's 40 range plus 20 and one text row. Unlike the two
		// bands, this loop skips no day, and each column shows the day and then the date one text
		// row lower.
		for (int i = 0; i < mFuture.size(); i++) {
			canvas.drawText(mFuture.get(i).getDay(), x[i], top, mTimePaint);
			canvas.drawText(mFuture.get(i).getDate(), x[i], top + textSize, mTimePaint);
		}
	}

	/*将当前状态对应的id作为参数传进来，返回状态对应的图片*/
	private Bitmap getBitmap(int stateId) {
		// Decodes the resource on each call and scales it to a filtered picSize square. stateId
		// has to be a valid SMALL_PICS index from 0 to 22.
		int picSize = (int) mContext.getResources().getDimension(R.dimen.picSize);	    
	    Bitmap bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), SMALL_PICS[stateId]);
	    bitmap = Bitmap.createScaledBitmap(bitmap, picSize, picSize, true);
	    return bitmap;
	}
}
