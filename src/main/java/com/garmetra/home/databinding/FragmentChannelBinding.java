/*
 * Binds the views of the fragment_channel layout, rooted in a LinearLayout, to typed fields. These
 * are a StateView, a RecyclerView, a SmartRefreshLayout, a StatusBarView, a TextView and the
 * included search head, which is kept as its own binding. Both inflate overloads finish in bind,
 * which searches six ids in a fixed order and throws on the first one that is absent, naming its
 * resource. getRoot gives back the root LinearLayout.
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

import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garmetra.common.widget.StatusBarView;
import com.garmetra.home.R;

public final class FragmentChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StateView loadingLayout;

  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Held as a ViewSearchHeadBinding built from the search_head child, not as a plain view.
   */
  @NonNull
  public final ViewSearchHeadBinding searchHead;

  @NonNull
  public final StatusBarView tvStatus;

  @NonNull
  public final TextView tvTitle;

  private FragmentChannelBinding(@NonNull LinearLayout rootView,
      @NonNull StateView loadingLayout, @NonNull RecyclerView myRecyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ViewSearchHeadBinding searchHead,
      @NonNull StatusBarView tvStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.myRecyclerView = myRecyclerView;
    this.refreshLayout = refreshLayout;
    this.searchHead = searchHead;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view,
    // and the add is done here instead, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so the failure message can name it.
    int id;
    // id is reassigned before every lookup, so after a break it names the view that was not found;
    // with tv_status absent, for instance, id equals R.id.tv_status and the message ends in
    // package:id/tv_status.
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

      id = R.id.search_head;
      View searchHead = ViewBindings.findChildViewById(rootView, id);
      if (searchHead == null) {
        break missingId;
      }
      // searchHead is non-null here because the check above has passed, so bind always receives a
      // found view.
      ViewSearchHeadBinding binding_searchHead = ViewSearchHeadBinding.bind(searchHead);

      id = R.id.tv_status;
      StatusBarView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentChannelBinding((LinearLayout) rootView, loadingLayout, myRecyclerView,
          refreshLayout, binding_searchHead, tvStatus, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
