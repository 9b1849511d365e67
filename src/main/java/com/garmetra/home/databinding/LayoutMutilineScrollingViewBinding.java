/*
 * Binds layout_mutiline_scrolling_view, a LinearLayout root with two HorizontalScrollViews, two
 * inner LinearLayouts and two TextViews. bind looks up six ids in a fixed order: ll1, ll2,
 * scroll_view1, scroll_view2, tv1, tv2. It builds the holder only if all six are found; otherwise
 * it throws, naming the first one absent. inflate hands off to bind, so both ways of building the
 * holder apply the same checks.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class LayoutMutilineScrollingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id as children, so these are separate objects from the LinearLayout root.
   */
  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final HorizontalScrollView scrollView1;

  @NonNull
  public final HorizontalScrollView scrollView2;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  private LayoutMutilineScrollingViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ll1, @NonNull LinearLayout ll2,
      @NonNull HorizontalScrollView scrollView1, @NonNull HorizontalScrollView scrollView2,
      @NonNull TextView tv1, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.scrollView1 = scrollView1;
    this.scrollView2 = scrollView2;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMutilineScrollingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMutilineScrollingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_mutiline_scrolling_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMutilineScrollingViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so after a break id names exactly the view that
      // failed. For example, if ll1, ll2 and scroll_view1 are found but scroll_view2 is not, the
      // message names scroll_view2, and tv1 and tv2 are never searched.
      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.scroll_view1;
      HorizontalScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.scroll_view2;
      HorizontalScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list, since ll1 and ll2, scrollView1
      // and scrollView2, and tv1 and tv2 each share a type and a swap would still compile.
      return new LayoutMutilineScrollingViewBinding((LinearLayout) rootView, ll1, ll2, scrollView1,
          scrollView2, tv1, tv2);
    }
    // Reached only by a break, which resolves the recorded id to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
