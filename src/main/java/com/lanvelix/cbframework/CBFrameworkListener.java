package com.lanvelix.cbframework;

import android.os.Bundle;

import java.util.List;

import org.dom4j.Element;

/**
 * Listeners of the framework's events (CBMessageCenter); a listener receives the events of each
 * kind it implements.
 */
public interface CBFrameworkListener {

    /** 3001-3014, 3500 */
    interface SessionEventListener extends CBFrameworkListener {
        /**
         * What data holds depends on the event code.
         */
        void onSessionEvent(int event, Object data);
    }

    /** events raised with riseCustomEvent */
    interface CustomEventListener extends CBFrameworkListener {
        void onCustomEvent(int event, int status, Bundle data, Object msg);
    }

    /** 2001 */
    interface NetEventListener extends CBFrameworkListener {
        void onNetStateChange(int state);
    }

    /** 5001-5003 */
    interface MenuEventListener extends CBFrameworkListener {
        void onMenuAction(int type, Element menu);

        void onMenuDataChange(List menus);

        void onMenuReady(Element root);
    }

    /** 1001-1004: true when the step succeeded */
    interface InitResultListener extends CBFrameworkListener {
        /**
         * Follows event 1001, which prepareData raises once per initialization, whether or not the
         * data was ready.
         */
        void onDataPrepareResult(boolean result);

        void onMeunUpdateResult(boolean result);

        void onManifestCheckResult(boolean result);

        void onHandshakeResult(boolean result);
    }
}
