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

import com.garmetra.home.R;

public final class ActivityMenuSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ryMyChannel;

  @NonNull
  public final RecyclerView ryOtherChannel;

  @NonNull
  public final ViewHeadBinding viewHead;

  /**
   * Called only from bind, with views already verified non-null.
   */
  private ActivityMenuSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ryMyChannel, @NonNull RecyclerView ryOtherChannel,
      @NonNull ViewHeadBinding viewHead) {
    this.rootView = rootView;
    this.ryMyChannel = ryMyChannel;
    this.ryOtherChannel = ryOtherChannel;
    this.viewHead = viewHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, narrowing the View return type declared by the ViewBinding interface.
    return rootView;
  }

  @NonNull
  public static ActivityMenuSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; addView below handles it and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_menu_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuSelectBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so after a break it identifies the absent view; e.g.
    // if only ry_other_channel is missing, the error names it.
    missingId: {
      id = R.id.ry_my_channel;
      RecyclerView ryMyChannel = ViewBindings.findChildViewById(rootView, id);
      if (ryMyChannel == null) {
        break missingId;
      }

      id = R.id.ry_other_channel;
      RecyclerView ryOtherChannel = ViewBindings.findChildViewById(rootView, id);
      if (ryOtherChannel == null) {
        break missingId;
      }

      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      return new ActivityMenuSelectBinding((LinearLayout) rootView, ryMyChannel, ryOtherChannel,
          binding_viewHead);
    }
    // Reached only through a break; resolves id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
