/*
 * Binds one replay entry to a text view and uses the selected state to mark whether that entry is
 * checked.
 */
package com.synero.module.mastershow.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.mastershow.R;
import com.synero.module.mastershow.bean.ReviewBean;

/**
 * Description : 回看列表项
 */

public class MasterShowReviewViewHolder extends EfficientViewHolder<ReviewBean> {

    public MasterShowReviewViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    protected void updateView(final Context context, final ReviewBean itemData) {
        final TextView rbReviewTitle = (TextView) findViewByIdEfficient(R.id.rb_review_title);
        rbReviewTitle.setText(itemData.getReplay_name());
        // setSelected is called in both cases, so a recycled row drops any selection left from an
        // earlier item.
        if (itemData.isCheck()){
            rbReviewTitle.setSelected(true);
        }else{
            rbReviewTitle.setSelected(false);
        }
    }
}
