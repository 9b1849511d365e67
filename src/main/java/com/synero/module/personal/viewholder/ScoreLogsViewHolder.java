/*
 * Binds one credit-log row: an optional month header, the event note, the creation time and a
 * signed score.
 */
package com.synero.module.personal.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CreditLogBean;

public class ScoreLogsViewHolder extends EfficientViewHolder<CreditLogBean> {

    public ScoreLogsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CreditLogBean dataBean) {
        TextView tv_month = findViewByIdEfficient(R.id.tv_month);
        // The month header shows only when a month value is present, so rows without one carry no
        // header.
        if (!TextUtils.isEmpty(dataBean.getTimeBean().getMonth())){
            tv_month.setVisibility(View.VISIBLE);
            // When the value contains 年, the first five characters are dropped, so a value
            // starting with a four-digit year and 年 keeps only the rest.
            if (dataBean.getTimeBean().getMonth().contains("年")) {
                tv_month.setText(dataBean.getTimeBean().getMonth().substring(5));
            }else{
                tv_month.setText(dataBean.getTimeBean().getMonth());
            }

        }else{
            tv_month.setVisibility(View.GONE);
        }

        setText(R.id.title_text,dataBean.getEvent_note());
        setText(R.id.time_text,dataBean.getCreate_at());
        // Scores must be an integer string. A zero or positive value gets "+", for example 5 gives
        // "+5", and -3 gives "-3".
        int num=Integer.valueOf(dataBean.getScores());
        setText(R.id.score_text,(num >= 0 ? "+" : "-") + Math.abs(num));
    }
}
