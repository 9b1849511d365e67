/*
 * Shows one score-rule description string in a single text view.
 */
package com.synero.module.personal.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.personal.R;

public class ScoreRuleDesViewHolder extends EfficientViewHolder<String> {

    public ScoreRuleDesViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, String bean) {
        TextView tv_name = findViewByIdEfficient(R.id.tv_name);
        tv_name.setText(bean);
    }
}
