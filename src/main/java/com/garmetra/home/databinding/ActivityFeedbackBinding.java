package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnCommit;

  @NonNull
  public final AppCompatEditText edBrokeContent;

  @NonNull
  public final AppCompatEditText edContact;

  @NonNull
  public final ViewHeadBinding viewHead;

  /**
   * Only bind calls this, once each view has been found non-null.
   */
  private ActivityFeedbackBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnCommit, @NonNull AppCompatEditText edBrokeContent,
      @NonNull AppCompatEditText edContact, @NonNull ViewHeadBinding viewHead) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.edBrokeContent = edBrokeContent;
    this.edContact = edContact;
    this.viewHead = viewHead;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the NestedScrollView itself rather than a plain View, so callers get the scroll
    // container without casting.
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only for layout params; the false flag keeps the inflater from
    // attaching, and the explicit addView below does so instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Since id is overwritten before each lookup, its value at a break is the id of whichever view
    // was null, e.g. ed_contact if the button and content field exist but the contact field does
    // not.
    missingId: {
      id = R.id.btn_commit;
      AppCompatButton btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.ed_broke_content;
      AppCompatEditText edBrokeContent = ViewBindings.findChildViewById(rootView, id);
      if (edBrokeContent == null) {
        break missingId;
      }

      id = R.id.ed_contact;
      AppCompatEditText edContact = ViewBindings.findChildViewById(rootView, id);
      if (edContact == null) {
        break missingId;
      }

      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      // The root must be a NestedScrollView; anything else fails this cast.
      return new ActivityFeedbackBinding((NestedScrollView) rootView, btnCommit, edBrokeContent,
          edContact, binding_viewHead);
    }
    // Only reached via break; builds the message from the resource name of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
