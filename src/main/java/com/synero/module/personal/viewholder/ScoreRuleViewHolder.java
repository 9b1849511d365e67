/*
 * Binds a score-task entry in one of two layouts. A non-empty id marks a header row showing the
 * name and an HTML description. Otherwise it is a task card built only from the first element of
 * items: icon, names, optional earned/total scores and a nested list of description lines. The
 * nested list lives in a PullToRefreshRecycleView with pulling disabled. desAdapter keeps the
 * nested adapter across binds of this holder.
 */
package com.synero.module.personal.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.ScoreHomeBean;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;

public class ScoreRuleViewHolder extends EfficientViewHolder<ScoreHomeBean.TaskInfoBean> {

    /**
     * The adapter is created on first bind and replaced on later binds, so it holds the current
     * item's description list.
     */
    private LoadMoreRecycleAdapter<String> desAdapter;

    public ScoreRuleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, ScoreHomeBean.TaskInfoBean dataBean) {

        LinearLayout ll_top = findViewByIdEfficient(R.id.ll_top);
        TextView tv_top_left = findViewByIdEfficient(R.id.tv_top_left);
        TextView tv_top_right = findViewByIdEfficient(R.id.tv_top_right);

        LinearLayout ll_center = findViewByIdEfficient(R.id.ll_center);
        ImageView iv_icon = findViewByIdEfficient(R.id.iv_icon);
        TextView tv_name = findViewByIdEfficient(R.id.tv_name);
        TextView tv_b_name = findViewByIdEfficient(R.id.tv_b_name);
        TextView tv_get_credit = findViewByIdEfficient(R.id.tv_get_credit);
        TextView tv_can_get_credit = findViewByIdEfficient(R.id.tv_can_get_credit);
        PullToRefreshRecycleView ptr_view = findViewByIdEfficient(R.id.ptr_view);
        RecyclerView recyclerView = ptr_view.getRefreshableView();
        // Pulling is disabled on every bind, so the nested list never starts a refresh.
        ptr_view.setPullToRefreshEnabled(false);

        if (!TextUtils.isEmpty(dataBean.getId())) {
            ll_top.setVisibility(View.VISIBLE);
            ll_center.setVisibility(View.GONE);
            ptr_view.setVisibility(View.GONE);

            tv_top_left.setText(dataBean.getName());
            tv_top_right.setText(Html.fromHtml(dataBean.getDesc()));

        } else {
            ll_top.setVisibility(View.GONE);
            ll_center.setVisibility(View.VISIBLE);

            // Only items.get(0) is read in this branch, so items must be non-empty. A null or
            // empty description list hides the nested view.
            if (dataBean.getItems().get(0).getDesc_items() != null && dataBean.getItems().get(0).getDesc_items().size() > 0) {
                ptr_view.setVisibility(View.VISIBLE);
                // The first bind sets up the layout manager, background and adapter through
                // initDesData. Later binds only swap the adapter, because the RecyclerView already
                // holds its layout manager.
                if (desAdapter == null) {
                    desAdapter = new LoadMoreRecycleAdapter<>(R.layout.personal_score_rule_des_item, ScoreRuleDesViewHolder.class, dataBean.getItems().get(0).getDesc_items());
                    initDesData(context, recyclerView, desAdapter);
                } else {
                    // A recycled holder gets a new adapter holding this item's descriptions.
                    desAdapter = new LoadMoreRecycleAdapter<>(R.layout.personal_score_rule_des_item, ScoreRuleDesViewHolder.class, dataBean.getItems().get(0).getDesc_items());
                    recyclerView.setAdapter(desAdapter);
                }
            } else {
                ptr_view.setVisibility(View.GONE);
            }

            tv_name.setText(dataBean.getItems().get(0).getName());
            tv_b_name.setText(dataBean.getItems().get(0).getBname());
            // Only the exact string "1" shows the scores, for example user 3 and total 10 as "3/"
            // and "10". Any other value, null included, hides both views.
            if ("1".equals(dataBean.getShow_scores())) {
                tv_get_credit.setText(dataBean.getItems().get(0).getUser_scores() + "/");
                tv_can_get_credit.setText(dataBean.getItems().get(0).getTotal_scores() + "");
                tv_get_credit.setVisibility(View.VISIBLE);
                tv_can_get_credit.setVisibility(View.VISIBLE);
            } else {
                tv_get_credit.setVisibility(View.GONE);
                tv_can_get_credit.setVisibility(View.GONE);
            }
            ImageUtil.getInstance().displayImage(context, iv_icon, dataBean.getItems().get(0).getIco(), R.drawable.m_default_4b3);

        }
    }

    /**
     * Gives the nested list a vertical linear layout and a white background, then attaches the
     * adapter.
     */
    public void initDesData(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(adapter);
    }
}
