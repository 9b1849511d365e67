/*
 * Builds and shows a custom dialog for a subway station. builder() inflates the layout, hides each
 * optional view and sizes the card, and it must run first, because every view field stays null
 * until then. Chained setters then fill in text, attach click handlers and record in boolean flags
 * which parts were requested. show() hands those flags to setLayout(), which makes the requested
 * views visible and picks the button backgrounds. Each button and detail click runs the caller's
 * listener and then dismisses the dialog.
 */
package com.synero.module.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.framework.R;

public class SubWayDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private LinearLayout noopen_layout;
    private LinearLayout common_layout;
    private TextView txt_title;
    private TextView txt_msg;
    private ImageView line4img;
    private ImageView line1img;
    private ImageView line2img;
    private Button subway_no_open;
    private Button subway_start;
    private Button subway_end;
    private ImageView img_line;
    private ImageView nearimg;
    private ImageView subway_tran_tag;  //换乘
    /**
     * Default display of the window service; only its width is read, in builder(), to size the
     * card.
     */
    private Display display;

    /**
     * These flags are written by the setters and read only in setLayout(); showPosBtn stands for
     * the end button and showNegBtn for the start button.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    /**
     * True only when setSubwayNoOpen received a non-null listener; setLayout() uses it to decide
     * whether to install a dismiss-only click handler.
     */
    private boolean hasNoOpenListener = false;

    /**
     * Only the display is captured here; no view exists until builder() is called.
     */
    public SubWayDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public SubWayDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.subway_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        common_layout = (LinearLayout)view.findViewById(R.id.common_layout);
        // The two button rows start hidden; setLayout() shows at most one of them, since its
        // conditions never hold together for both.
        common_layout.setVisibility(View.GONE);

        noopen_layout = (LinearLayout)view.findViewById(R.id.noopen_layout);
        noopen_layout.setVisibility(View.GONE);

        line4img = (ImageView)view.findViewById(R.id.subway_line4_icon);
        line1img = (ImageView)view.findViewById(R.id.subway_line1_icon);
        line2img = (ImageView)view.findViewById(R.id.subway_line2_icon);

        subway_no_open= (Button)view.findViewById(R.id.subway_no_open);
        subway_no_open.setVisibility(View.GONE);

        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.subway_name);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.subway_detail);
        txt_msg.setVisibility(View.GONE);
        subway_start = (Button) view.findViewById(R.id.subway_start);
        subway_start.setVisibility(View.GONE);
        subway_end = (Button) view.findViewById(R.id.subway_end);
        subway_end.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        nearimg = (ImageView) view.findViewById(R.id.subway_near_tag);
        subway_tran_tag = (ImageView) view.findViewById(R.id.subway_tran_tag);

        // The divider between the start and end buttons appears only when setLayout() finds both
        // requested.
        img_line.setVisibility(View.GONE);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }
    //是否显示最近和换乘的图标
    public SubWayDialog SubWayShowNearimg(Boolean isShow,Boolean istran){
        // The Boolean arguments are auto-unboxed, so passing null throws a NullPointerException
        // rather than hiding the icon.
        if (isShow){
            nearimg.setVisibility(View.VISIBLE);
        }else{
            nearimg.setVisibility(View.GONE);
        }
        if (istran){
           subway_tran_tag.setVisibility(View.VISIBLE);
        }else{
            subway_tran_tag.setVisibility(View.GONE);
        }
        return this;
    }
    //设置各线路图标是否显示
    public SubWayDialog  SubWayShowLineimg(Boolean line1,Boolean line2,Boolean line4){
        // Each line icon is set independently, so any combination of the three can show.
        if (line1){
            line1img.setVisibility(View.VISIBLE);
        }else{
            line1img.setVisibility(View.GONE);
        }
        if (line2){
            line2img.setVisibility(View.VISIBLE);
        }else{
            line2img.setVisibility(View.GONE);
        }
        if (line4){
            line4img.setVisibility(View.VISIBLE);
        }else{
            line4img.setVisibility(View.GONE);
        }
        return this;
    }

    //设置标题名称
    public SubWayDialog setSubWayName(String title) {
        showTitle = true;
        // Only the exact empty string gets the placeholder text; null is passed straight to
        // setText.
        if ("".equals(title))
            txt_title.setText("标题");
        else
            txt_title.setText(title);
        return this;
    }
    //设置详情内容及点击事件
    public SubWayDialog setSubWayDetail(String msg, final View.OnClickListener listener) {
        showMsg = true;
        if ("".equals(msg))
            txt_msg.setText("内容");
        else
            txt_msg.setText(msg);
        // The detail text acts as a clickable target: the caller's listener runs first, while the
        // dialog is still showing, and the dialog is dismissed afterwards.
        txt_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dialog.dismiss();
            }
        });
        return this;
    }
    //是否允许取消
    public SubWayDialog setCancelable(boolean cancel) {
        // Delegates to the underlying Dialog, so builder() must already have created it.
        dialog.setCancelable(cancel);
        return this;
    }
    //设置终点站的按钮
    public SubWayDialog setSubwayEnd(String text,
                               final View.OnClickListener listener) {
        // Marks the end button for display; its visibility and background are applied later in
        // setLayout().
        showPosBtn = true;
        if ("".equals(text))
            subway_end.setText("确定");
        else
            subway_end.setText(text);
        subway_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dialog.dismiss();
            }
        });
        return this;

    }
    //设置还没开通的按钮
    public SubWayDialog setSubwayNoOpen(String text,
                               final View.OnClickListener listener) {
        // Both flags are reset here, so calling this after setSubwayStart or setSubwayEnd discards
        // those requests and only the no-open row is laid out; call order matters.
        showPosBtn = false;
        showNegBtn = false;
        // A null listener is recorded here so that setLayout() can replace the click handler with
        // one that only dismisses.
        hasNoOpenListener = listener != null;

        if ("".equals(text))
            subway_no_open.setText("取消");
        else
            subway_no_open.setText(text);
        subway_no_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dialog.dismiss();
            }
        });
        return this;

    }

    //设置起始站的按钮
    public SubWayDialog setSubwayStart(String text,
                               final View.OnClickListener listener) {
        // Marks the start button for display; its empty-text placeholder is the same as the
        // no-open button's.
        showNegBtn = true;

        if ("".equals(text))
            subway_start.setText("取消");
        else
            subway_start.setText(text);
        subway_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dialog.dismiss();
            }
        });
        return this;

    }


    private void setLayout() {
        // With neither a title nor a detail requested, a placeholder title is shown so the dialog
        // is never blank.
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        // No start or end button was requested, so the single no-open button fills the row; without
        // a caller listener its click just closes the dialog.
        if (!showPosBtn && !showNegBtn ) {
            noopen_layout.setVisibility(View.VISIBLE);
            subway_no_open.setVisibility(View.VISIBLE);
            subway_no_open
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
            // A handler set by setSubwayNoOpen with a real listener is kept; otherwise this one
            // replaces it and just closes the dialog.
            if (!hasNoOpenListener) {
                subway_no_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }

        // With both buttons, they share the row with left and right background selectors and the
        // divider between them.
        if (showPosBtn && showNegBtn ) {
            common_layout.setVisibility(View.VISIBLE);
            subway_end.setVisibility(View.VISIBLE);
            subway_end
                    .setBackgroundResource(R.drawable.alertdialog_right_selector);
            subway_start.setVisibility(View.VISIBLE);
            subway_start.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        // Only the end button was requested, so it takes the single-button background and fills
        // the row alone.
        if (showPosBtn && !showNegBtn) {
            common_layout.setVisibility(View.VISIBLE);
            subway_end.setVisibility(View.VISIBLE);
            subway_end
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        // Only the start button was requested; it mirrors the end-only case with the single-button
        // background.
        if (!showPosBtn && showNegBtn) {
            common_layout.setVisibility(View.VISIBLE);
            subway_start.setVisibility(View.VISIBLE);
            subway_start
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * setLayout() runs on every show, so setters called between shows take effect at the next one;
     * it only makes views visible and never hides one shown earlier.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
