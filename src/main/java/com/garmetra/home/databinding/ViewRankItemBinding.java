/*
 * Binds the view_rank_item layout, a ConstraintLayout root with a logo image and three text views.
 * inflate builds the tree and passes it to bind, which resolves each child by ID in order. A
 * binding is returned only when all four are found; otherwise bind throws, naming the first
 * missing ID.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

/**
 * A view binding for the layout file view_rank_item.xml.
 */
public final class ViewRankItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNo;

    @NonNull
    public final TextView tvZan;

    private ViewRankItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo,
            @NonNull TextView tvName, @NonNull TextView tvNo, @NonNull TextView tvZan) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
        this.tvName = tvName;
        this.tvNo = tvNo;
        this.tvZan = tvZan;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRankItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewRankItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater; the parent only lends layout parameters,
        // and attachment happens below.
        View root = inflater.inflate(R.layout.view_rank_item, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachment is requested with a null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewRankItemBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child view and reports its ID below.
        int id;
        missingId: {
            // The order iv_logo, tv_name, tv_no, tv_zan sets which ID is reported; if tv_no and
            // tv_zan are both absent, the message names tv_no.
            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_no;
            TextView tvNo = ViewBindings.findChildViewById(rootView, id);
            if (tvNo == null) {
                break missingId;
            }

            id = R.id.tv_zan;
            TextView tvZan = ViewBindings.findChildViewById(rootView, id);
            if (tvZan == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the bound tree's root is not a
            // ConstraintLayout.
            return new ViewRankItemBinding((ConstraintLayout) rootView, ivLogo, tvName, tvNo,
                    tvZan);
        }
        // Builds the message from the full resource name of the ID that failed, not from the
        // integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
