package com.lanvelix.cbframework.common.menu;

/**
 * Names shared by the menu, business manifest, template and resource managers.
 */
public interface CBMenuConst {

    /** Framework events raised by the menu manager. */
    interface CBFrameworkEventCode {
        /** menu data changed (CBMessageCenter.EVENT_MENUDATACHANGE) */
        int CHANGE_MENU = 5002;
    }

    /** Handles a menu attribute key sent by the server (see CBMenuManager.refreshMenus2). */
    interface CBMenuAttrHandler {
        /**
         * True when this handler deals with the given attribute key.
         */
        boolean matches(String key);
    }
}
