/*
 * Binds each app entry into a grid cell, showing its icon, title, an optional corner label and an
 * optional red dot, and routes a tap on the icon through the dispatcher. The SuperAdapter base is
 * given the item layout in the constructor and calls setData for each position, and child views
 * come from its holder lookup helper.
 */
package com.synero.module.information.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.StatisticsUtils;
import com.synero.module.information.R;
import com.synero.module.information.model.AppInfoBean;
import com.synero.module.library.base.SuperAdapter;
import com.synero.module.library.util.ImageUtil;

import java.net.URLEncoder;
import java.util.List;

public class IF21HomeAppAdapter extends SuperAdapter<AppInfoBean> {

    public IF21HomeAppAdapter(Context mContext, List<AppInfoBean> mList) {
        super(mContext, mList, R.layout.if_style_2_home_app_item);
    }

    @Override
    protected void setData(final int pos, View view, final AppInfoBean itemData) {
        ImageView image = (ImageView) getViewFromHolder(view, R.id.image);
        TextView title_text = (TextView) getViewFromHolder(view, R.id.title_text);
        ImageView redIv = (ImageView) getViewFromHolder(view, R.id.redIv);
        TextView notice = (TextView) getViewFromHolder(view, R.id.noticeTv);

        // Both badges are hidden first because cells are reused, so a recycled cell would
        // otherwise keep the previous entry's badge. They reappear only when text_corner is
        // non-empty or red_point is exactly 1.
        redIv.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(itemData.text_corner)) {    //显示角标
            notice.setVisibility(View.VISIBLE);
            notice.setText(itemData.text_corner);
        }
        if (itemData.red_point == 1) {//显示小红点
            redIv.setVisibility(View.VISIBLE);
        }
        setText(title_text, itemData.name);
        ImageUtil.getInstance().displayImage(getContext(), image, itemData.icon_url, R.drawable.m_default_circle);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap first sends an event-log record through the dispatcher: fixed codes plus
                // position, id, name and url, serialized to JSON and URL-encoded into the query.
                // It then records a homepage click statistic and only after that opens the entry's
                // url.
                Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "111", pos + "", itemData.id + "", itemData.name + "", itemData.url + ""))));
                StatisticsUtils.logClickEvent("homepage", "1", itemData.id + "", itemData.name, pos, "");
                Dispatcher.dispatch(itemData.url, getContext());
            }
        });
    }
}
