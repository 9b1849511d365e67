/*
 * Wraps the fragment_jsweb layout, whose only bound view is its ConstraintLayout root. bind looks
 * up no children by id, so it fails only on a null root or on a root that is not a
 * ConstraintLayout.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetra.home.R;

public final class FragmentJswebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the private rootView, exposed as a public field.
   */
  @NonNull
  public final ConstraintLayout viewRoot;

  private FragmentJswebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout viewRoot) {
    this.rootView = rootView;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJswebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJswebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The add to parent is done here, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_jsweb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJswebBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException whose message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout viewRoot = (ConstraintLayout) rootView;

    return new FragmentJswebBinding((ConstraintLayout) rootView, viewRoot);
  }
}
