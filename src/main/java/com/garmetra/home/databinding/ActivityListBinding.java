package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garmetra.home.R;

public final class ActivityListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StateView loadingLayout;

  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ViewHeadBinding viewHead;

  /**
   * No lookup is made for this field: bind assigns the root view itself, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout viewRoot;

  private ActivityListBinding(@NonNull LinearLayout rootView, @NonNull StateView loadingLayout,
      @NonNull RecyclerView myRecyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ViewHeadBinding viewHead, @NonNull LinearLayout viewRoot) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.myRecyclerView = myRecyclerView;
    this.refreshLayout = refreshLayout;
    this.viewHead = viewHead;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here regardless of attachToParent; attaching happens only through addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the first missing child, with the checks running in the order
    // loading_layout, my_recyclerView, refreshLayout, view_head.
    missingId: {
      id = R.id.loading_layout;
      StateView loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.my_recyclerView;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      // Needs no null check, because the root itself serves as viewRoot and cannot be missing; the
      // cast still fails if the root is not a LinearLayout.
      LinearLayout viewRoot = (LinearLayout) rootView;

      return new ActivityListBinding((LinearLayout) rootView, loadingLayout, myRecyclerView,
          refreshLayout, binding_viewHead, viewRoot);
    }
    // Reached only by a break; names the missing view through its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
