/*
 * Binds item_right_title, a layout made of a single TextView. tvRightTitle and rootView point to
 * the same view, so bind only checks the root for null and casts it, with no child lookups.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetra.home.R;

public final class ItemRightTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvRightTitle;

  private ItemRightTitleBinding(@NonNull TextView rootView, @NonNull TextView tvRightTitle) {
    this.rootView = rootView;
    this.tvRightTitle = tvRightTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRightTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRightTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; attachToParent decides whether addView is
    // called, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_right_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRightTitleBinding bind(@NonNull View rootView) {
    // The only failure bind reports by message, since there are no child ids to miss.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Field and root share one instance, so a change made through either reference shows in both.
    TextView tvRightTitle = (TextView) rootView;

    return new ItemRightTitleBinding((TextView) rootView, tvRightTitle);
  }
}
