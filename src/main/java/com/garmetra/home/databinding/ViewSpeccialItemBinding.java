/*
 * Turns the view_speccial_item layout into a holder with typed references to its two text views
 * and its RecyclerView. Both inflate overloads end in bind. bind looks up each child by id in a
 * fixed order. It either returns a filled holder or throws, naming the first id it could not find.
 * The holder only keeps the views it is given, so it shares them with their view tree.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ViewSpeccialItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView viewAddMore;

  @NonNull
  public final RecyclerView viewRlItem;

  @NonNull
  public final TextView viewTitleTv;

  private ViewSpeccialItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView viewAddMore, @NonNull RecyclerView viewRlItem,
      @NonNull TextView viewTitleTv) {
    this.rootView = rootView;
    this.viewAddMore = viewAddMore;
    this.viewRlItem = viewRlItem;
    this.viewTitleTv = viewTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpeccialItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpeccialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the layout's own root, not the parent,
    // and bind needs that root. attachToParent true needs a non-null parent, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.view_speccial_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpeccialItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.view_add_more;
      TextView viewAddMore = ViewBindings.findChildViewById(rootView, id);
      if (viewAddMore == null) {
        break missingId;
      }

      id = R.id.view_rl_item;
      RecyclerView viewRlItem = ViewBindings.findChildViewById(rootView, id);
      if (viewRlItem == null) {
        break missingId;
      }

      id = R.id.view_title_tv;
      TextView viewTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (viewTitleTv == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ViewSpeccialItemBinding((ConstraintLayout) rootView, viewAddMore, viewRlItem,
          viewTitleTv);
    }
    // id still holds the id that failed, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
