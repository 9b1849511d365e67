/*
 * Wraps the view_top_bar_main_layout layout in a holder for a search bar, a title, a weather text
 * and the bar itself. inflate inflates the layout and hands its root to bind. bind checks the
 * three text views in order and throws a NullPointerException naming the first one it lacks. The
 * root view serves twice, as getRoot and as titleBar.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ViewTopBarMainLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView searchBar;

  /**
   * Always the same object as the one getRoot returns, because bind sets both from the root view.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeather;

  private ViewTopBarMainLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView searchBar, @NonNull ConstraintLayout titleBar, @NonNull TextView tvTitle,
      @NonNull TextView tvWeather) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
    this.tvWeather = tvWeather;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopBarMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopBarMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater hands back the inflated root. That root, not the parent, is
    // what bind casts and searches. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_top_bar_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopBarMainLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.search_bar;
      TextView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // No lookup here: the root itself is the title bar, so this step cannot break out of the
      // block and leaves id unchanged.
      ConstraintLayout titleBar = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvWeather == null) {
        break missingId;
      }

      return new ViewTopBarMainLayoutBinding((ConstraintLayout) rootView, searchBar, titleBar,
          tvTitle, tvWeather);
    }
    // If tv_weather is absent, id is still R.id.tv_weather here, so the message names that view
    // and not an earlier one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
