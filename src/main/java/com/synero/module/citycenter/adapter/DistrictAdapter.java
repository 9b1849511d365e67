/*
 * Binds each AreaBean to a district cell that shows its app_icon as a circular image beside its
 * name. A tap anywhere on the cell dispatches the area's url.
 */
package com.synero.module.citycenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.citycenter.R;
import com.synero.module.citycenter.bean.AreaBean;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.base.SuperAdapter;
import com.synero.module.library.util.ImageUtil;

import java.util.List;

public class DistrictAdapter extends SuperAdapter<AreaBean> {
    private Context context;
    public DistrictAdapter(Context context, List<AreaBean> objects) {
        super(context, objects, R.layout.citycenter_district_textview);
        this.context = context;
    }

    @Override
    protected void setData(int pos,View view, final AreaBean itemData){
        TextView tvDistrictName = getViewFromHolder(view,R.id.tvDistrictName);
        ImageView ivDistrict = getViewFromHolder(view,R.id.ivDistrict);
        LinearLayout llMain = getViewFromHolder(view,R.id.llMain);

        // The icon loads through ImageUtil with m_default_4b3 passed as the default drawable.
        ImageUtil.getInstance().displayImageCircle(context,ivDistrict,itemData.getApp_icon(), R.drawable.m_default_4b3);
        tvDistrictName.setText(itemData.getName());
        // The listener is set on the whole llMain row, so the entire cell takes taps. It is set
        // again on every bind, so a recycled view always opens its current item's url.
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch(itemData.getUrl(), getContext());
            }
        });
    }
}
