/*
 * Maps each CityItem's type string to a row kind: "0" is an ad, 1 is weather, 2 is the hot-service
 * grid and 3 is the custom-service grid. Any other value falls back to the ad row.
 * getViewHolderClass and getMLayoutResId take the same view type, so the holder class and the
 * layout chosen for a row stay paired.
 */
package com.synero.module.citycenter.adapter;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.citycenter.R;
import com.synero.module.citycenter.bean.CityItem;
import com.synero.module.citycenter.viewholder.CityServiceAdViewHolder;
import com.synero.module.citycenter.viewholder.CityServiceCustomIconViewHolder;
import com.synero.module.citycenter.viewholder.CityServiceHotIconViewHolder;
import com.synero.module.citycenter.viewholder.CityServiceWeatherViewHolder;
import com.synero.module.library.base.LoadMoreRecycleAdapter;

import java.util.List;

public class CityRecycleAdapter extends LoadMoreRecycleAdapter<CityItem> {
    private static final int VIEW_TYPE_AD = 0;

    public CityRecycleAdapter(List<CityItem> t) {
        super(t);
    }


    @Override
    public int getMItemViewType(int position) {
        // A type of "0" returns the ad row at once; other values are parsed below.
        if( "0".equals(get(position).type)) return VIEW_TYPE_AD;
        // A null or non-numeric type makes parseInt throw. The stack trace is printed and 0 is
        // returned, so the row becomes an ad row.
        int index = 0;
        try {
            index =  Integer.parseInt(get(position).type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    @Override
    public Class<? extends EfficientViewHolder<CityItem>> getViewHolderClass(int vtype) {
        // A number outside 0 to 3, such as "5", parses fine but reaches default here and in
        // getMLayoutResId, again giving the ad holder and layout.
        switch (vtype) {
            case VIEW_TYPE_AD:
                return CityServiceAdViewHolder.class;
            case 1:
                return CityServiceWeatherViewHolder.class;
            case 2:
                return CityServiceHotIconViewHolder.class;
            case 3:
                return CityServiceCustomIconViewHolder.class;
            default:
                return CityServiceAdViewHolder.class;
        }
    }

    /**
     * Each case must match the holder class for the same vtype in getViewHolderClass, or the
     * holder is bound to a layout it was not built for.
     */
    @Override
    protected int getMLayoutResId(int vtype) {
        switch (vtype) {
            case VIEW_TYPE_AD:
                return R.layout.citycenter_ad_item;
            case 1:
                return R.layout.citycenter_weather_item;
            case 2:
                return R.layout.hot_module_grid;
            case 3:
                return R.layout.custom_module_grid;
            default:
                return R.layout.citycenter_ad_item;
        }
    }
}
