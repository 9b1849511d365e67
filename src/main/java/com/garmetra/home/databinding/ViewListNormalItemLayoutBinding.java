/*
 * Binds a list item layout with a LinearLayout root and a single text view. The inflate overloads
 * build the view and pass it to bind, which finds the text view by id or throws, then wraps the
 * root and the text view in the binding.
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

import com.garmetra.home.R;

public final class ViewListNormalItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNormalItemTitle;

  private ViewListNormalItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvNormalItemTitle) {
    this.rootView = rootView;
    this.tvNormalItemTitle = tvNormalItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListNormalItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListNormalItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.view_list_normal_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListNormalItemLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's resource id.
    int id;
    // With only one lookup, the only id that can reach the throw is R.id.tv_normal_item_title.
    missingId: {
      id = R.id.tv_normal_item_title;
      TextView tvNormalItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalItemTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ViewListNormalItemLayoutBinding((LinearLayout) rootView, tvNormalItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
