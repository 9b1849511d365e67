/*
 * Binds one credit-log row: the event note, the time and a signed score.
 */
package com.synero.module.personal.viewholder;

import android.content.Context;
import android.view.View;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CreditLogBean;

public class CreditLogsViewHolder extends EfficientViewHolder<CreditLogBean> {
    public CreditLogsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CreditLogBean creditBean) {
        setText(R.id.title_text, creditBean.getEvent_note());
        setText(R.id.time_text, creditBean.getCreate_at());
        // Integer.valueOf throws NumberFormatException on a non-numeric score. A score of 0 shows
        // as "+0", "12" as "+12" and "-12" as "-12".
        int score = Integer.valueOf(creditBean.getScores());
        setText(R.id.score_text, score >= 0 ? "+" + score : "-" + Math.abs(score));
    }
}
