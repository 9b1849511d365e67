/*
 * Wraps a body layout in a shared container layout, so the body sits below a head area and fills
 * the rest down to the bottom. build sets the container as an Activity's content or just returns
 * it. setTitleView puts a custom title inside the head area, and setTitleView2 puts it straight on
 * the root.
 */
package com.synero.module.library.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.synero.module.framework.R;

public class ViewContainer {
    private Context context;
    private RelativeLayout rootView;
    private View bodyView;

    public ViewContainer(Context context, int bodyLayoutId) {
        this.context = context;
        this.rootView = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.common_view_container_layout, null);
        this.bodyView = View.inflate(this.context, bodyLayoutId, null);

        RelativeLayout.LayoutParams bodyLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The body is laid out below the head and stretched to the bottom; it is added at index 0,
        // so the head and later children draw over it.
        bodyLp.addRule(RelativeLayout.BELOW, R.id.vc_layout_head);
        bodyLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bodyView.setLayoutParams(bodyLp);

        //add body view
        rootView.addView(bodyView, 0);
    }

    public View getContentView() {
        return rootView;
    }

    public View getBodyView() {
        return bodyView;
    }

    protected void setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public View build(Object object) {
        if (object instanceof Activity) {
            ((Activity) object).setContentView(rootView);
        }
        return rootView;
    }

    public void setTitleView(View customTitleView) {
        RelativeLayout headParent = (RelativeLayout) rootView.findViewById(R.id.vc_layout_head);
        RelativeLayout.LayoutParams headLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headParent.addView(customTitleView, headLp);
    }

    public View getTitleView() {
        return rootView.findViewById(R.id.vc_layout_head);
    }

    public void setTitleView2(View customTitleView) {
        // With no rules the view sits at the top-left of the root, over the body.
        rootView.addView(customTitleView);
    }
}
