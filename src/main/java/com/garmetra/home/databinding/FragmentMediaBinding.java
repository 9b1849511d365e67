/*
 * Binds the fragment_media layout, a LinearLayout root holding the ViewPager2 video_vp and an
 * included header. The header's own views are wrapped by a nested ViewHeadBinding. inflate hands
 * off to bind, which checks the ids in a fixed order and stops at the first missing one.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.garmetra.home.R;

public final class FragmentMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 videoVp;

  @NonNull
  public final ViewHeadBinding viewHead;

  private FragmentMediaBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 videoVp,
      @NonNull ViewHeadBinding viewHead) {
    this.rootView = rootView;
    this.videoVp = videoVp;
    this.viewHead = viewHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens separately, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The pager is checked first, so if both views are missing the error names video_vp.
      id = R.id.video_vp;
      ViewPager2 videoVp = ViewBindings.findChildViewById(rootView, id);
      if (videoVp == null) {
        break missingId;
      }

      id = R.id.view_head;
      // The include is fetched as a plain View because its children are bound by ViewHeadBinding
      // rather than here.
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      // If the header lacks one of its own views, the exception comes from ViewHeadBinding.bind
      // and not from this method's message.
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      return new FragmentMediaBinding((LinearLayout) rootView, videoVp, binding_viewHead);
    }
    // Turns the numeric id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
