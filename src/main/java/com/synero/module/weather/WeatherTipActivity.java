/*
 * Shows one full-screen tip image chosen by the "type" extra and clears the matching "need…Tip"
 * preference flag. A tap on the image closes the screen.
 */
package com.synero.module.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.library.base.BaseWiseActivity;

public class WeatherTipActivity extends BaseWiseActivity {

    /**
     * Values the caller passes in the "type" int extra.
     */
    public static final int WEATHER_MAIN_TIP = 8;
    public static final int WEATHER_DETAIL_TIP = 9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_tip);
        Intent dataIntent = getIntent();
        // A missing extra reads as 0 and takes the default branch.
        int type = dataIntent.getIntExtra("type", 0);
        ImageView tipImageView = findViewById(R.id.tip_image);
        switch (type) {
            case WEATHER_MAIN_TIP:
                tipImageView.setBackgroundResource(R.drawable.weather_main_tip);
                PreferenceUtil.putBoolean(this, "needWeatherMainTip", false);
                break;
            case WEATHER_DETAIL_TIP:
                tipImageView.setBackgroundResource(R.drawable.weather_detail_tip);
                PreferenceUtil.putBoolean(this, "needWeatherDetailTip", false);
                break;
            // Any other type shows no image and leaves both flags unchanged.
            default:
                break;
        }
        tipImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void viewRefresh() {

    }

    @Override
    public void viewLoadMore() {

    }
}
