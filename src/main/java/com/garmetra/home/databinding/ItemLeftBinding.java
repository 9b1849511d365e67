/*
 * Binds item_left, whose whole layout is a single TextView. rootView and tvLeft are therefore the
 * same object, and bind needs no child lookup; it only checks for null and casts.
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

public final class ItemLeftBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvLeft;

  private ItemLeftBinding(@NonNull TextView rootView, @NonNull TextView tvLeft) {
    this.rootView = rootView;
    this.tvLeft = tvLeft;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the parent must be non-null, because addView
    // is called on it.
    View root = inflater.inflate(R.layout.item_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeftBinding bind(@NonNull View rootView) {
    // There is no id lookup to fail, so a null root is the only error reported by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as the text view; a root that is not a TextView throws
    // ClassCastException.
    TextView tvLeft = (TextView) rootView;

    return new ItemLeftBinding((TextView) rootView, tvLeft);
  }
}
