/*
 * Binds the views of the activity_ugc layout to typed fields so callers can reach them without
 * repeated lookups. Both inflate overloads build the layout and pass its root to bind. bind looks
 * up each required child by id, wraps the nested view_head in its own ViewHeadBinding, and builds
 * the instance only after all of these succeed. A missing child stops the whole bind with an
 * exception naming that id. The fields are final, so a binding always describes the one view tree
 * it was built from.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ActivityUgcBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts the incoming root to
   * NestedScrollView, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView addVideo;

  @NonNull
  public final RecyclerView brokeRy;

  @NonNull
  public final AppCompatEditText edBrokeContent;

  @NonNull
  public final AppCompatEditText edContact;

  @NonNull
  public final AppCompatEditText edTitle;

  @NonNull
  public final ImageView ivVideoThumb;

  @NonNull
  public final RadioButton rbImage;

  @NonNull
  public final RadioButton rbVideo;

  @NonNull
  public final RadioGroup rpType;

  @NonNull
  public final TextView tvInfoTip;

  @NonNull
  public final TextView tvVideoTime;

  @NonNull
  public final LinearLayout videoType;

  /**
   * Holds a child binding rather than a raw view, so the header's own views are reached through
   * viewHead's fields.
   */
  @NonNull
  public final ViewHeadBinding viewHead;

  /**
   * Private so that every instance comes through bind, which has already checked that none of
   * these views is null.
   */
  private ActivityUgcBinding(@NonNull NestedScrollView rootView, @NonNull TextView addVideo,
      @NonNull RecyclerView brokeRy, @NonNull AppCompatEditText edBrokeContent,
      @NonNull AppCompatEditText edContact, @NonNull AppCompatEditText edTitle,
      @NonNull ImageView ivVideoThumb, @NonNull RadioButton rbImage, @NonNull RadioButton rbVideo,
      @NonNull RadioGroup rpType, @NonNull TextView tvInfoTip, @NonNull TextView tvVideoTime,
      @NonNull LinearLayout videoType, @NonNull ViewHeadBinding viewHead) {
    this.rootView = rootView;
    this.addVideo = addVideo;
    this.brokeRy = brokeRy;
    this.edBrokeContent = edBrokeContent;
    this.edContact = edContact;
    this.edTitle = edTitle;
    this.ivVideoThumb = ivVideoThumb;
    this.rbImage = rbImage;
    this.rbVideo = rbVideo;
    this.rpType = rpType;
    this.tvInfoTip = tvInfoTip;
    this.tvVideoTime = tvVideoTime;
    this.videoType = videoType;
    this.viewHead = viewHead;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUgcBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container; use the three-argument
    // overload when the target parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUgcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can derive layout params from it
    // while attaching is left to the next step; attachToParent true therefore requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_ugc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUgcBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id left in id.
    int id;
    // Lookups run in a fixed order and stop at the first absence, so if both rb_image and rp_type
    // are missing only rb_image is reported.
    missingId: {
      id = R.id.add_video;
      TextView addVideo = ViewBindings.findChildViewById(rootView, id);
      if (addVideo == null) {
        break missingId;
      }

      id = R.id.broke_ry;
      RecyclerView brokeRy = ViewBindings.findChildViewById(rootView, id);
      if (brokeRy == null) {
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

      id = R.id.ed_title;
      AppCompatEditText edTitle = ViewBindings.findChildViewById(rootView, id);
      if (edTitle == null) {
        break missingId;
      }

      id = R.id.iv_video_thumb;
      ImageView ivVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoThumb == null) {
        break missingId;
      }

      id = R.id.rb_image;
      RadioButton rbImage = ViewBindings.findChildViewById(rootView, id);
      if (rbImage == null) {
        break missingId;
      }

      id = R.id.rb_video;
      RadioButton rbVideo = ViewBindings.findChildViewById(rootView, id);
      if (rbVideo == null) {
        break missingId;
      }

      id = R.id.rp_type;
      RadioGroup rpType = ViewBindings.findChildViewById(rootView, id);
      if (rpType == null) {
        break missingId;
      }

      id = R.id.tv_info_tip;
      TextView tvInfoTip = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTip == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      id = R.id.video_type;
      LinearLayout videoType = ViewBindings.findChildViewById(rootView, id);
      if (videoType == null) {
        break missingId;
      }

      id = R.id.view_head;
      // Fetched as a plain View because the next line wraps it in its own binding instead of using
      // it directly.
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      // Reached only when all thirteen lookups succeeded; the cast assumes the root passed to bind
      // is a NestedScrollView.
      return new ActivityUgcBinding((NestedScrollView) rootView, addVideo, brokeRy,
          edBrokeContent, edContact, edTitle, ivVideoThumb, rbImage, rbVideo, rpType, tvInfoTip,
          tvVideoTime, videoType, binding_viewHead);
    }
    // getResourceName turns the numeric id into a readable name, so a missing rp_type gives a
    // message ending in id/rp_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
