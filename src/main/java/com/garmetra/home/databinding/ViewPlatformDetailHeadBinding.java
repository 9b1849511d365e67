/*
 * Holds typed references to the six child views of the view_platform_detail_head layout, whose
 * root is a RelativeLayout. An instance comes either from inflate, which builds the view tree and
 * then hands it to bind, or from bind called directly on an existing tree. bind finds every child
 * by ID before it calls the private constructor, so a returned binding never has a null field, and
 * a missing view ends in an exception instead.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;
import com.garmetra.home.view.FollowView;

/**
 * A view binding for the layout file view_platform_detail_head.xml.
 */
public final class ViewPlatformDetailHeadBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivSubLogoAvatar;

    @NonNull
    public final TextView tvAccountContent;

    @NonNull
    public final FollowView tvAttentionState;

    @NonNull
    public final TextView tvSubAccountName;

    @NonNull
    public final TextView tvSubConfirm;

    @NonNull
    public final TextView tvSubPv;

    private ViewPlatformDetailHeadBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivSubLogoAvatar, @NonNull TextView tvAccountContent,
            @NonNull FollowView tvAttentionState, @NonNull TextView tvSubAccountName,
            @NonNull TextView tvSubConfirm, @NonNull TextView tvSubPv) {
        this.rootView = rootView;
        this.ivSubLogoAvatar = ivSubLogoAvatar;
        this.tvAccountContent = tvAccountContent;
        this.tvAttentionState = tvAttentionState;
        this.tvSubAccountName = tvSubAccountName;
        this.tvSubConfirm = tvSubConfirm;
        this.tvSubPv = tvSubPv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlatformDetailHeadBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout_* attributes are not resolved against any
        // container, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlatformDetailHeadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false here: the parent only supplies layout parameters for the root, and
        // attaching is done below, so the value handed to bind is the layout root and not the
        // parent.
        View root = inflater.inflate(R.layout.view_platform_detail_head, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, since this call throws
            // NullPointerException on null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPlatformDetailHeadBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child view and reports its ID below.
        int id;
        missingId: {
            // IDs are checked in field order, and id always holds the one being looked up. If the
            // first three views exist but tv_sub_confirm is absent, the exception below names
            // tv_sub_confirm.
            id = R.id.iv_sub_logo_avatar;
            ImageView ivSubLogoAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivSubLogoAvatar == null) {
                break missingId;
            }

            id = R.id.tv_account_content;
            TextView tvAccountContent = ViewBindings.findChildViewById(rootView, id);
            if (tvAccountContent == null) {
                break missingId;
            }

            id = R.id.tv_attention_state;
            FollowView tvAttentionState = ViewBindings.findChildViewById(rootView, id);
            if (tvAttentionState == null) {
                break missingId;
            }

            id = R.id.tv_sub_account_name;
            TextView tvSubAccountName = ViewBindings.findChildViewById(rootView, id);
            if (tvSubAccountName == null) {
                break missingId;
            }

            id = R.id.tv_sub_confirm;
            TextView tvSubConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvSubConfirm == null) {
                break missingId;
            }

            id = R.id.tv_sub_pv;
            TextView tvSubPv = ViewBindings.findChildViewById(rootView, id);
            if (tvSubPv == null) {
                break missingId;
            }

            // The cast expects the tree's root to be a RelativeLayout; any other root type throws
            // ClassCastException here, after all children were found.
            return new ViewPlatformDetailHeadBinding((RelativeLayout) rootView, ivSubLogoAvatar,
                    tvAccountContent, tvAttentionState, tvSubAccountName, tvSubConfirm, tvSubPv);
        }
        // Turns the numeric ID into its full resource name (package, type and entry) so the
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
