/*
 * Binds each AreaBean to a text cell sized to a third of the usable width. Tapping a cell sends a
 * stat event, dispatches the area's url, and one second later broadcasts the RETURNTOFIRST action
 * through the constructor's context.
 */
package com.synero.module.citycenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.synero.module.citycenter.R;
import com.synero.module.citycenter.bean.AreaBean;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.library.base.SuperAdapter;
import com.synero.module.library.util.DensityUtil;

import java.net.URLEncoder;
import java.util.List;

public class AreasAdapter extends SuperAdapter<AreaBean> {
    /**
     * Action string of the broadcast sent one second after each tap.
     */
    public static String RETURNTOFIRST = "com.synero.citycenter.return";
    /**
     * Computed once per adapter, after the superclass constructor has run, as screen width minus
     * fixed 66 and 84 offsets.
     */
    private int imgWidth = DensityUtil.getWidth(getContext()) - 66 - 84;
    private Context mContext;

    public AreasAdapter(Context context, List<AreaBean> items) {
        super(context, items, R.layout.citycenter_areas_textview);
        this.mContext = context;
    }

    @Override
    protected void setData(final int pos,View view, final AreaBean itemData) {
        TextView tvPartName = getViewFromHolder(view,R.id.tvPartName);
        tvPartName.setText(itemData.getName());
        // Integer division. For example, a width of 1080 gives 1080 - 150 = 930, and 930 / 3 = 310
        // per cell, with any remainder dropped.
        int itemWidth = imgWidth/3;
        tvPartName.getLayoutParams().width = itemWidth;
        tvPartName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dispatch统计
                Dispatcher.dispatch("native://nativestat/?act=eventlog&detail="+ URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("330109001", "110", pos + "", itemData.getId()+"", itemData.getName()+"", itemData.getUrl()+""))));
                Dispatcher.dispatch(itemData.getUrl(),getContext());
                // A Handler made without a looper binds to the looper of the current thread, here
                // the click thread. The runnable fires after 1000 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction(RETURNTOFIRST);
                        // Sent through mContext, the context given at construction.
                        mContext.sendBroadcast(intent);

                    }
                }, 1000);

            }
        });
    }
}
