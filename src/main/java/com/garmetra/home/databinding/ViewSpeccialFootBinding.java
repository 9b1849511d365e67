/*
 * Wraps the view_speccial_foot layout, which exposes only its ConstraintLayout root and no child
 * views. inflate builds the tree and bind wraps the root without looking up any IDs.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetra.home.R;

/**
 * A view binding for the layout file view_speccial_foot.xml.
 */
public final class ViewSpeccialFootBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ViewSpeccialFootBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSpeccialFootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSpeccialFootBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_speccial_foot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSpeccialFootBinding bind(@NonNull View rootView) {
        // The only input check: a null rootView throws NullPointerException naming the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any class other than ConstraintLayout throws ClassCastException here.
        return new ViewSpeccialFootBinding((ConstraintLayout) rootView);
    }
}
