/*
 * Adapts a list of weather records into list rows, each showing the city name, a small weather
 * icon picked from the first forecast entry's code, and that entry's low~high temperature range. A
 * null list is treated as empty, and every row is built from scratch rather than reused.
 */
package com.synero.module.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.weather.R;
import com.synero.module.weather.model.WeatherModel;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {
    /**
     * Icon table indexed directly by the forecast code; it holds 23 drawables, so valid indices
     * run from 0 to 22.
     */
    private static final int[] SMALL_PICS = { R.drawable.weather_statue_small0, R.drawable.weather_statue_small1,
            R.drawable.weather_statue_small2, R.drawable.weather_statue_small3, R.drawable.weather_statue_small4,
            R.drawable.weather_statue_small5, R.drawable.weather_statue_small6, R.drawable.weather_statue_small7,
            R.drawable.weather_statue_small8, R.drawable.weather_statue_small9, R.drawable.weather_statue_small10,
            R.drawable.weather_statue_small11, R.drawable.weather_statue_small12, R.drawable.weather_statue_small13,
            R.drawable.weather_statue_small14, R.drawable.weather_statue_small15, R.drawable.weather_statue_small16,
            R.drawable.weather_statue_small17, R.drawable.weather_statue_small18, R.drawable.weather_statue_small19,
            R.drawable.weather_statue_small20, R.drawable.weather_statue_small21, R.drawable.weather_statue_small22, };

    private ArrayList<WeatherModel> cityModelList;
    private LayoutInflater inflater;

    public CityListAdapter(ArrayList<WeatherModel> cityModels, Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cityModelList = cityModels;
    }

    public int getCount() {
        // A null list reports zero rows, so the list view never asks for a row from it.
        return cityModelList == null ? 0 : cityModelList.size();
    }

    public Object getItem(int position) {
        return cityModelList.get(position);
    }

    public long getItemId(int position) {
        // Row ids are just positions, so they change if the list order changes.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // The recycled convertView is ignored and a new row is inflated on every call.
        convertView = inflater.inflate(R.layout.weather_settings_list_item, null);
        TextView city_name = convertView.findViewById(R.id.city_name);
        city_name.setText(cityModelList.get(position).getCityname());

        // Only the first forecast entry is read: getFuture() must hold at least one entry and its
        // code must be a numeric string, or parseInt throws NumberFormatException. For example,
        // "7" selects SMALL_PICS[7].
        int code = Integer.parseInt(cityModelList.get(position).getFuture().get(0).getCode());
        // codes beyond the icon set fall back to the first icon
        if (code > 22) {
            code = 0;
        }
        ImageView weatherCode = convertView.findViewById(R.id.weather_code);
        weatherCode.setImageResource(SMALL_PICS[code]);

        TextView city_degree = convertView.findViewById(R.id.city_degree);
        // The low value comes first, then the high, each followed by a degree mark; for example,
        // low 12 and high 20 give "12°~20°".
        city_degree.setText(cityModelList.get(position).getFuture().get(0).getLow() + "°~"
                + cityModelList.get(position).getFuture().get(0).getHigh() + "°");

        return convertView;
    }
}
