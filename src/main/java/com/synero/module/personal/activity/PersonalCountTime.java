/*
 * Runs a countdown on one view. Each tick disables it and shows the remaining whole seconds
 * followed by "s后" and the in-progress text; on finish it shows the finish text and enables the
 * view again. Only the eight-argument constructor sets the view, so that one must be used before
 * start is called.
 */
package com.synero.module.personal.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PersonalCountTime extends CountDownTimer {
    private long countDownInterval;
    private long millisInFuture;
    private Context mContext;
    private View view = null;
    private String finishStr;
    private String ingGoStr;
    private String[] strs;
    private int count = 0;
    private boolean isCountTime = false;
    private int betweenTime = 1;

    public PersonalCountTime(long millisInFuture, long countDownInterval) {
        //设置总时间数及间隔时间
        super(millisInFuture, countDownInterval);
    }

    public PersonalCountTime(Context mContext, long millisInFuture, long countDownInterval, View view, String finishStr, String ingGoStr, String[] strs, boolean isCountTime) {
        super(millisInFuture, countDownInterval);
        this.countDownInterval = countDownInterval;
        this.millisInFuture = millisInFuture;
        this.mContext = mContext;
        this.view = view;
        this.finishStr = finishStr;
        this.ingGoStr = ingGoStr;
        this.strs = strs;
        this.isCountTime = isCountTime;
    }

    public int getWaitTime() {
        return count;
    }

    /**
     * 设置倒计时完了之前间隔时间
     */
    public void setBetweenTime(int betweenTime) {
        this.betweenTime = betweenTime;
    }

    @Override
    public void onFinish() {
        instanceView(view, finishStr);
        // Enabling comes after the finish text is set, so the view only accepts taps once it no
        // longer shows a countdown.
        view.setEnabled(true);
    }


    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Integer division truncates: with 59,500 ms left the text is 59s后 followed by ingGoStr.
        instanceView(view, millisUntilFinished / 1000 + "s" + "后" + ingGoStr);
    }


    private void instanceView(View v, String str) {
        // A null string is shown as empty text.
        if (str == null) {
            str = "";
        }

        if (v instanceof TextView) {
            ((TextView) v).setText(str);
        } else if (v instanceof Button) {
            ((Button) v).setText(str);

        }
    }

}
