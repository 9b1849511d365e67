/*
 * On "show", opens the servlet's security keyboard over the page's view, with an empty JSON object
 * as its options.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.securitykeyboard.impl.CBDefaultSecurityKeyboard;

import org.json.JSONObject;

/** "show": the security keyboard types into the page; its keys reach the servlet's listener. */
class ShowKeyboardRunnable implements Runnable {

    final CBKeyboardServlet servlet;

    ShowKeyboardRunnable(CBKeyboardServlet servlet) {
        this.servlet = servlet;
    }

    @Override
    public void run() {
        // Only the default keyboard is given the servlet's listener. Because instanceof is false
        // for null, this line needs no null check of its own.
        if (servlet.keyboard instanceof CBDefaultSecurityKeyboard) {
            ((CBDefaultSecurityKeyboard) servlet.keyboard).setWebKeyboardListener(servlet.listener);
        }
        if (servlet.keyboard != null) {
            servlet.keyboard.show(servlet.webview, new JSONObject());
        }
    }
}
