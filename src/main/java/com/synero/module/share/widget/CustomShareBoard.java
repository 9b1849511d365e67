/*
 * Bottom share panel in a PopupWindow with four platform buttons: a tap shares through
 * UMShareUtil.performShare and closes the panel, while a tap on the panel background or on cancel
 * closes it without sharing. Every close runs the dismiss listener, which sets the host activity's
 * window alpha back to 1, so any dimming set through backgroundAlpha is undone whichever way the
 * panel closes.
 */
package com.synero.module.share.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.synero.module.framework.R;
import com.synero.module.share.UMShareUtil;

/**
 * 自定义分享面板实现view
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

    private Activity mActivity;

    public CustomShareBoard(Context context) {
        super(context);
        // The context must be an Activity; any other Context fails this cast, since
        // backgroundAlpha changes the activity's window.
        mActivity = (Activity) context;
        this.initView(context);
    }

    private void initView(Context context) {
        View mMenuView=LayoutInflater.from(context).inflate(R.layout.umeng_custom_board, null);
        mMenuView.findViewById(R.id.wechat).setOnClickListener(this);
        mMenuView.findViewById(R.id.wechat_circle).setOnClickListener(this);
        mMenuView.findViewById(R.id.sina).setOnClickListener(this);
        mMenuView.findViewById(R.id.qq).setOnClickListener(this);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        // An empty background drawable is set together with focusable so the popup can react to
        // touches outside it and to the back key.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
        //点击面板时关闭弹出框
        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.tvCanel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wechat) {
            // 微信好友
            UMShareUtil.performShare(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.wechat_circle) {
            // 微信朋友圈
            UMShareUtil.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.sina) {
            // 微博
            UMShareUtil.performShare(SHARE_MEDIA.SINA);
        } else if (id == R.id.qq) {
            // qq
            UMShareUtil.performShare(SHARE_MEDIA.QQ);
        }
        // Closes after any click, so a tap on a view without a matching id still dismisses the
        // panel.
        dismiss();
    }

}
