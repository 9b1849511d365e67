/*
 * Fills the weather row from a CityItem's weather bean: current temperature and city name, today's
 * range and condition from the first future entry, and PM2.5 and air quality. An icon is picked by
 * the forecast code. The whole row hides when there is no bean, and tapping it dispatches to the
 * native weather index route.
 */
package com.synero.module.citycenter.viewholder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.citycenter.R;
import com.synero.module.citycenter.bean.CityItem;
import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.util.ImageUtil;

/**
 * 首页天气 ViewHolder
 */
public class CityServiceWeatherViewHolder extends EfficientViewHolder<CityItem> {
    public CityServiceWeatherViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(final Context context, CityItem t) {
        LinearLayout llweather = findViewByIdEfficient(R.id.llweather);
        TextView nowTv = findViewByIdEfficient(R.id.nowTv);
        TextView scopeTv = findViewByIdEfficient(R.id.scopeTv);
        TextView cityTv = findViewByIdEfficient(R.id.cityTv);
        TextView weatherTv = findViewByIdEfficient(R.id.weatherTv);
        TextView pmTv = findViewByIdEfficient(R.id.pmTv);
        TextView airTv = findViewByIdEfficient(R.id.airTv);
        ImageView weatherIv = findViewByIdEfficient(R.id.weatherIv);
        // Only the bean itself is null-checked; the code below needs now, air and a non-empty
        // future list to be present.
        if(t.homeWeatherBean == null){
            llweather.setVisibility(View.GONE);
            return;
        }
        llweather.setVisibility(View.VISIBLE);
        nowTv.setText(t.homeWeatherBean.getNow().getTemperature() + "℃");
        // Low comes before high, both from future index 0; e.g. 18 and 26 show as 18℃~26℃.
        scopeTv.setText(t.homeWeatherBean.getFuture().get(0).getLow() + "℃"+ "~" + t.homeWeatherBean.getFuture().get(0).getHigh() + "℃");
        cityTv.setText(t.homeWeatherBean.getNow().getCityname());
        weatherTv.setText(t.homeWeatherBean.getFuture().get(0).getWeatherstate());
        pmTv.setText(t.homeWeatherBean.getAir().getPm25());
        airTv.setText(t.homeWeatherBean.getAir().getQuality());

        llweather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route string is resolved by Dispatcher using the view's context.
                Dispatcher.dispatch("native://weather/?act=index", getContext());
            }
        });

        if(!TextUtils.isEmpty(t.homeWeatherBean.getFuture().get(0).getCode())) {
            ApplicationInfo appInfo = PalauApplication.getContext().getApplicationInfo();
            // The drawable name is built from the code, e.g. code 3 looks up home_weather_3 in the
            // app's own package.
            String codeIcon = "home_weather_" + t.homeWeatherBean.getFuture().get(0).getCode();
            int resID = PalauApplication.getContext().getResources().getIdentifier(codeIcon, "drawable", appInfo.packageName);
            // getIdentifier returns 0 when no drawable matches, so an unknown code leaves the
            // image view unchanged.
            if (resID > 0)
                ImageUtil.getInstance().displayImage(getContext(), weatherIv, resID);
        }

    }
}
