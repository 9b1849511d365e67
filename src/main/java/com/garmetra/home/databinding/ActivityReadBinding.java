/*
 * Holds typed references to the activity_read layout, whose root must be a LinearLayout. The
 * inflate overloads create the tree and pass it to bind. bind finds a RadioGroup, three
 * RadioButtons and the view_head subtree, wraps view_head in a ViewHeadBinding and only then
 * builds the instance. Every field is final and non-null once construction succeeds.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ActivityReadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioLage;

  @NonNull
  public final RadioButton radioMiddle;

  @NonNull
  public final RadioButton radioSmall;

  @NonNull
  public final ViewHeadBinding viewHead;

  /**
   * Reached only from bind, after all five lookups have returned non-null views.
   */
  private ActivityReadBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton radioLage, @NonNull RadioButton radioMiddle,
      @NonNull RadioButton radioSmall, @NonNull ViewHeadBinding viewHead) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.radioLage = radioLage;
    this.radioMiddle = radioMiddle;
    this.radioSmall = radioSmall;
    this.viewHead = viewHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself. parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_read, parent, false);
    // When attachToParent is true, parent must be non-null, because it receives the view directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReadBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A null from any lookup jumps past the return to the exception after this block.
    missingId: {
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_lage;
      RadioButton radioLage = ViewBindings.findChildViewById(rootView, id);
      if (radioLage == null) {
        break missingId;
      }

      id = R.id.radio_middle;
      RadioButton radioMiddle = ViewBindings.findChildViewById(rootView, id);
      if (radioMiddle == null) {
        break missingId;
      }

      id = R.id.radio_small;
      RadioButton radioSmall = ViewBindings.findChildViewById(rootView, id);
      if (radioSmall == null) {
        break missingId;
      }

      // view_head is checked last. If it is missing, id still names it when the block is left.
      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      // Runs only once view_head is known to exist. The nested binding is stored in place of the
      // raw view.
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException.
      return new ActivityReadBinding((LinearLayout) rootView, radioGroup, radioLage, radioMiddle,
          radioSmall, binding_viewHead);
    }
    // id still holds the value of the failed lookup, which turns the numeric id into a readable
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
