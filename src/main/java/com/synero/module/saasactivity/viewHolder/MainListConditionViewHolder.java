/*
 * Shows the list's current state, area and tag filters as chips in a flow layout. The first bind
 * builds a TagAdapter over the condition entity's tag array and attaches it to the layout. Every
 * later bind overwrites that adapter's items 0, 1 and 2 in place with the current selections and
 * then asks the layout to redraw. The array must therefore hold at least three entries.
 */
package com.synero.module.saasactivity.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.saasactivity.R;
import com.synero.module.saasactivity.entity.ActivityEntity;
import com.synero.module.saasactivity.entity.TagEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MainListConditionViewHolder extends EfficientViewHolder<ActivityEntity> {
    /**
     * Created once per holder from the first entity's array; later entities only supply new ids
     * and names for its first three items.
     */
    private TagAdapter<TagEntity> tagAdapter;

    public MainListConditionViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(Context context, ActivityEntity activityEntity) {
        final TagFlowLayout mFlowLayout = (TagFlowLayout) findViewByIdEfficient(R.id.tagFlowlayout);
        if (activityEntity.conditionEntity == null) {
            // With no condition data, the chips keep whatever the previous bind drew.
            return;
        }
        if (tagAdapter == null) {
            tagAdapter = new TagAdapter<TagEntity>(activityEntity.conditionEntity.getArray()) {
                @Override
                public View getView(FlowLayout parent, int position, TagEntity t) {
                    View view = getTagView(t);
                    // Only the area and tag chips are hidden when their name equals "全部"; the
                    // state chip at position 0 is always shown.
                    if (position == 1 || position == 2) {
                        if (t.getName().equals("全部")) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    return view;
                }
            };
            mFlowLayout.setAdapter(tagAdapter);
        }

        // The items are changed in place rather than replaced, because the adapter keeps the array
        // it was built with.
        tagAdapter.getItem(0).setId(activityEntity.conditionEntity.getStateTag().getId());
        tagAdapter.getItem(0).setName(activityEntity.conditionEntity.getStateTag().getName());

        tagAdapter.getItem(1).setId(activityEntity.conditionEntity.getAreaTag().getId());
        tagAdapter.getItem(1).setName(activityEntity.conditionEntity.getAreaTag().getName());

        tagAdapter.getItem(2).setId(activityEntity.conditionEntity.getTagTag().getId());
        tagAdapter.getItem(2).setName(activityEntity.conditionEntity.getTagTag().getName());
        tagAdapter.notifyDataChanged();
    }

    private View getTagView(TagEntity t) {
        LayoutInflater mInflater = (LayoutInflater) this.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each chip is a freshly inflated TextView carrying only the tag's name, so the position
        // rules in getView decide its visibility.
        TextView tv = (TextView) mInflater.inflate(R.layout.activity_fragment_main_condition_tag, null, false);
        // A light tint as the chip, and dark text on it.
        tv.setBackgroundResource(R.color.ss_activity_condition_tag_common_selector);
        tv.setTextColor(getContext().getResources().getColor(R.color.TextBlack));
        tv.setText(t.getName());
        return tv;
    }

}
