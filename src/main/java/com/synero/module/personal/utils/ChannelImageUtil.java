/*
 * Maps a numeric channel type string to a label and an icon, and writes both straight into the
 * caller's TextView and ImageView. The single enum constant serves as the shared instance, so
 * callers use INSTANCE.loadChannelImage. The type is parsed as an integer and chosen by a switch.
 * Numbers without their own case fall back to the same label and icon as type 0.
 */
package com.synero.module.personal.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.personal.R;

public enum ChannelImageUtil {

    /**
     * This is the sole instance. The enum holds no state, so it can be shared across screens
     * without any setup.
     */
    INSTANCE;

    /**
     * Both views are written on every call, so a recycled row never keeps the previous channel's
     * label or icon. The context argument is not read.
     */
    public void loadChannelImage(Context context, String type, ImageView imageView, TextView textView) {
        // parseInt throws NumberFormatException for null, empty or non-numeric input such as "a1"
        // or " 3", so callers must pass a plain decimal string.
        switch (Integer.parseInt(type)) {
            case 0:
                textView.setText("系统消息");
                imageView.setImageResource(R.drawable.personal_system);
                break;
            case 1:
                textView.setText("众读");
                imageView.setImageResource(R.drawable.personal_reading);
                break;
            case 2:
                textView.setText("活动");
                imageView.setImageResource(R.drawable.personal_activity);
                break;
            case 3:
                textView.setText("收藏");
                imageView.setImageResource(R.drawable.personal_collection);
                break;
            case 4:
                textView.setText("调查");
                imageView.setImageResource(R.drawable.personal_investigation);
                break;
            case 5:
                textView.setText("问吧");
                imageView.setImageResource(R.drawable.personal_wenba);
                break;
            case 6:
                textView.setText("消息");
                imageView.setImageResource(R.drawable.personal_message);
                break;
            case 7:
                textView.setText("财务");
                imageView.setImageResource(R.drawable.personal_money);
                break;
            case 8:
                textView.setText("城市服务");
                imageView.setImageResource(R.drawable.personal_city);
                break;
            case 9:
                textView.setText("预约挂号");
                imageView.setImageResource(R.drawable.personal_register);
                break;
            case 10:
                textView.setText("生活缴费");
                imageView.setImageResource(R.drawable.personal_lifepayment);
                break;
            case 11:
                textView.setText("车辆违法");
                imageView.setImageResource(R.drawable.personal_illegal);
                break;
            case 12:
                textView.setText("公交");
                imageView.setImageResource(R.drawable.personal_bus);
                break;
            case 13:
                textView.setText("汽车票");
                imageView.setImageResource(R.drawable.personal_bus_ticket);
                break;
            // Any number outside 0 to 13, for example "14" or "-1", ends here and shows the type 0
            // label and icon.
            default:
                textView.setText("系统消息");
                imageView.setImageResource(R.drawable.personal_system);
                break;
        }
    }

}
