/*
 * Header block of the weather page: it inflates its own layout into itself, caches the child
 * views, and offers setters that push strings into them. onMeasure pins the header height to the
 * screen height minus 100 px and resizes the inner top block to fit. setStatueImage turns a
 * weather code string into one of 23 large icons. Only the constructor that takes an AttributeSet
 * inflates the layout and looks up children, so the setters and onMeasure depend on the view being
 * built through it.
 */
package com.synero.module.weather.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.weather.R;

public class WeatherHeaderLayout extends LinearLayout {
    private Context mContext;
     
    private LinearLayout mTopLayout;
    private TextView mTopText;//发布于
    private TextView mUpdateText;//15:45更新
    private TextView mLowDegree;
    private TextView mHighDegree;
    private TextView mWeekDay;
     
    private ImageView mStatueImage;//天气状态图片
    private TextView mTopStatue;//暴雨
    private TextView weatherpollute_level;
    private TextView weatherpollute_degree;
     
    private TextView mWind;
    private TextView mRain;
     
    public WeatherHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // With this as the root, the layout is attached here and the returned view is this layout,
        // so the lookups below search its children.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.weather_page_top_layout, this);
         
        mTopLayout = (LinearLayout) rootView.findViewById(R.id.weather_page_top_top_layout);
        
        mTopText = (TextView) rootView.findViewById(R.id.weather_top_text);
        mUpdateText = (TextView) rootView.findViewById(R.id.weather_top_update);
        mLowDegree = (TextView) rootView.findViewById(R.id.weather_top_down_degree);
        mHighDegree = (TextView) rootView.findViewById(R.id.weather_top_up_degree);
        mWeekDay = (TextView) rootView.findViewById(R.id.weather_top_week);
        mTopStatue = (TextView) rootView.findViewById(R.id.weather_top_statue);
             
        mWind = (TextView) rootView.findViewById(R.id.weahter_top_wind);
        mRain = (TextView) rootView.findViewById(R.id.weahter_top_rain);
         
        mStatueImage = (ImageView) rootView.findViewById(R.id.weather_top_pic);
        weatherpollute_degree = (TextView) rootView.findViewById(R.id.weatherpollute_degree);
        weatherpollute_level = (TextView) rootView.findViewById(R.id.weatherpollute_level);
    }
     
    /**
     * No layout is inflated here, so every child field stays unset.
     */
    public WeatherHeaderLayout(Context context) {
        super(context);
        mContext = context;
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call measures the children first, and the header's own size is then replaced
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         
        DisplayMetrics dm = getResources().getDisplayMetrics();
                 
        // The height ignores heightMeasureSpec and is the screen height less 100 px. For example,
        // a 1920 px screen gives 1820.
        setMeasuredDimension(widthMeasureSpec, dm.heightPixels-100);
        
        // The top block is made 40 px shorter than the header, 1780 px in that example. The cast
        // needs mTopLayout to carry LinearLayout params.
        LayoutParams layoutP = (LayoutParams) mTopLayout.getLayoutParams();
        layoutP.height = dm.heightPixels - 100 - 40;
        mTopLayout.setLayoutParams(layoutP);
    }
     
    
    
    /**
     * Each setter writes one string to a single cached child view.
     */
    public void setTopText(String topText){
        mTopText.setText(topText);
    }
     
    public void setUpdateText(String updateText){
        mUpdateText.setText(updateText);
    }
     
    public void setLowDegreeText(String lowDegree){
        mLowDegree.setText(lowDegree);
    }
     
    public void setHighDegreeText(String highDegree){
        mHighDegree.setText(highDegree);
    }
     
    public void setWeekDayText(String weekday){
        mWeekDay.setText(weekday);
    }
     
    public void setTopStatueText(String topStatue){
        mTopStatue.setText(topStatue);
    }
    
    public void setPolluteDegreeText(String polluteDegree){
        weatherpollute_degree.setText(polluteDegree);
    }
    
    public void setPolluteLevelText(String polluteLevel){
        weatherpollute_level.setText(polluteLevel);
    }
     
    public void setWindText(String windSpeed){
        mWind.setText(windSpeed);
    }
     
    public void setRainText(String rain){
        mRain.setText(rain);
    }
    
    /**
     * Large icon per weather code from 0 to 22, indexed by setStatueImage.
     */
    private static final int[] BIG_PICS = new int[] { R.drawable.weather_statue_big0,
        R.drawable.weather_statue_big1, R.drawable.weather_statue_big2,
        R.drawable.weather_statue_big3, R.drawable.weather_statue_big4,
        R.drawable.weather_statue_big5, R.drawable.weather_statue_big6,
        R.drawable.weather_statue_big7, R.drawable.weather_statue_big8,
        R.drawable.weather_statue_big9, R.drawable.weather_statue_big10,
        R.drawable.weather_statue_big11, R.drawable.weather_statue_big12,
        R.drawable.weather_statue_big13, R.drawable.weather_statue_big14,
        R.drawable.weather_statue_big15, R.drawable.weather_statue_big16,
        R.drawable.weather_statue_big17, R.drawable.weather_statue_big18,
        R.drawable.weather_statue_big19, R.drawable.weather_statue_big20,
        R.drawable.weather_statue_big21, R.drawable.weather_statue_big22
    };
    
    public void setStatueImage(String statueId){
    	// A null or empty code shows icon 0, while a non-numeric string makes parseInt throw
    	// NumberFormatException.
    	int statue = Integer.parseInt(TextUtils.isEmpty(statueId)?"0":statueId);
        // Codes above 22 also fall back to icon 0, so "30" shows the first image.
        if (statue > 22) {
            statue = 0;
        }
        int id = BIG_PICS[statue];
        mStatueImage.setImageResource(id);
    }
}
