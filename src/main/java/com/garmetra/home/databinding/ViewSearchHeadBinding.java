/*
 * Binds the view_search_head layout, a RelativeLayout root with a text entry field and an image,
 * both looked up by bind. inflate creates the tree from the layout and then calls bind. Either
 * both children are found and a binding is returned, or bind throws with the first missing ID's
 * name.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

/**
 * A view binding for the layout file view_search_head.xml.
 */
public final class ViewSearchHeadBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Declared as EditText, so a layout that puts a plain TextView or another class under
     * ed_bar_search fails in bind with ClassCastException.
     */
    @NonNull
    public final EditText edBarSearch;

    @NonNull
    public final ImageView ivClearSearch;

    private ViewSearchHeadBinding(@NonNull RelativeLayout rootView, @NonNull EditText edBarSearch,
            @NonNull ImageView ivClearSearch) {
        this.rootView = rootView;
        this.edBarSearch = edBarSearch;
        this.ivClearSearch = ivClearSearch;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSearchHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSearchHeadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned root is the layout's own; parent only
        // supplies layout parameters.
        View root = inflater.inflate(R.layout.view_search_head, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSearchHeadBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child view and reports its ID below.
        int id;
        missingId: {
            // ed_bar_search is checked before iv_clear_search, so if both are absent the error
            // names ed_bar_search.
            id = R.id.ed_bar_search;
            EditText edBarSearch = ViewBindings.findChildViewById(rootView, id);
            if (edBarSearch == null) {
                break missingId;
            }

            id = R.id.iv_clear_search;
            ImageView ivClearSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivClearSearch == null) {
                break missingId;
            }

            // The root cast throws ClassCastException unless the tree's root is a RelativeLayout.
            return new ViewSearchHeadBinding((RelativeLayout) rootView, edBarSearch, ivClearSearch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
