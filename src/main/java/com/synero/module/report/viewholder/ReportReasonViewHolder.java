/*
 * Binds one reason row: it shows the bean's name and sets the checkbox's selected state from the
 * bean's isSelect flag. The state is written on every bind, so a reused row never keeps the mark
 * of the item it showed before.
 */
package com.synero.module.report.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.R;
import com.synero.module.report.bean.ReportItemBean;

public class ReportReasonViewHolder extends EfficientViewHolder<ReportItemBean> {

    public ReportReasonViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, ReportItemBean model) {
        CheckBox check = findViewByIdEfficient(R.id.bind_checkbox);
        TextView tvReportReason = findViewByIdEfficient(R.id.tvReportReason);

        tvReportReason.setText(model.getName());
        check.setSelected(false);
        if(model.isSelect()){
            check.setSelected(true);
        }else if(!model.isSelect()){
            check.setSelected(false);
        }
    }

}
