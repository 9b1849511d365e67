/*
 * Binds bill records to list rows and groups them by month. Each row has a month header that is
 * shown only where the row's month differs from the row above. needTitle decides this by
 * formatting the created_at seconds of both rows as yyyy-MM and comparing the strings, so the
 * grouping relies on the list being in date order. The icon, title, time, day, amount and status
 * are copied from the bean on every bind.
 */
package com.synero.module.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.library.base.SuperAdapter;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.MyBillBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyBillAdapter  extends SuperAdapter<MyBillBean> {

    public MyBillAdapter(Context context, List<MyBillBean> data) {
        super(context, data, R.layout.personal_mybill_list_item);
    }
    @Override
    protected void setData(int position, View view, MyBillBean info) {
        //我的账单标题栏目（按月划分）
        TextView mHeadTitle = getViewFromHolder(view,R.id.title);
        //账单标题
        TextView mSubject_title= getViewFromHolder(view,R.id.mybill_subject_list_item_title);
        TextView mSubject_name= getViewFromHolder(view,R.id.mybill_subject_list_item_name);
        //支付时间
        TextView mSubject_time= getViewFromHolder(view,R.id.mybill_subject_list_item_time);
        //支付日期
        TextView mSubject_day= getViewFromHolder(view,R.id.mybill_subject_list_item_day);
        //支付金额
        TextView mSum= getViewFromHolder(view,R.id.mybill_money_sum);
        //订单状态
        TextView mStatus= getViewFromHolder(view,R.id.mybill_status_txt);
        //大图标
        ImageView mImage = (ImageView) getViewFromHolder(view,R.id.mybill_subject_list_item_image);
        ImageUtil.getInstance().displayImage(getContext(),mImage,info.getCom_ico(),R.drawable.m_default_circle);

        String subject_title= info.getOrder_title();
        // A null order title is shown as empty text.
        if (subject_title!=null){
            mSubject_title.setText(subject_title);
        }else{
            mSubject_title.setText("");
        }

        mSubject_time.setText(info.time);
        mSubject_day.setText(info.day);
        mSum.setText(info.total_amount);
        mStatus.setText(info.getStatus_txt());

        if (needTitle(position)){
            // The header text comes from the bean's headtitle. The month comparison only decides
            // whether the header is visible.
            mHeadTitle.setText(info.headtitle);
            mHeadTitle.setVisibility(View.VISIBLE);}else {
            mHeadTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Converts seconds since the epoch to yyyy-MM-dd HH:mm; a non-numeric string throws
     * NumberFormatException.
     */
    public static String getStrTime2(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    /**
     * Month key for needTitle: seconds are converted to yyyy-MM in the default time zone, so two
     * bills from the same month give equal strings.
     */
    public static String getStrTime(long cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(new Date(cc_time * 1000L));
    }

    /**
     * 按月份显示——需要显示标题：是否是和之前一个不同
     */
    private boolean needTitle(int postion){
        //postion == 0的情况、返回true
        //postion 和 (postion-1) 两个项日期有不同的情况、返回true
        if (postion==0){return true;}
        if (postion<0) return false;
        // Compares only with the row directly above. If rows 4 and 5 fall in different months, row
        // 5 gets a header, and a month that reappears after another gets a second header. Both
        // created_at values must be numeric.
        String strtime = getStrTime(Long.parseLong((getData().get(postion)).getCreated_at()));
        String strtime2 = getStrTime(Long.parseLong((getData().get(postion-1)).getCreated_at()));
        if (strtime!=null&&strtime2!=null){
            return !strtime.equals(strtime2);
        }else {
            return false;
        }
    }
}
