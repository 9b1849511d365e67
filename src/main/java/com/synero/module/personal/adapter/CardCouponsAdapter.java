/*
 * Binds coupon records to the rows of the card list and supplies static helpers that turn
 * second-based timestamps into date strings and count the days between two such strings. The list
 * type given to the constructor decides how a row background is chosen: under type "1" it follows
 * each card's card_type, under "4" it is always gray, and otherwise it is always blue. card_type
 * also picks the label text, and the other views are filled from the bean.
 */
package com.synero.module.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synero.module.library.base.SuperAdapter;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CardBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 描述：卡券Adapter
 */
public class CardCouponsAdapter extends SuperAdapter<CardBean> {
    /**
     * List type from the constructor. setData calls equals on it for every row, so it must not be
     * null.
     */
    public String type;

    public CardCouponsAdapter(Context context, String type, List<CardBean> data) {
        super(context, data, R.layout.personal_card_item);
        this.type = type;
    }

    @Override
    protected void setData(int position, View view, CardBean info) {
        RelativeLayout rlCardBg = getViewFromHolder(view, R.id.rl_card_bg);
        //拿背景颜色
        if (type.equals("1")) {
            if (!TextUtils.isEmpty(info.card_type)){
                if (info.card_type.equals("1")){
                    rlCardBg.setBackgroundResource(R.drawable.personal_bg_card_blue);
                }else if(info.card_type.equals("2")){
                    rlCardBg.setBackgroundResource(R.drawable.personal_bg_card_red);
                }else if (info.card_type.equals("3")){
                    rlCardBg.setBackgroundResource(R.drawable.personal_bg_card_green);
                }else if (info.card_type.equals("4")){
                    rlCardBg.setBackgroundResource(R.drawable.personal_bg_card_orange);
                }else {
                    rlCardBg.setBackgroundResource(R.drawable.personal_bg_card_gray);
                }

            }
        } else if (type.equals("4")) {
            rlCardBg.setBackgroundResource(R.drawable.personal_bg_card_gray);
        } else {
            rlCardBg.setBackgroundResource(R.drawable.personal_bg_card_blue);
        }
        //拿控件
        TextView mDiscountTitle = getViewFromHolder(view, R.id.discounttitle);
        TextView mDiscountContent = getViewFromHolder(view, R.id.discountcontent);
        TextView mDiscountTime = getViewFromHolder(view, R.id.discounttime);
        TextView mDiscountSize = getViewFromHolder(view, R.id.discountsize);
        TextView mUsedWith = getViewFromHolder(view, R.id.tv_card_type);
        ImageView mLatest = getViewFromHolder(view, R.id.iv_expire);
        TextView mDay = getViewFromHolder(view, R.id.tv_sign);


        // Only the exact string "1" shows the expiring badge; null or any other value hides it.
        if ("1".equals(info.is_to_expire)) {
            mLatest.setVisibility(View.VISIBLE);
        } else {
            mLatest.setVisibility(View.GONE);
        }

        mDiscountSize.setText(info.reduce_cost);
        mDiscountTime.setText(info.begin_time + " 至 " + info.end_time);
        // Labels follow the same card_type codes as the colours; an empty card_type leaves the
        // label untouched.
        if (!TextUtils.isEmpty(info.card_type)){
            if (info.card_type.equals("1")){
                mUsedWith.setText("抵扣券");
            }else if(info.card_type.equals("2")){
                mUsedWith.setText("现金券");
            }else if (info.card_type.equals("3")){
                mUsedWith.setText("礼品券");
            }else if (info.card_type.equals("4")){
                mUsedWith.setText("电子券");
            }else {
                mUsedWith.setText(" ");
            }

        }
        // An empty title or description falls back to a single space.
        if (!TextUtils.isEmpty(info.title)) {
            mDiscountTitle.setText(info.title);
        } else {
            mDiscountTitle.setText(" ");
        }
        if (!TextUtils.isEmpty(info.description)) {
            mDiscountContent.setText(info.description);
        } else {
            mDiscountContent.setText(" ");
        }
    }

    /**
     * Reads cc_time as seconds since the epoch and multiplies by 1000 for the millisecond Date
     * constructor. The result is formatted as yyyy-MM-dd in the default time zone. A non-numeric
     * string throws NumberFormatException.
     */
    public static String getStrTime(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    /**
     * Same conversion without separators, giving the yyyyMMdd form that days parses.
     */
    public static String getStrTime2(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    public static int days(String date1, String date2) {
        Date minDate = null;
        Date maxDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            minDate = sdf.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            maxDate = sdf.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar cal = new GregorianCalendar();
        GregorianCalendar cal1 = new GregorianCalendar();
        cal.setTime(minDate);
        cal1.setTime(maxDate);
        // Divides the millisecond gap by one day and rounds, so a day shortened by a clock change
        // still counts whole. It then divides by 10: a 10-day gap gives "1.0", and a 3-day gap
        // gives "0.3".
        String l = String.valueOf(Math.round((cal1.getTimeInMillis() - cal.getTimeInMillis()) / 86400000.0) / 10.0);
        return stringToInt(l);
    }

    /**
     * Joins the text around the decimal point and parses it, undoing the division in days: "1.0"
     * gives 10, and "0.3" gives "03", which is 3. The input must contain a point.
     */
    public static int stringToInt(String datas) {
        return Integer.parseInt(datas.substring(0, datas.indexOf(".")) + datas.substring(datas.indexOf(".") + 1));
    }
}
