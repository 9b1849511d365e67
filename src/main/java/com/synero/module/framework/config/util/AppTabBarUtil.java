/*
 * Applies the index configuration to the UI. getTabRadioButtonSelector sets a tab button's label
 * and its checked and unchecked text colors; once both images arrive asynchronously from Glide, it
 * also sets a state-dependent top icon. setStatusBarColor colors the status bar natively on
 * Lollipop and later. On older releases it makes the bar translucent, lays a colored view over it
 * and pushes the content down. The helpers share two string tags, so repeated calls replace
 * earlier changes instead of stacking them.
 */
package com.synero.module.framework.config.util;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synero.module.framework.R;
import com.synero.module.framework.config.bean.ConfigIndexBean;
import com.synero.module.library.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 底部导航栏及状态栏配置工具
 */
public class AppTabBarUtil {
    /**
     * Tag used to find the overlay view in the decor view, so that a later call can remove it
     * before adding a new one.
     */
    private static String TAG_FAKE_STATUS_BAR_VIEW = "TAG_FAKE_STATUS_BAR_VIEW";
    /**
     * Tag placed on the content child once its top margin has been increased, so the margin is
     * never added twice.
     */
    private static String TAG_MARGIN_ADDED = "TAG_MARGIN_ADDED";

    public static void getTabRadioButtonSelector(final Activity activity, final Button view, ConfigIndexBean.IndexBottomIconContentBean indexBottomIconContentBean) {
        Map<String, ColorStateList> param = new HashMap<>();
        // Both colors must be non-empty, start with "#" and have exactly seven characters, like
        // "#FF8800"; a short form like "#F80" or an alpha form like "#80FF8800" is refused here.
        if (!TextUtils.isEmpty(indexBottomIconContentBean.getDefault_color())
                && indexBottomIconContentBean.getDefault_color().startsWith("#")
                && indexBottomIconContentBean.getDefault_color().length() == 7
                && !TextUtils.isEmpty(indexBottomIconContentBean.getSelected_color())
                && indexBottomIconContentBean.getSelected_color().startsWith("#")
                && indexBottomIconContentBean.getSelected_color().length() == 7) {
            // The selected color goes first because createColorStateList pairs its first argument
            // with the checked state.
            param.put("textcolor", createColorStateList(indexBottomIconContentBean.getSelected_color(), indexBottomIconContentBean.getDefault_color()));
        } else {
            Log.d("AppTabBarUtil", "getTabRadioButtonSelector TextColor : default or selected TextColor = null or \"\" or error");
        }
        try {
            if (!TextUtils.isEmpty(indexBottomIconContentBean.getShow_name())) {
                view.setText(indexBottomIconContentBean.getShow_name());
            }
            if (param.get("textcolor") != null) {
                view.setTextColor(param.get("textcolor"));
            }
        } catch (Exception e) {
            Log.d("AppTabBarUtil", "getTabRadioButtonSelector TextColor: " + e.getMessage());

        }
        // One-element arrays let the two anonymous callbacks, which can only capture final locals,
        // store their bitmaps where the other callback can see them.
        final Drawable[] Selected = new Drawable[1];
        final Drawable[] UnSelected = new Drawable[1];

        if (!TextUtils.isEmpty(indexBottomIconContentBean.getDefault_icon()) && !TextUtils.isEmpty(indexBottomIconContentBean.getSelected_icon())) {
            final StateListDrawable drawable = new StateListDrawable();
            // The two loads can finish in either order. Each callback stores its bitmap, and only
            // the one that finds both bitmaps present builds the state list, so a failed load
            // leaves the icon unchanged.
            Glide.with(activity).load(indexBottomIconContentBean.getSelected_icon()).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Selected[0] = new BitmapDrawable(resource);
                    if (Selected[0] != null && UnSelected[0] != null) {
                        // A StateListDrawable uses its first matching entry, so the checked entry
                        // comes before the unchecked one, which matches whenever the button is not
                        // checked.
                        drawable.addState(new int[]{android.R.attr.state_checked}, Selected[0]);
                        drawable.addState(new int[]{-android.R.attr.state_checked}, UnSelected[0]);
                        // setCompoundDrawables draws with the drawable's own bounds, so without
                        // this 60-by-60 pixel box the icon would have empty bounds; the top slot
                        // places it above the text.
                        drawable.setBounds(0, 0, 60, 60);
                        view.setCompoundDrawables(null, drawable, null, null);
                    }

                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {

                    // A failure only reaches the base handler, so the other callback never sees
                    // both images and the icon stays as it was.
                    super.onLoadFailed(e, errorDrawable);
                }
            });
            Glide.with(activity).load(indexBottomIconContentBean.getDefault_icon()).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    UnSelected[0] = new BitmapDrawable(resource);
                    if (Selected[0] != null && UnSelected[0] != null) {
                        drawable.addState(new int[]{android.R.attr.state_checked}, Selected[0]);
                        drawable.addState(new int[]{-android.R.attr.state_checked}, UnSelected[0]);
                        drawable.setBounds(0, 0, 60, 60);
                        view.setCompoundDrawables(null, drawable, null, null);
                    }

                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {

                    super.onLoadFailed(e, errorDrawable);
                }
            });
        } else {
            Log.d("AppTabBarUtil", "getTabRadioButtonSelector Drawable : default or selected address = null or \"\"");
        }
    }

    /**
     * Builds a two-state list that uses the first color when the view is checked and the second
     * otherwise; Color.parseColor throws IllegalArgumentException for a string it cannot read.
     */
    private static ColorStateList createColorStateList(String textColor, String defalutCorlor) {
        final int[] colors = new int[]{Color.parseColor(textColor), Color.parseColor(defalutCorlor)};

        final int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{-android.R.attr.state_checked};
        return new ColorStateList(states, colors);
    }

    /**
     * 设置状态栏背景颜色
     *
     * @param activity
     * @param statusColor
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            // The translucent flag must be cleared and system bar backgrounds enabled, or the
            // color set next does not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        } else {
            // Before Lollipop the bar cannot be colored directly, so it is made translucent and
            // the content draws beneath it.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            int statusBarHeight = DensityUtil.getStatusBarHeight(activity);
            // Removing the previous overlay first keeps repeated calls from stacking colored views
            // in the decor.
            removeFakeStatusBarViewIfExist(activity);
            addFakeStatusBarView(activity, statusColor, statusBarHeight);
            // Pushes the content below the overlay: for a 72-pixel bar, a zero top margin becomes
            // 72, and a second call leaves it at 72.
            addMarginTopToContentChild(mChildView, statusBarHeight);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
            }
            // Looks up a view whose id name is action_bar in the app's package; when one exists,
            // the content frame gets top padding equal to the action bar height.
            View fakeStatusBarView = activity.findViewById(activity.getResources()
                    .getIdentifier("action_bar", "id", activity.getPackageName()));
            if (fakeStatusBarView != null) {
                TypedValue typedValue = new TypedValue();
                if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
                    // complexToDimensionPixelSize turns the attribute's dimension into pixels, so
                    // 56dp on a screen of density 3.0 becomes 168; that height goes to a parameter
                    // named statusBarHeight.
                    setContentTopPadding(activity, TypedValue.complexToDimensionPixelSize(typedValue.data,
                            activity.getResources().getDisplayMetrics()));
                }
            }
        }
    }

    private static void removeFakeStatusBarViewIfExist(Activity activity) {
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeView = contentView.findViewWithTag(TAG_FAKE_STATUS_BAR_VIEW);
        if (fakeView != null) {
            contentView.removeView(fakeView);
        }
    }

    private static View addFakeStatusBarView(Activity activity, int statusColor, int statusBarHeight) {
        ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(statusColor);
        statusBarView.setTag(TAG_FAKE_STATUS_BAR_VIEW);
        decorViewGroup.addView(statusBarView);
        return statusBarView;
    }

    /**
     * A null child is skipped; otherwise the child's params must be FrameLayout.LayoutParams,
     * which holds for a direct child of the content frame.
     */
    private static void addMarginTopToContentChild(View mContentChild, int statusBarHeight) {
        if (mContentChild == null) {
            return;
        }
        if (!TAG_MARGIN_ADDED.equals(mContentChild.getTag())) {
            FrameLayout.LayoutParams lp =
                    (FrameLayout.LayoutParams) mContentChild.getLayoutParams();
            lp.topMargin += statusBarHeight;
            mContentChild.setLayoutParams(lp);
            mContentChild.setTag(TAG_MARGIN_ADDED);
        }
    }

    /**
     * Sets only the top padding and resets the left, right and bottom padding to zero.
     */
    static void setContentTopPadding(Activity activity, int statusBarHeight) {
        ViewGroup contentView = (ViewGroup) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        contentView.setPadding(0, statusBarHeight, 0, 0);
    }


}
