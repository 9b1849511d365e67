/*
 * Turns security keyboard key events into updates of the state kept on CBDefaultSecurityKeyboard:
 * realValue, displayValue, inputRecorder and valueInput. It then pushes the result to the bound
 * input view. For an EditText it writes the display text and keeps the real value in the view's
 * tag. For a WebView it passes the event on to webKeyboardListener. After cancel, delete and
 * input, the object returned by CBTopActivityManager.getTopObject() is notified if it implements
 * CBSecurityKeyboardInputChangeListener.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.webkit.WebView;
import android.widget.EditText;

import com.lanvelix.cbframework.common.util.CBStringUtil;
import com.lanvelix.cbframework.messagecenter.CBTopActivityManager;
import com.lanvelix.cbframework.securitykeyboard.CBSecurityKeyboardInputChangeListener;
import com.lanvelix.cbframework.securitykeyboard.CBSecurityKeyboardListener;

/**键盘操作监听器*/
class KeyboardActionListener implements CBSecurityKeyboardListener {
    /**
     * All state is read and written in place on this keyboard, so every change here is seen by the
     * keyboard and by its other listeners.
     */
    final CBDefaultSecurityKeyboard keyboard;
    
    KeyboardActionListener(CBDefaultSecurityKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    /** 取消*/
    public void onCancel(){
        // Cancel on an EditText clears the tag to an empty string. It does not reset realValue or
        // displayValue on the keyboard.
        if(this.keyboard.inputView instanceof EditText){
            this.keyboard.hide();
            this.keyboard.inputView.setTag("");
        }
        else if(this.keyboard.inputView instanceof WebView){
            this.keyboard.webKeyboardListener.onCancel();
        }
        
        Object obj = CBTopActivityManager.getTopObject();
        if(obj instanceof CBSecurityKeyboardInputChangeListener){
            CBSecurityKeyboardInputChangeListener s = (CBSecurityKeyboardInputChangeListener)obj;
            s.onInputChange(this.keyboard.inputView);
        }
    }
    
    /** 删除*/
    public void onDelete(){
        // With nothing displayed there is nothing to remove, so the early return also skips the
        // recorder and the change notification.
        if(this.keyboard.displayValue.length()<=0)
            return;
        
        this.keyboard.inputRecorder.delete();
        
        // With valueInput set, the real value comes from it and the display loses one character on
        // its own. Otherwise the real value is trimmed and the display either loses one "*" or
        // copies realValue. Example, masked: realValue "ab" with display "**" becomes "a" with
        // "*".
        if(this.keyboard.valueInput != null){
            this.keyboard.valueInput.delete();
            this.keyboard.realValue = this.keyboard.valueInput.getValue();
            this.keyboard.displayValue = this.keyboard.displayValue.substring(0, this.keyboard.displayValue.length()-1);
        }
        else{
            this.keyboard.realValue = this.keyboard.realValue.substring(0, this.keyboard.realValue.length()-1);
            this.keyboard.displayValue = this.keyboard.masked ? this.keyboard.displayValue.substring(0, this.keyboard.displayValue.length()-1) : this.keyboard.realValue;
        }
        
        if(this.keyboard.inputView instanceof EditText){
            EditText editText = (EditText)this.keyboard.inputView;
            // The text and tag are only rewritten while the field still shows text.
            if(editText.getText().toString().length()>0){
                editText.setText(this.keyboard.displayValue);
                editText.setTag(this.keyboard.realValue);
                editText.setSelection(this.keyboard.displayValue.length());
            }
        }
        else if(this.keyboard.inputView instanceof WebView){
            this.keyboard.webKeyboardListener.onDelete();
        }
        
        Object obj = CBTopActivityManager.getTopObject();
        if(obj instanceof CBSecurityKeyboardInputChangeListener){
            CBSecurityKeyboardInputChangeListener s = (CBSecurityKeyboardInputChangeListener)obj;
            s.onInputChange(this.keyboard.inputView);
        }
    }
    
    /** 完成*/
    public void onDone(){
        if(this.keyboard.inputView instanceof EditText){
            // The real value is stored in the tag before hiding, so code that reads the tag after
            // Done gets the unmasked value.
            this.keyboard.inputView.setTag(this.keyboard.realValue);
            this.keyboard.hide();
        }
        else if(this.keyboard.inputView instanceof WebView){
            this.keyboard.webKeyboardListener.onDone();
        }
    }
    
    /** 输入*/
    public void onInput(char ch){
        
        // A maxLength of zero or less means no limit. With maxLength 6 and display "******", a
        // seventh key is dropped before anything is recorded.
        if(this.keyboard.maxLength>0&&!CBStringUtil.isEmpty(this.keyboard.displayValue)&&this.keyboard.displayValue.length()>=this.keyboard.maxLength){
            return;
        }
        
        this.keyboard.inputRecorder.input(ch);
        
        if(this.keyboard.valueInput != null){
            this.keyboard.valueInput.input(ch);
            this.keyboard.realValue = this.keyboard.valueInput.getValue();
            // Masked display adds one "*" per key, so its length always matches the number of keys
            // kept.
            this.keyboard.displayValue = this.keyboard.masked ? (this.keyboard.displayValue +"*") : (this.keyboard.displayValue + ch);
        }
        else{
            this.keyboard.realValue = this.keyboard.realValue + ch;
            this.keyboard.displayValue =this.keyboard.masked ? (this.keyboard.displayValue +"*") : this.keyboard.realValue;
        }
        
        
        if(this.keyboard.inputView instanceof EditText){
            EditText editText = (EditText)this.keyboard.inputView;
            editText.setText(this.keyboard.displayValue);
            editText.setTag(this.keyboard.realValue);
            // Placing the selection at the display length keeps the cursor after the last
            // character once setText has replaced the text.
            editText.setSelection(this.keyboard.displayValue.length());
        }
        else if(this.keyboard.inputView instanceof WebView) this.keyboard.webKeyboardListener.onInput(ch);
        
        Object obj = CBTopActivityManager.getTopObject();
        if(obj instanceof CBSecurityKeyboardInputChangeListener){
            CBSecurityKeyboardInputChangeListener s = (CBSecurityKeyboardInputChangeListener)obj;
            s.onInputChange(this.keyboard.inputView);
        }
    }
    
    /** 键盘弹出事件*/
    public void onKeyboardPopup(){
        
    }
}
