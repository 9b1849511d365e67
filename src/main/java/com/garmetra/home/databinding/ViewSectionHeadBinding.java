/*
 * Binds the view_section_head layout, a LinearLayout root with two text views found by ID. inflate
 * builds the tree and passes it to bind. bind returns a binding only when both text views exist,
 * and otherwise throws, naming the missing one.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

/**
 * A view binding for the layout file view_section_head.xml.
 */
public final class ViewSectionHeadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Always found under R.id.tv_head within this binding's own root, so other layouts in the same
     * screen that use this ID do not interfere.
     */
    @NonNull
    public final TextView tvHead;

    @NonNull
    public final TextView tvMore;

    private ViewSectionHeadBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHead,
            @NonNull TextView tvMore) {
        this.rootView = rootView;
        this.tvHead = tvHead;
        this.tvMore = tvMore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSectionHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSectionHeadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here; attaching is done by the code below, so bind gets the
        // inflated root.
        View root = inflater.inflate(R.layout.view_section_head, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true throws NullPointerException on this
            // line.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSectionHeadBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child view and reports its ID below.
        int id;
        missingId: {
            // tv_head is looked up first, so when both views are absent the error reports tv_head.
            id = R.id.tv_head;
            TextView tvHead = ViewBindings.findChildViewById(rootView, id);
            if (tvHead == null) {
                break missingId;
            }

            id = R.id.tv_more;
            TextView tvMore = ViewBindings.findChildViewById(rootView, id);
            if (tvMore == null) {
                break missingId;
            }

            // Casts the root to LinearLayout; any other root class throws ClassCastException.
            return new ViewSectionHeadBinding((LinearLayout) rootView, tvHead, tvMore);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
