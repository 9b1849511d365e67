/*
 * Binds the view_platfrom_more_layout layout, a LinearLayout root with a horizontal scroller, an
 * inner LinearLayout and a text view. inflate creates the tree and passes it to bind. bind looks
 * up all three children by ID and either returns a binding with every field set or throws, naming
 * the first view it could not find.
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

import com.garmetra.common.widget.AutoHorizontalScrollView;
import com.garmetra.home.R;

/**
 * A view binding for the layout file view_platfrom_more_layout.xml.
 */
public final class ViewPlatfromMoreLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AutoHorizontalScrollView recommendHs;

    @NonNull
    public final LinearLayout recommendLl;

    @NonNull
    public final TextView tvSubMore;

    private ViewPlatfromMoreLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull AutoHorizontalScrollView recommendHs, @NonNull LinearLayout recommendLl,
            @NonNull TextView tvSubMore) {
        this.rootView = rootView;
        this.recommendHs = recommendHs;
        this.recommendLl = recommendLl;
        this.tvSubMore = tvSubMore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlatfromMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlatfromMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false in every case, and attaches by hand only when asked,
        // so bind always receives the layout's own root.
        View root = inflater.inflate(R.layout.view_platfrom_more_layout, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPlatfromMoreLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child view and reports its ID below.
        int id;
        missingId: {
            // The lookup order decides which ID the error reports when several are absent:
            // recommend_hs is checked first, tv_sub_more last.
            id = R.id.recommend_hs;
            AutoHorizontalScrollView recommendHs = ViewBindings.findChildViewById(rootView, id);
            if (recommendHs == null) {
                break missingId;
            }

            id = R.id.recommend_ll;
            LinearLayout recommendLl = ViewBindings.findChildViewById(rootView, id);
            if (recommendLl == null) {
                break missingId;
            }

            id = R.id.tv_sub_more;
            TextView tvSubMore = ViewBindings.findChildViewById(rootView, id);
            if (tvSubMore == null) {
                break missingId;
            }

            // Casting to LinearLayout fails with ClassCastException when the tree's root is of
            // another type.
            return new ViewPlatfromMoreLayoutBinding((LinearLayout) rootView, recommendHs,
                    recommendLl, tvSubMore);
        }
        // The resource name replaces the bare integer ID in the message, giving the package, type
        // and entry of the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
