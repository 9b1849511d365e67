/*
 * Binds a single-choice list of payment options. Each row gets a rounded-corner background chosen
 * by its position in the list. A tap clears every item's selected flag, marks the tapped item,
 * records its position in select and redraws the list. The tap also writes into text_order_title
 * and img_yue, so the owner must assign these views before any row is tapped.
 */
package com.synero.module.pay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.library.base.SuperAdapter;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.pay.R;
import com.synero.module.pay.bean.PayItem;

import java.util.List;

public class NewPayListAdapter extends SuperAdapter<PayItem> {

    /**
     * Position of the most recently tapped item; it starts at -1 and only a tap changes it here.
     */
    public  int select = -1;
    public ImageView img_yue;
    public TextView text_coupon_amount;
    public TextView text_order_title;
    public TextView text_money_sum;

    /**
     * When false, taps on rows are ignored; setClickable toggles it.
     */
    private boolean clickable = true;

    public NewPayListAdapter(Context context, List<PayItem> data, int resId) {
        super(context, data, resId);

    }

    @Override
    protected void setData(final int pos, View itemView, final PayItem itemData) {
        LinearLayout layout_bg =  getViewFromHolder(itemView,R.id.layout_bg);

        // The backgrounds join the rows into one rounded block. A single row is rounded all round.
        // Otherwise the first row is rounded at the top and the last at the bottom, and with three
        // or more rows the rest get middle pieces; for 3 rows that is top, middle, bottom.
        if (getCount() == 1) {
            layout_bg.setBackgroundResource(R.drawable.pay_corner_bg);
        } else if (getCount() == 2) {
            if (pos == 0) {
                layout_bg.setBackgroundResource(R.drawable.pay_corner_top);
            } else if (pos == getCount() - 1) {
                layout_bg.setBackgroundResource(R.drawable.pay_corner_bottom);
            }
        } else {
            if (pos == 0) {
                layout_bg.setBackgroundResource(R.drawable.pay_corner_top);
            } else if (pos == getCount() - 1) {
                layout_bg.setBackgroundResource(R.drawable.pay_corner_bottom);
            } else {
                layout_bg.setBackgroundResource(R.drawable.pay_corner_middle);
            }
        }

        TextView text_title =  getViewFromHolder(itemView,R.id.text_title);
        TextView text_content =  getViewFromHolder(itemView,R.id.text_content);

        ImageView img_icon = getViewFromHolder(itemView, R.id.img_icon);
        ImageView img_select = getViewFromHolder(itemView, R.id.img_select);

        // The check mark follows each item's selected flag, so the notifyDataSetChanged call after
        // a tap is what moves it.
        if (itemData.selected)
            img_select.setImageResource(R.drawable.pay_wxpay_checked);
        else
            img_select.setImageResource(R.drawable.pay_wxpay_unchecked);

        ImageUtil.getInstance().displayImage(getContext(),img_icon,itemData.ico_url, R.drawable.m_default_4b3);
        text_title.setText("" + itemData.bank_name);
        text_content.setText("" + itemData.content);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickable)
                    return;

                // Tapping an already selected row does nothing.
                if (!itemData.selected) {
                    for (int i = 0; i < NewPayListAdapter.this.getData().size(); i++) {
                        NewPayListAdapter.this.getData().get(i).selected = false;
                    }
                    itemData.selected = true;
                    select = pos;

                    // bank_name must be non-null here. A name that already contains "支付" only gets
                    // the "使用" prefix, while other names also get "支付" appended, so the word is
                    // not doubled.
                    if (itemData.bank_name.contains("支付"))
                        text_order_title.setText("使用" + itemData.bank_name);
                    else
                        text_order_title.setText("使用" + itemData.bank_name + "支付");

                    notifyDataSetChanged();

                    ImageUtil.getInstance().displayImage(getContext(), img_yue, itemData.ico_url);
                }
            }
        });

    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
