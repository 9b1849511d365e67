/*
 * Binds a message row by setting the title, the receive time formatted by stampToDate, and the
 * channel image and label filled in by ChannelImageUtil. stampToDate takes a timestamp in seconds.
 * It returns a relative phrase for recent times and a full "yyyy-MM-dd HH:mm:ss" string for older
 * ones.
 */
package com.synero.module.personal.viewholder;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.MessageItemBean;
import com.synero.module.personal.utils.ChannelImageUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PersonalMessageViewHolder extends EfficientViewHolder<MessageItemBean> {

    public PersonalMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, MessageItemBean messageItemBean) {
        LinearLayout llmain = findViewByIdEfficient(R.id.llmain);
        ImageView imageView = findViewByIdEfficient(R.id.iv_newsonepic);
        TextView textViewLeftA = findViewByIdEfficient(R.id.text_left_a);
        TextView textViewRight = findViewByIdEfficient(R.id.text_right_a);
        TextView textPoppers = findViewByIdEfficient(R.id.text_title_a);
        textPoppers.setText(messageItemBean.getTitle());
        textViewRight.setText(stampToDate(String.valueOf(messageItemBean.getReceived_at())));
        // The channel code is passed as a string, and the utility fills both the icon and the left
        // text view.
        ChannelImageUtil.INSTANCE.loadChannelImage(context, String.valueOf(messageItemBean.getChannel()), imageView, textViewLeftA);
    }

    public static String stampToDate( String s){
        String res;
        // Parsing happens outside the try, so a non-numeric string throws NumberFormatException to
        // the caller. The value is in seconds and becomes milliseconds below.
        Long lt=Long.parseLong(s);
        lt=lt*1000;
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=new Date(lt);
        res=simpleDateFormat.format(date);


        SimpleDateFormat simpleDateFormattoday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowDate = simpleDateFormattoday.format(new Date());

        DateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Both times are formatted and re-parsed in the default time zone, which truncates
            // them to whole seconds. If parsing fails, res keeps the absolute string.
            Date dt1 = simpleDateFormat1.parse(res); //转换过的
            Date dt2 = simpleDateFormat1.parse(nowDate); //当前的时间
            Calendar c = Calendar.getInstance();
            c.setTime(dt1);
            long t1 = c.getTimeInMillis();
            c.setTime(dt2);
            long t2 = c.getTimeInMillis();
            // Integer division truncates to whole days: 71 hours gives 2 and a relative phrase,
            // while 72 hours gives 3 and the absolute date. Future times give zero or less and
            // also take the relative branch.
            long math = (t2 - t1) / (1000 * 60 * 60 * 24);//距离的天数
            if (math>2){
                SimpleDateFormat simpleDateFormat2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date2=new Date(lt);
                res=simpleDateFormat2.format(date2);
            }else {
                // DateUtils measures the span from the current time, giving phrases such as
                // minutes or days ago.
                res = DateUtils.getRelativeTimeSpanString(
                        lt).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
