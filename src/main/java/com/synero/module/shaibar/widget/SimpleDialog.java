/*
 * Wraps a shared layout in a full-screen, centered dialog with a title, a message, a text input
 * and left and right buttons. Tapping the outer container or the left button dismisses it until
 * callers replace those listeners; the right button has no action of its own. Setters change text,
 * color, visibility and listeners after construction and skip null or empty text, so the layout's
 * own text stays in that case. A global layout listener watches for the soft keyboard and scrolls
 * the whole dialog so the middle scroll area stays visible above it.
 */
package com.synero.module.shaibar.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synero.module.shaibar.R;

/**
 * 自定义通用的Dialog
 */

public class SimpleDialog extends Dialog {
    private Context mContext;
    private LinearLayout llMain;
    private ScrollView middleSc;
    private EditText inputEd;
    private TextView title;
    private TextView message;
    LinearLayout llSplit;
    private TextView btnRight;
    private TextView btnLeft;

    public SimpleDialog(@NonNull Context context) {
        // Both constructors pass R.style.MyDialog to super and build the views through init.
        super(context, R.style.MyDialog);
        mContext = context;
        init(context);
    }

    public SimpleDialog(@NonNull Context context, int themeResId) {
        // The themeResId argument does not reach super here; the style used is R.style.MyDialog.
        super(context, R.style.MyDialog);
        mContext = context;
        init(context);
    }


    private void init(Context mContext) {
        // Every view lookup below depends on this layout having these ids; a missing id returns
        // null and fails when its listener or text is set.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.simple_dialog_layout, null);
        llMain = (LinearLayout) dialogView.findViewById(R.id.llMain);
        // Tapping the outer container closes the dialog; with the content sized to the full
        // screen, this catches taps around the inner panel.
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDialog.this.dismiss();
            }
        });
        middleSc = (ScrollView) dialogView.findViewById(R.id.middleSc);
        // Registered before the inner views are looked up; the listener only needs the root and
        // the scroll view.
        controlKeyboardLayout(dialogView, middleSc);
        inputEd = (EditText) dialogView.findViewById(R.id.inputEd);
        title = (TextView) dialogView.findViewById(R.id.title);
        message = (TextView) dialogView.findViewById(R.id.message);
        llSplit = (LinearLayout) dialogView.findViewById(R.id.llSplit);
        btnRight = (TextView) dialogView.findViewById(R.id.btnRight);
        btnLeft = (TextView) dialogView.findViewById(R.id.btnLeft);
        // Default close action, replaced by setMybtnLeftOnClickListener because a view holds only
        // one click listener.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDialog.this.dismiss();
            }
        });
        // Uses the raw display size so the content fills the whole screen, which the outer
        // tap-to-dismiss area relies on.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(dialogView, layoutParams);

    }

    /**
     * 给左按钮设置监听事件
     */
    public void setMybtnLeftOnClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so the default close action stays instead of being cleared.
        if (listener != null) {

            btnLeft.setOnClickListener(listener);
        }
    }

    public void setMybtnRightOnClickListener(View.OnClickListener listener) {
        if (listener != null) {

            btnRight.setOnClickListener(listener);
        }
    }

    /**
     * Watchers are added, not replaced, so each call adds another one to the input.
     */
    public void addEditTextTextWatch(TextWatcher watcher) {
        if (watcher != null) {
            inputEd.addTextChangedListener(watcher);
        }
    }

    /**
     * 设置左按钮text
     */
    public void setMybtnLeftText(String btnstring) {
        // Null or empty text is skipped, keeping the text from the layout.
        if (btnstring != null && !btnstring.equals("")) {

            btnLeft.setText(btnstring);
        }
    }

    public void setMyRightText(String btnstring) {
        if (btnstring != null && !btnstring.equals("")) {
            btnRight.setText(btnstring);
        }
    }

    /**
     * Takes a color resource id and resolves it; passing a raw ARGB value resolves the wrong
     * resource or throws.
     */
    public void setMybtnLeftTextColor(int color) {
        btnLeft.setTextColor(mContext.getResources().getColor(color));
    }

    public void setMyRightTextColor(int color) {
        btnRight.setTextColor(mContext.getResources().getColor(color));
    }

    public void setMyTitle(String btnstring) {
        if (btnstring != null && !btnstring.equals("")) {
            title.setText(btnstring);
        }
    }

    public void setMyMessage(String btnstring) {
        if (btnstring != null && !btnstring.equals("")) {
            message.setText(btnstring);
        }
    }

    public void setMyMessage(SpannableString btnstring) {
        if (btnstring != null && !btnstring.equals("")) {
            message.setText(btnstring);
        }
    }

    public void setMyLeftVisibilityGone() {
        // Hides the divider with the left button so the right button stands alone without a stray
        // separator.
        btnLeft.setVisibility(View.GONE);
        llSplit.setVisibility(View.GONE);
    }

    public void setMyMessageVisibilityGone() {
        message.setVisibility(View.GONE);
    }

    public String getEditTextContent() {
        return inputEd.getText().toString();
    }

    public void getEditTextFocus() {
        // Only moves focus to the input; it does not open the keyboard itself.
        inputEd.requestFocus();
    }

    public void clearEditTextContent() {
        inputEd.setText("");
    }

    private void controlKeyboardLayout(final View root, final View scrollToView) {

        // Runs on every layout pass of the root, not just once, so scroll state follows each
        // keyboard show and hide.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();

                //获取root在窗体的可视区域

                root.getWindowVisibleDisplayFrame(rect);

                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)

                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;

                //若不可视区域高度大于100，则键盘显示

                if (rootInvisibleHeight > 100) {

                    // Example: root view 1920 px tall and visible frame bottom at 1100 gives 820
                    // hidden px, over 100, so the keyboard counts as shown; if scrollToView starts
                    // at y 900 and is 400 tall, its bottom 1300 minus 1100 scrolls the root up by
                    // 200.
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);

                    //计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    // A negative result, when the view already sits above the keyboard, scrolls
                    // the root downward by that amount.
                    root.scrollTo(0, srollHeight);

                } else {

                    //键盘隐藏
                    root.scrollTo(0, 0);

                }

            }

        });

    }
}
