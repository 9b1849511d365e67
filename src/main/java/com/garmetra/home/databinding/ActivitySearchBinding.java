/*
 * Holds typed references to the activity_search layout: a RecyclerView, a SmartRefreshLayout, a
 * TitleBar and a nested search_head layout under a LinearLayout root. inflate creates the tree and
 * passes it to bind. bind looks up each id in turn, converts search_head into a
 * ViewSearchHeadBinding as soon as it is found, and throws a NullPointerException naming the first
 * id it cannot find.
 */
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

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garmetra.home.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Stored as a ViewSearchHeadBinding, so the views inside search_head are reached through this
   * object's fields.
   */
  @NonNull
  public final ViewSearchHeadBinding searchHead;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, so bind is the only path that can create an instance.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView myRecyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ViewSearchHeadBinding searchHead, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.myRecyclerView = myRecyclerView;
    this.refreshLayout = refreshLayout;
    this.searchHead = searchHead;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself. Attachment below is explicit, and parent
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // Calling this with attachToParent true and a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup that returns null leaves this block early. The code after it then builds the
    // error from the current id.
    missingId: {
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

      id = R.id.search_head;
      View searchHead = ViewBindings.findChildViewById(rootView, id);
      if (searchHead == null) {
        break missingId;
      }
      // The nested bind runs before title_bar is looked up. If it throws, that exception escapes
      // first and title_bar is never checked.
      ViewSearchHeadBinding binding_searchHead = ViewSearchHeadBinding.bind(searchHead);

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means a root of another type fails here, after all
      // lookups have passed.
      return new ActivitySearchBinding((LinearLayout) rootView, myRecyclerView, refreshLayout,
          binding_searchHead, titleBar);
    }
    // Only a break reaches this point. id is the lookup that returned null, for example
    // R.id.title_bar if only the title bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
