/*
 * Wraps an Android Dialog around one inflated common layout and exposes setters for its message,
 * icon and buttons. Each setter looks up a view in the inflated layout, sets its content and makes
 * it visible; parts never configured keep the visibility the layout gives them. The layout is
 * attached to the dialog only in show(), so setters called before show() take effect on first
 * display. A button given a null listener gets this object as its listener, and its onClick just
 * dismisses.
 */
package com.lanvelix.cyberpay.assist.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelix.cbframework.R;

public class DialogWrap implements View.OnClickListener
{
    private Dialog dialog;
    
    /**
     * Content inflated once per instance with no parent; show() makes it the dialog's content.
     */
    private View   view;
    
    public DialogWrap(Context context) {
        this.dialog = new Dialog(context, R.style.cyberpay_theme_dialog);
        this.view = View.inflate(context, R.layout.cyberpay_common_dialog, null);
        // Starts non-cancelable, so neither the back key nor a touch outside closes it unless
        // setCancelable(true) is called later.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
    }
    
    public void dismiss() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }
    
    public boolean isShowing() {
        if(dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
    
    /**
     * Default handler for buttons set with a null listener: any such button simply closes the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
    
    public void setBlackCancelButton(String text,
            android.view.View.OnClickListener listener) {
        // The black cancel button is a different view from the regular cancel button, so both
        // become visible if both setters are called.
        Button btn_cancel = (Button)view.findViewById(R.id.id_common_dialog_btn_cancel_black);
        btn_cancel.setText(text);
        if(listener == null) {
            btn_cancel.setOnClickListener(this);
        }
        else {
            btn_cancel.setOnClickListener(listener);
        }
        btn_cancel.setVisibility(android.view.View.VISIBLE);
    }
    
    public void setCancelButton(int res_id, View.OnClickListener listener) {
        Button btn_cancel = (Button)view.findViewById(R.id.id_common_dialog_btn_cancel);
        btn_cancel.setText(res_id);
        if(listener == null) {
            btn_cancel.setOnClickListener(this);
        }
        else {
            btn_cancel.setOnClickListener(listener);
        }
        btn_cancel.setVisibility(android.view.View.VISIBLE);
    }
    
    public void setCancelButton(String text,
            android.view.View.OnClickListener listener) {
        Button btn_cancel = (Button)view.findViewById(R.id.id_common_dialog_btn_cancel);
        btn_cancel.setText(text);
        if(listener == null) {
            btn_cancel.setOnClickListener(this);
        }
        else {
            btn_cancel.setOnClickListener(listener);
        }
        btn_cancel.setVisibility(android.view.View.VISIBLE);
    }
    
    public void setCancelButtonBlackText(int res_id, View.OnClickListener listener) {
        Button btn_cancel = (Button)view.findViewById(R.id.id_common_dialog_btn_cancel);
        btn_cancel.setText(res_id);
        // The colour change is the only difference from setCancelButton(int, ...). It acts on the
        // same button view, so it lasts for this instance.
        btn_cancel.setTextColor(Color.BLACK);
        if(listener == null) {
            btn_cancel.setOnClickListener(this);
        }
        else {
            btn_cancel.setOnClickListener(listener);
        }
        btn_cancel.setVisibility(android.view.View.VISIBLE);
    }
    
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
    
    public void setIcon(int res_id) {
        ImageView img_icon = (ImageView)view.findViewById(R.id.id_common_dialog_icon);
        img_icon.setImageResource(res_id);
        img_icon.setVisibility(android.view.View.VISIBLE);
        
    }
    
    public void setMessage(int res_id) {
        TextView txt_msg = (TextView)view.findViewById(R.id.id_common_dialog_msg);
        txt_msg.setText(res_id);
        txt_msg.setVisibility(android.view.View.VISIBLE);
    }
    
    public void setMessage(CharSequence text) {
        TextView txt_msg = (TextView)view.findViewById(R.id.id_common_dialog_msg);
        txt_msg.setText(text);
        txt_msg.setVisibility(android.view.View.VISIBLE);
        // Only this CharSequence overload centres the text horizontally; the resource-id overload
        // leaves the layout's gravity.
        txt_msg.setGravity(Gravity.CENTER_HORIZONTAL);
    }
    
    public void setOKButton(int res_id, int res_bg,
            android.view.View.OnClickListener listener) {
        Button btn_ok = (Button)view.findViewById(R.id.id_common_dialog_btn_ok);
        btn_ok.setText(res_id);
        // res_bg is a drawable resource applied as the button background.
        btn_ok.setBackgroundResource(res_bg);
        if(listener == null) {
            btn_ok.setOnClickListener(this);
        }
        else {
            btn_ok.setOnClickListener(listener);
        }
        btn_ok.setVisibility(android.view.View.VISIBLE);
    }
    
    public void setOKButton(int res_id,
            android.view.View.OnClickListener listener) {
        Button btn_ok = (Button)view.findViewById(R.id.id_common_dialog_btn_ok);
        btn_ok.setText(res_id);
        if(listener == null) {
            btn_ok.setOnClickListener(this);
        }
        else {
            btn_ok.setOnClickListener(listener);
        }
        btn_ok.setVisibility(android.view.View.VISIBLE);
    }
    
    public void setOKButton(String text,
            android.view.View.OnClickListener listener) {
        Button btn_ok = (Button)view.findViewById(R.id.id_common_dialog_btn_ok);
        btn_ok.setText(text);
        if(listener == null) {
            btn_ok.setOnClickListener(this);
        }
        else {
            btn_ok.setOnClickListener(listener);
        }
        btn_ok.setVisibility(android.view.View.VISIBLE);
    }
    
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }
    
    public void show() {
        // The content view is set on each show, attaching the layout with every change made so
        // far.
        dialog.setContentView(view);
        dialog.show();
    }
}
