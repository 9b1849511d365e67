/*
 * A dialog whose content is inflated from a layout with a title, a message, an input field and two
 * buttons, sized to the whole display and centred. By default a tap on llMain or on the left
 * button dismisses it. Callers replace button listeners, texts, colours and visibility through the
 * setters, and can read or clear the input. moveLayout adds a global-layout listener that scrolls
 * the root so the middle scroll view stays above the on-screen keyboard.
 */
package com.synero.module.personal.widget;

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

import com.synero.module.personal.R;

public class SimpleDialog extends Dialog {

    private View root;
    private LinearLayout llMain;
    private ScrollView middleSc;
    private EditText inputEd;
    private TextView title;
    private TextView message;
    LinearLayout llSplit;
    private TextView btnRight;
    private TextView btnLeft;
    private Context mContext;


    public SimpleDialog(@NonNull Context context) {
        super(context, R.style.PersonalMyDialog);
        mContext = context;
        init(mContext);
    }

    public SimpleDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.PersonalMyDialog);
        mContext = context;
        init(mContext);

    }

    private void init(Context context) {
        // Inflated with no parent, so the layout params passed to setContentView below set its
        // size.
        root = LayoutInflater.from(context).inflate(R.layout.personal_simple_dialog_layout, null);
        llMain = root.findViewById(R.id.llMain);
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        middleSc = root.findViewById(R.id.middleSc);
        inputEd = root.findViewById(R.id.inputEd);
        title = root.findViewById(R.id.title);
        message = root.findViewById(R.id.message);
        llSplit = root.findViewById(R.id.llSplit);
        btnRight = root.findViewById(R.id.btnRight);
        btnLeft = root.findViewById(R.id.btnLeft);


        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // The content gets the full display width and height, read through the deprecated Display
        // getters.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = windowManager.getDefaultDisplay().getHeight();
        int width = windowManager.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(root, layoutParams);


    }

    /**
     * Replaces the default dismiss listener; the dialog then stays open unless the new listener
     * dismisses it. A null listener keeps the current one.
     */
    public void setMybtnLeftOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            btnLeft.setOnClickListener(listener);
        }
    }

    /**
     * init sets no listener on btnRight, so this is the only place one is attached here.
     */
    public void setMybtnRightOnClickListener(View.OnClickListener listener) {

        if (listener != null) {
            btnRight.setOnClickListener(listener);
        }
    }

    public void addEditTextTextWatch(TextWatcher watcher) {
        if (watcher != null) {
            inputEd.addTextChangedListener(watcher);
        }
    }

    public void setMybtnLeftText(String text) {
        // Null or empty text is ignored and the layout's own text stays; the other text setters
        // follow the same rule.
        if (text != null && !text.equals("")) {
            btnLeft.setText(text);
        }
    }

    public void setMyRightText(String text) {
        if (text != null && !text.equals("")) {
            btnRight.setText(text);
        }
    }

    public void setMybtnLeftTextColor(int resColorId) {
        // Takes a colour resource id, not a colour value, and resolves it through the context's
        // resources.
        btnLeft.setTextColor(mContext.getResources().getColor(resColorId));
    }

    public void setMyRightTextColor(int resColorId) {
        btnRight.setTextColor(mContext.getResources().getColor(resColorId));
    }


    public void setMyTitle(String text) {

        if (text != null && !text.equals("")) {
            title.setText(text);
        }
    }

    public void setMyMessage(String text) {

        if (text != null && !text.equals("")) {
            message.setText(text);
        }
    }

    public void setMyMessage(SpannableString text) {
        if (text != null && !text.equals("")) {
            message.setText(text);
        }
    }

    public void setMyLeftVisibilityGone() {
        btnLeft.setVisibility(View.GONE);
        // The llSplit divider is hidden together with the left button.
        llSplit.setVisibility(View.GONE);

    }

    public void setMyMessageVisibilityGone() {
        message.setVisibility(View.GONE);
    }

    public String getEditTextContent() {
        // Returns the current input text; clearEditTextContent resets it to empty.
        return inputEd.getText().toString();
    }

    public void clearEditTextContent() {
        inputEd.setText("");
    }

    public void moveLayout() {
        controlKeyboardLayout(root, middleSc);
    }

    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // Each call registers one more listener on root's view tree, and it runs on every layout
        // pass.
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
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    // Example: with a visible bottom of 1200 and a scroll view whose top is at
                    // 1000 and height 400, root scrolls by 200. That lifts the scroll view's
                    // bottom edge to the visible bottom.
                    root.scrollTo(0, srollHeight);
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

}
