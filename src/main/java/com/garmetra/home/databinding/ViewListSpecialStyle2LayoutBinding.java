/*
 * Binds a list item layout whose root is a ConstraintLayout holding three text views and a
 * MoreViewLayout. Inflation runs through the three-argument inflate into bind. bind resolves the
 * four children by id in order and throws for the first absent one. The binding keeps the root and
 * the four views, each assigned once in the constructor.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.widget.MoreViewLayout;
import com.garmetra.home.R;

public final class ViewListSpecialStyle2LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id R.id.textView2, which is the first child bind checks.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvSpecialItemTitle;

  @NonNull
  public final TextView tvSpecialTag;

  @NonNull
  public final MoreViewLayout viewSpecialMore;

  private ViewListSpecialStyle2LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView2, @NonNull TextView tvSpecialItemTitle,
      @NonNull TextView tvSpecialTag, @NonNull MoreViewLayout viewSpecialMore) {
    this.rootView = rootView;
    this.textView2 = textView2;
    this.tvSpecialItemTitle = tvSpecialItemTitle;
    this.tvSpecialTag = tvSpecialTag;
    this.viewSpecialMore = viewSpecialMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListSpecialStyle2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without container layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListSpecialStyle2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params may come from parent, but attaching waits for addView. With attachToParent
    // true, parent has to be non-null.
    View root = inflater.inflate(R.layout.view_list_special_style2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListSpecialStyle2LayoutBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's resource id.
    int id;
    // If view_special_more is the only missing child, the three text view lookups succeed, id ends
    // as R.id.view_special_more, and the message names that resource.
    missingId: {
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_special_item_title;
      TextView tvSpecialItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_special_tag;
      TextView tvSpecialTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialTag == null) {
        break missingId;
      }

      id = R.id.view_special_more;
      MoreViewLayout viewSpecialMore = ViewBindings.findChildViewById(rootView, id);
      if (viewSpecialMore == null) {
        break missingId;
      }

      return new ViewListSpecialStyle2LayoutBinding((ConstraintLayout) rootView, textView2,
          tvSpecialItemTitle, tvSpecialTag, viewSpecialMore);
    }
    // Runs only after a break and turns the numeric id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
