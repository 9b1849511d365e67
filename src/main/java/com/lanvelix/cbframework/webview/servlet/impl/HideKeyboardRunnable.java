/*
 * Carries out the keyboard servlet's "hide" request by calling its hideSecurityKeyboard.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

/** "hide" */
class HideKeyboardRunnable implements Runnable {

    final CBKeyboardServlet servlet;

    HideKeyboardRunnable(CBKeyboardServlet servlet) {
        this.servlet = servlet;
    }

    @Override
    public void run() {
        servlet.hideSecurityKeyboard();
    }
}
