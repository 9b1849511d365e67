/*
 * Binds the views of the fragment_bl_channel layout, whose root is a CoordinatorLayout, to typed
 * fields: a Button, a StateView, a RecyclerView and a SmartRefreshLayout. Both inflate overloads
 * end in bind, which looks up each child by id in a fixed order and stops at the first one that is
 * absent, throwing with that id's resource name. getRoot returns the inflated root, and viewRoot
 * holds that same object.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garmetra.home.R;

public final class FragmentBlChannelBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button fab;

  @NonNull
  public final StateView loadingLayout;

  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final CoordinatorLayout viewRoot;

  /**
   * Private, so an instance only comes from bind, after every required view has been found.
   */
  private FragmentBlChannelBinding(@NonNull CoordinatorLayout rootView, @NonNull Button fab,
      @NonNull StateView loadingLayout, @NonNull RecyclerView myRecyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull CoordinatorLayout viewRoot) {
    this.rootView = rootView;
    this.fab = fab;
    this.loadingLayout = loadingLayout;
    this.myRecyclerView = myRecyclerView;
    this.refreshLayout = refreshLayout;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view,
    // and the add is done here instead, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bl_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlChannelBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so the failure message can name it.
    int id;
    // A missing view breaks out of this block, skipping the return, while id still holds the id
    // that failed; for example, if no my_recyclerView is found, the message ends with a name of
    // the form package:id/my_recyclerView.
    missingId: {
      id = R.id.fab;
      Button fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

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

      // The root itself serves as viewRoot, so both fields hold one object, and a root that is not
      // a CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout viewRoot = (CoordinatorLayout) rootView;

      return new FragmentBlChannelBinding((CoordinatorLayout) rootView, fab, loadingLayout,
          myRecyclerView, refreshLayout, viewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
