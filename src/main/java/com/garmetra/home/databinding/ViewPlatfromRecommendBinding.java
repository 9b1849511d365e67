/*
 * Wraps the view_platfrom_recommend layout, which exposes only its LinearLayout root and no child
 * views. inflate builds the tree and bind wraps its root, with no ID lookups.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetra.home.R;

/**
 * A view binding for the layout file view_platfrom_recommend.xml.
 */
public final class ViewPlatfromRecommendBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ViewPlatfromRecommendBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlatfromRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlatfromRecommendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_platfrom_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPlatfromRecommendBinding bind(@NonNull View rootView) {
        // Gives a NullPointerException naming the argument when rootView is null; there are no
        // children to check.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout throws ClassCastException here.
        return new ViewPlatfromRecommendBinding((LinearLayout) rootView);
    }
}
