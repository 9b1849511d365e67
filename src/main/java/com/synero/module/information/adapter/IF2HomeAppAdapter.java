/*
 * Shows app entries in a RecyclerView row whose cell width depends on how many entries there are,
 * binds each cell's icon, title and badges, and sends taps to the dispatcher. onCreateViewHolder
 * picks a layout and sets the cell width from the screen width. onBindViewHolder fills the holder
 * and wires a click that logs an event and a statistic before opening the entry's url.
 */
package com.synero.module.information.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.DeviceUtils;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.StatisticsUtils;
import com.synero.module.information.R;
import com.synero.module.information.model.AppInfoBean;
import com.synero.module.information.viewholder.IFStyle2HomeAppViewHolder;
import com.synero.module.library.util.ImageUtil;

import java.net.URLEncoder;
import java.util.List;

public class IF2HomeAppAdapter extends RecyclerView.Adapter<IFStyle2HomeAppViewHolder> {
    private Context mContext;
    private List<AppInfoBean> mList;

    public IF2HomeAppAdapter(Context mContext, List<AppInfoBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public IFStyle2HomeAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //判断2个按钮 特殊处理 直接分2份
        if (mList.size() == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.if_style_2_only2_home_app_item, parent, false);
            // The cast works because inflating with a RecyclerView parent and attach set to false
            // yields RecyclerView.LayoutParams.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.width = DeviceUtils.deviceInfo().getScrnWidth() / mList.size();
            view.setLayoutParams(layoutParams);
            return new IFStyle2HomeAppViewHolder(view);
        }

        //1到4个按钮 按数量平分屏幕宽度
        if (mList.size() < 5 && mList.size() > 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.if_style_2_home_app_item, parent, false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.width = DeviceUtils.deviceInfo().getScrnWidth() / mList.size();
            view.setLayoutParams(layoutParams);
            return new IFStyle2HomeAppViewHolder(view);
        } else {//大于4个显示4个半 数字起法 4.3
            View view = LayoutInflater.from(mContext).inflate(R.layout.if_style_2_home_app_item, parent, false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.width = (int) (DeviceUtils.deviceInfo().getScrnWidth() / 4.3);
            view.setLayoutParams(layoutParams);
            return new IFStyle2HomeAppViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(IFStyle2HomeAppViewHolder holder, int position) {
        // This is the adapter position at bind time. It is copied into a final local for the click
        // handler and is not updated if items move later.
        final int pos = position;
        final AppInfoBean itemData = mList.get(position);


        //设置控件
        //先全部隐藏 然后判断是否需要显示
        holder.redIv.setVisibility(View.GONE);
        holder.noticeTv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(itemData.text_corner)) {    //显示角标
            holder.noticeTv.setVisibility(View.VISIBLE);
            holder.noticeTv.setText(itemData.text_corner);
        }
        if (itemData.red_point == 1) {//显示小红点
            holder.redIv.setVisibility(View.VISIBLE);
        }


        holder.title_text.setText(itemData.name);
        ImageUtil.getInstance().displayImage(mContext, holder.image, itemData.icon_url, R.drawable.m_default_circle);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same fixed-code event log and homepage click statistic as
                // IF21HomeAppAdapter, then dispatches itemData.url.
                Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "111", pos + "", itemData.id + "", itemData.name + "", itemData.url + ""))));
                StatisticsUtils.logClickEvent("homepage", "1", itemData.id + "", itemData.name, pos, "");
                Dispatcher.dispatch(itemData.url, mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
