/*
 * Binds the views of the fragment_mcn_recomnd_channel layout, rooted in a LinearLayout, to typed
 * fields: a StateView, a McnRecommendLayout, a RecyclerView and a SmartRefreshLayout. Both inflate
 * overloads end in bind, which looks up the four ids in a fixed order and throws naming the first
 * one that is absent.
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

import com.github.nukc.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garmetra.home.R;
import com.garmetra.home.fm.mcn.McnRecommendLayout;

public final class FragmentMcnRecomndChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StateView loadingLayout;

  @NonNull
  public final McnRecommendLayout mcnRecommendHead;

  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Private, so an instance only comes from bind once all four views have been found.
   */
  private FragmentMcnRecomndChannelBinding(@NonNull LinearLayout rootView,
      @NonNull StateView loadingLayout, @NonNull McnRecommendLayout mcnRecommendHead,
      @NonNull RecyclerView myRecyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.mcnRecommendHead = mcnRecommendHead;
    this.myRecyclerView = myRecyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMcnRecomndChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMcnRecomndChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view,
    // and the add is done here instead, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mcn_recomnd_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMcnRecomndChannelBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so the failure message can name it.
    int id;
    // id is set before each lookup and a null result breaks out past the return; with
    // mcn_recommend_head absent, for example, the message ends in package:id/mcn_recommend_head
    // and the last two ids are never searched.
    missingId: {
      id = R.id.loading_layout;
      StateView loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.mcn_recommend_head;
      McnRecommendLayout mcnRecommendHead = ViewBindings.findChildViewById(rootView, id);
      if (mcnRecommendHead == null) {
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

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentMcnRecomndChannelBinding((LinearLayout) rootView, loadingLayout,
          mcnRecommendHead, myRecyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
