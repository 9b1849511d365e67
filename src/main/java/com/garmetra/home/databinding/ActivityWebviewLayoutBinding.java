/*
 * Binds the activity_webview_layout views: a custom bottom bar, the nested header wrapped in its
 * own ViewHeadBinding, and a FrameLayout container. inflate builds the layout and calls bind. bind
 * checks the three children in a fixed order and throws naming the first missing id, so no
 * instance is ever made from a partial tree.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;
import com.garmetra.home.view.BottomBarLayout;

public final class ActivityWebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomBarLayout viewBottomBarLayout;

  @NonNull
  public final ViewHeadBinding viewHead;

  /**
   * Only handed out by this binding; nothing here places any view inside it.
   */
  @NonNull
  public final FrameLayout webViewContainer;

  private ActivityWebviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BottomBarLayout viewBottomBarLayout, @NonNull ViewHeadBinding viewHead,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.viewBottomBarLayout = viewBottomBarLayout;
    this.viewHead = viewHead;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done below, so the parent still gives layout params, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id left in id.
    int id;
    missingId: {
      id = R.id.view_bottomBarLayout;
      BottomBarLayout viewBottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomBarLayout == null) {
        break missingId;
      }

      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      // Runs before the webView_container lookup, so the header is bound even when the container
      // then turns out to be missing and the method throws.
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      id = R.id.webView_container;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a LinearLayout.
      return new ActivityWebviewLayoutBinding((LinearLayout) rootView, viewBottomBarLayout,
          binding_viewHead, webViewContainer);
    }
    // For example, a missing webView_container gives a message ending in id/webView_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
