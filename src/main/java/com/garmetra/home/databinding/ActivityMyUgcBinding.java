/*
 * Holds typed references to the views of the activity_my_ugc layout, whose root must be a
 * NestedScrollView. Both inflate overloads build the view tree and pass its root to bind. bind
 * resolves every required child by id in a fixed order, wraps the view_head subtree in its own
 * ViewHeadBinding and only then calls the private constructor. Callers reach the views through the
 * public final fields and getRoot.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ActivityMyUgcBinding implements ViewBinding {
  /**
   * Kept private and returned unchanged by getRoot. It is the same view that bind received.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView brokePicRy;

  @NonNull
  public final RecyclerView brokeVideoRy;

  @NonNull
  public final AppCompatButton btnCommit;

  @NonNull
  public final AppCompatEditText edBrokeContent;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioGroup radioGroup2;

  @NonNull
  public final RadioButton rbLocationNo;

  @NonNull
  public final RadioButton rbLocationYes;

  @NonNull
  public final RadioButton rbNo;

  @NonNull
  public final RadioButton rbYes;

  @NonNull
  public final TextView tvPic;

  @NonNull
  public final TextView tvVideo;

  /**
   * Holds a binding for the nested view_head layout rather than a raw View, so that layout's
   * children are reached through viewHead's own fields.
   */
  @NonNull
  public final ViewHeadBinding viewHead;

  /**
   * Private, so an instance can only come from bind, which has already checked every argument for
   * null.
   */
  private ActivityMyUgcBinding(@NonNull NestedScrollView rootView, @NonNull RecyclerView brokePicRy,
      @NonNull RecyclerView brokeVideoRy, @NonNull AppCompatButton btnCommit,
      @NonNull AppCompatEditText edBrokeContent, @NonNull RadioGroup radioGroup1,
      @NonNull RadioGroup radioGroup2, @NonNull RadioButton rbLocationNo,
      @NonNull RadioButton rbLocationYes, @NonNull RadioButton rbNo, @NonNull RadioButton rbYes,
      @NonNull TextView tvPic, @NonNull TextView tvVideo, @NonNull ViewHeadBinding viewHead) {
    this.rootView = rootView;
    this.brokePicRy = brokePicRy;
    this.brokeVideoRy = brokeVideoRy;
    this.btnCommit = btnCommit;
    this.edBrokeContent = edBrokeContent;
    this.radioGroup1 = radioGroup1;
    this.radioGroup2 = radioGroup2;
    this.rbLocationNo = rbLocationNo;
    this.rbLocationYes = rbLocationYes;
    this.rbNo = rbNo;
    this.rbYes = rbYes;
    this.tvPic = tvPic;
    this.tvVideo = tvVideo;
    this.viewHead = viewHead;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyUgcBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyUgcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so root is the layout's own top view and never
    // parent. Passing parent still lets the inflater create layout params that suit it.
    View root = inflater.inflate(R.layout.activity_my_ugc, parent, false);
    // Attachment is done by hand after inflation. A true attachToParent requires a non-null
    // parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyUgcBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any lookup that returns null breaks out to the throw below and skips the constructor, so no
    // binding is ever built with a view missing.
    missingId: {
      // The lookups run in this order and the first missing id is the one reported. For example,
      // if broke_pic_ry and broke_video_ry are found but btn_commit is not, id still equals
      // R.id.btn_commit when the block exits.
      id = R.id.broke_pic_ry;
      RecyclerView brokePicRy = ViewBindings.findChildViewById(rootView, id);
      if (brokePicRy == null) {
        break missingId;
      }

      id = R.id.broke_video_ry;
      RecyclerView brokeVideoRy = ViewBindings.findChildViewById(rootView, id);
      if (brokeVideoRy == null) {
        break missingId;
      }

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

      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.radioGroup2;
      RadioGroup radioGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup2 == null) {
        break missingId;
      }

      id = R.id.rb_location_no;
      RadioButton rbLocationNo = ViewBindings.findChildViewById(rootView, id);
      if (rbLocationNo == null) {
        break missingId;
      }

      id = R.id.rb_location_yes;
      RadioButton rbLocationYes = ViewBindings.findChildViewById(rootView, id);
      if (rbLocationYes == null) {
        break missingId;
      }

      id = R.id.rb_no;
      RadioButton rbNo = ViewBindings.findChildViewById(rootView, id);
      if (rbNo == null) {
        break missingId;
      }

      id = R.id.rb_yes;
      RadioButton rbYes = ViewBindings.findChildViewById(rootView, id);
      if (rbYes == null) {
        break missingId;
      }

      id = R.id.tv_pic;
      TextView tvPic = ViewBindings.findChildViewById(rootView, id);
      if (tvPic == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.view_head;
      // Fetched as a plain View because it is the root of a nested layout. It is converted to its
      // own binding only after the null check.
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      // The cast requires the bound root to be a NestedScrollView. Any other type fails here with
      // a ClassCastException, even though every lookup succeeded.
      return new ActivityMyUgcBinding((NestedScrollView) rootView, brokePicRy, brokeVideoRy,
          btnCommit, edBrokeContent, radioGroup1, radioGroup2, rbLocationNo, rbLocationYes, rbNo,
          rbYes, tvPic, tvVideo, binding_viewHead);
    }
    // Reached only through a break. The id that was not found is turned into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
