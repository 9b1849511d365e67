/*
 * Binds view_comment_head, a RelativeLayout root with two TextView children, header and tv_more.
 * inflate builds the tree and passes it to bind. bind finds both children below the root and
 * returns the holder, or throws NullPointerException naming the id it failed on first.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ViewCommentHeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView tvMore;

  private ViewCommentHeadBinding(@NonNull RelativeLayout rootView, @NonNull TextView header,
      @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.header = header;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is passed as false, the returned view is the inflated layout's top
    // view, not parent. The flag then decides whether addView attaches it.
    View root = inflater.inflate(R.layout.view_comment_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentHeadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If header is absent, tv_more is never searched, and the error names header even when both
    // views are missing.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // The cast fails with ClassCastException for any root class other than RelativeLayout.
      return new ViewCommentHeadBinding((RelativeLayout) rootView, header, tvMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
