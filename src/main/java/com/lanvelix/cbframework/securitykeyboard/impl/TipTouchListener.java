/*
 * Shows a preview popup above a touched keyboard button and schedules its dismissal on release. On
 * press it copies the touched button's text into the popup button and picks a left, middle or
 * right background plus an x that keeps the popup on screen. It then shows or moves the popup. On
 * release it sets released and posts the dismiss task after 200 ms.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.CBDeviceUtil;
import com.lanvelix.cbframework.common.util.CBInvokeLater;

/**键盘提示字符触摸释放监听器*/
class TipTouchListener implements View.OnTouchListener{
	final TipButtonDecorator decorator;
	private final View anchorView;
	private final Button button;
	private Runnable dismissTask;
	/**
	 * Package-visible flag that is false from press until release. A new press inside the 200 ms
	 * delay sets it back to false.
	 */
	boolean released;
	
	TipTouchListener(TipButtonDecorator decorator, Button button, View anchorView){
		super();
		this.decorator = decorator;
		this.button = button;
		this.anchorView = anchorView;
		this.dismissTask = new TipDismissRunnable(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			this.released = false;
			this.button.setText(((Button)v).getText());
			int[] xy = new int[2];
			v.getLocationOnScreen(xy);
			
			//根据选定按钮的位置和PopupWindow的宽度，调整PopupWindow的横坐标
			int x = xy[0];
			int btnWidth = v.getWidth();
            // Example: screen 720, button at x 660 with width 60, popup 120 wide: 660+30+60=750
            // exceeds 720, so x=660+60-120+3=603 and the right background is used. A button at 300
            // fits on both sides and is centred at x=300-(120-60)/2=270.
            if(x + btnWidth/2 + this.decorator.popupWindow.getWidth()/2 > CBDeviceUtil.getScreenWidth()){
            	this.decorator.popupWindow.getContentView().setBackgroundResource(
                        R.drawable.fw_select_right);
                x = xy[0] + btnWidth- this.decorator.popupWindow.getWidth() + 3;
            }
            else if(xy[0] + btnWidth/2 - this.decorator.popupWindow.getWidth()/2 < 0){
            	this.decorator.popupWindow.getContentView().setBackgroundResource(
                        R.drawable.fw_select_left);
                x = xy[0];
            }
            else{
            	this.decorator.popupWindow.getContentView().setBackgroundResource(
                        R.drawable.fw_select_middle);
                x = xy[0] - (this.decorator.popupWindow.getWidth()-btnWidth)/2;
            }

			//调整PopupWindow的纵坐标
			int y = (int) (xy[1] - this.decorator.popupWindow.getHeight() * 1.01 + v.getHeight() + 5);
			
			if (this.decorator.popupWindow.isShowing()){ 
				this.decorator.popupWindow.update(x, y, this.decorator.popupWindow.getWidth(),
						this.decorator.popupWindow.getHeight());
			}
			else{
				// LEFT|TOP gravity makes x and y offsets from the root view's top-left corner.
				this.decorator.popupWindow.showAtLocation(this.anchorView.getRootView(),
						Gravity.LEFT | Gravity.TOP, x, y);
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.released = true;
			CBInvokeLater.postDelayed(this.dismissTask, 200);
		}
		
		// Returning false leaves the event unconsumed, so the button's own touch and click
		// handling still run.
		return false;
	}
}
