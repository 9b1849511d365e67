/*
 * Shows a report reason's name and mirrors the bean's isSelect flag as the checkbox's selected
 * view state.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.ShaiBarReportBean;

public class ShaiBarReportViewHolder extends EfficientViewHolder<ShaiBarReportBean> {


    public ShaiBarReportViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(Context context, ShaiBarReportBean shaiBarReportBean) {
        CheckBox checkbox_ = findViewByIdEfficient(R.id.bind_checkbox);
        TextView tvReportReason = findViewByIdEfficient(R.id.tvReportReason);
        tvReportReason.setText(shaiBarReportBean.getName());
        // This uses View selected state, which a state selector can draw, not CheckBox checked
        // state; the checked state is never touched here. It is reset first, so a recycled row
        // never keeps an earlier selection.
        checkbox_.setSelected(false);
        if (shaiBarReportBean.isSelect()) {
            checkbox_.setSelected(true);
        } else if (!shaiBarReportBean.isSelect()) {
            checkbox_.setSelected(false);
        }
    }
}
