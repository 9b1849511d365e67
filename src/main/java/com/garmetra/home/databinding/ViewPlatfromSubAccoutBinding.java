/*
 * Binds the view_platfrom_sub_accout layout, a RelativeLayout root holding an avatar image, a
 * FollowView and a name text. inflate builds the tree and calls bind, which checks the three
 * children by ID. The root is also exposed a second time as rootRl. The constructor runs only
 * after every lookup has succeeded, so no field of a returned binding is null.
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
 * A view binding for the layout file view_platfrom_sub_accout.xml.
 */
public final class ViewPlatfromSubAccoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivSubLogoAvatar;

    /**
     * The same object as rootView, not a separate child, so changes made through rootRl act on the
     * root returned by getRoot.
     */
    @NonNull
    public final RelativeLayout rootRl;

    @NonNull
    public final FollowView tvAttentionState;

    @NonNull
    public final TextView tvSubAccountName;

    private ViewPlatfromSubAccoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivSubLogoAvatar, @NonNull RelativeLayout rootRl,
            @NonNull FollowView tvAttentionState, @NonNull TextView tvSubAccountName) {
        this.rootView = rootView;
        this.ivSubLogoAvatar = ivSubLogoAvatar;
        this.rootRl = rootRl;
        this.tvAttentionState = tvAttentionState;
        this.tvSubAccountName = tvSubAccountName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlatfromSubAccoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlatfromSubAccoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_platfrom_sub_accout, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, or this line throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPlatfromSubAccoutBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing child view and reports its ID below.
        int id;
        missingId: {
            id = R.id.iv_sub_logo_avatar;
            ImageView ivSubLogoAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivSubLogoAvatar == null) {
                break missingId;
            }

            // rootRl needs no lookup, so no ID is set and it never triggers the missing-view
            // branch. The cast throws ClassCastException if the root is not a RelativeLayout.
            RelativeLayout rootRl = (RelativeLayout) rootView;

            // Checked after the avatar: if both the avatar and this view are absent, only
            // iv_sub_logo_avatar is reported.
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

            return new ViewPlatfromSubAccoutBinding((RelativeLayout) rootView, ivSubLogoAvatar,
                    rootRl, tvAttentionState, tvSubAccountName);
        }
        // id still holds the ID of the failed lookup, which is resolved here to its full resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
