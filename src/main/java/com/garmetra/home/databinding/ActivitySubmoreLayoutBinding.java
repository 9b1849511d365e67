/*
 * Holds typed references to the activity_submore_layout views, whose root must be a LinearLayout.
 * inflate creates the tree and passes it to bind. bind finds two RecyclerViews, a TextView and the
 * view_head subtree, wraps view_head in a ViewHeadBinding and constructs the instance. The root is
 * stored twice, as the private rootView and as the public viewRoot.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ActivitySubmoreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLeft;

  @NonNull
  public final RecyclerView rvRight;

  @NonNull
  public final TextView tvBarSearch;

  @NonNull
  public final ViewHeadBinding viewHead;

  /**
   * Refers to the same object as rootView, so changes made through viewRoot are seen through
   * getRoot().
   */
  @NonNull
  public final LinearLayout viewRoot;

  /**
   * Only bind calls this, so each argument has already been checked for null.
   */
  private ActivitySubmoreLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvLeft, @NonNull RecyclerView rvRight,
      @NonNull TextView tvBarSearch, @NonNull ViewHeadBinding viewHead,
      @NonNull LinearLayout viewRoot) {
    this.rootView = rootView;
    this.rvLeft = rvLeft;
    this.rvRight = rvRight;
    this.tvBarSearch = tvBarSearch;
    this.viewHead = viewHead;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubmoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubmoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout's root. parent only
    // affects its layout params.
    View root = inflater.inflate(R.layout.activity_submore_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubmoreLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks out of this block and reaches the throw below.
    missingId: {
      // The order decides which id is reported. For example, if rv_left exists but rv_right does
      // not, the error names rv_right and tv_bar_search is never looked up.
      id = R.id.rv_left;
      RecyclerView rvLeft = ViewBindings.findChildViewById(rootView, id);
      if (rvLeft == null) {
        break missingId;
      }

      id = R.id.rv_right;
      RecyclerView rvRight = ViewBindings.findChildViewById(rootView, id);
      if (rvRight == null) {
        break missingId;
      }

      id = R.id.tv_bar_search;
      TextView tvBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvBarSearch == null) {
        break missingId;
      }

      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      // Runs only once view_head has been found, so the nested binding always wraps a real view.
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      // This cast needs the root to be a LinearLayout. It is the same object passed as the first
      // constructor argument.
      LinearLayout viewRoot = (LinearLayout) rootView;

      return new ActivitySubmoreLayoutBinding((LinearLayout) rootView, rvLeft, rvRight, tvBarSearch,
          binding_viewHead, viewRoot);
    }
    // id holds the failed lookup here, which is converted to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
