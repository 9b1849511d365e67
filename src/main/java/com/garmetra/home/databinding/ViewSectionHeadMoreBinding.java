/*
 * Binds the view_section_head_more layout, which has the same shape as the section head binding: a
 * LinearLayout root with tv_head and tv_more text views. inflate builds the tree from this layout
 * and hands it to bind, which finds both views by ID. A binding is returned only when both are
 * present; otherwise bind throws, naming the missing one.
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
 * A view binding for the layout file view_section_head_more.xml.
 */
public final class ViewSectionHeadMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvHead;

    @NonNull
    public final TextView tvMore;

    private ViewSectionHeadMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHead,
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
    public static ViewSectionHeadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSectionHeadMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates view_section_head_more without attaching, so the returned root is this layout's
        // root even when a parent is given for layout parameters.
        View root = inflater.inflate(R.layout.view_section_head_more, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null when attachToParent is true, or NullPointerException
            // is thrown.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSectionHeadMoreBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child view and reports its ID below.
        int id;
        missingId: {
            // Found by the same IDs as in the section head binding, but searched only under this
            // root.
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

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ViewSectionHeadMoreBinding((LinearLayout) rootView, tvHead, tvMore);
        }
        // Resolves the failed ID to its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
