/*
 * Shows each CityModuleBean as an icon with a title. Tapping the icon reports the click three
 * ways: a nativestat event, a uarmagent event tagged with the city-service label, and
 * StatisticsUtils.logClickEvent. Only after that does it dispatch the item's url to open it.
 */
package com.synero.module.citycenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.citycenter.R;
import com.synero.module.citycenter.bean.CityModuleBean;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.StatisticsUtils;
import com.synero.module.library.base.SuperAdapter;
import com.synero.module.library.util.ImageUtil;

import java.net.URLEncoder;
import java.util.List;

public class IconAdapter extends SuperAdapter<CityModuleBean> {

    public IconAdapter(Context context,List<CityModuleBean> models) {
        super(context, models, R.layout.citycenter_module_item);
    }

    @Override
    protected void setData(final int pos,View view, final CityModuleBean itemData) {
        ImageView iconImage = getViewFromHolder(view,R.id.image);
        TextView tvTitle = getViewFromHolder(view,R.id.title_text);

        setText(tvTitle,itemData.name);
        // m_default_circle is passed as the default image for the icon load.
        ImageUtil.getInstance().displayImage(getContext(),iconImage, itemData.icon_url,R.drawable.m_default_circle);
        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event bean carries the position plus the item's id, name and url, turned
                // into JSON and URL-encoded into the single "detail" parameter.
                Dispatcher.dispatch("native://nativestat/?act=eventlog&detail="+URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21100","110",pos+"",itemData.id+"",itemData.name+"",itemData.url+""))));
                // The item url is encoded because it is itself a uri with its own query
                // characters, and it travels as the "uri" value.
                Dispatcher.dispatch("native://uarmagent/?act=onEvent&eventtag=城市服务&uri=" + URLEncoder.encode(itemData.url)+"&itemid="+itemData.id+"&title="+itemData.name);
                StatisticsUtils.logClickEvent("cityservice", String.valueOf(1), itemData.id, itemData.name, pos, "");
                // Navigation comes last, after the three logging calls.
                Dispatcher.dispatch(itemData.url, getContext());
            }
        });
    }
}
