/*
 * Base activity of the payment screens. onCreate initialises the framework and then either starts
 * the main view at once, when the handshake state is 0, or waits for a handshake result through
 * handshakeListener, first restarting initialisation in most states. Work results are posted with
 * sendMsg to the handler, which routes each message to bussnessHandlerMassage for subclasses to
 * override. The manager helpers track the open payment activities so that one or all of them can
 * be finished.
 */
package com.lanvelix.cyberpay.assist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.CBFrameworkListener;
import com.lanvelix.cbframework.messagecenter.CBMessageCenter;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.manager.FrameworkManager;
import com.lanvelix.cyberpay.assist.common.manager.PayActivityManager;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;
import com.lanvelix.cyberpay.assist.main.InitCyberPay;

/**
 * The payment screens: the replies of their background work come to bussnessHandlerMassage
 * through the handler; startMainView runs once the session with the bank is up (after the
 * handshake, which is made again when it failed); the screens of one payment are finished
 * together.
 */
public abstract class CyberPayBaseActivity extends Activity implements Handler.Callback {

    /**
     * Created along with the activity, so it uses the creating thread's looper; handleMessage
     * receives its messages.
     */
    protected final Handler handler = new Handler(this);

    private final CBFrameworkListener.InitResultListener handshakeListener = new CBFrameworkListener.InitResultListener() {
        @Override
        public void onHandshakeResult(boolean result) {
            // The listener is removed before startMainView is called, so a later result cannot
            // start the view a second time. The view starts whatever the result was.
            CBMessageCenter.removeListener(this);
            startMainView();
        }

        @Override
        public void onDataPrepareResult(boolean result) {
        }

        @Override
        public void onMeunUpdateResult(boolean result) {
        }

        @Override
        public void onManifestCheckResult(boolean result) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitCyberPay.init(getApplication());
        if (CBFramework.getHandshakeState() == 0) {
            // Posted rather than called, so it runs after onCreate returns, when a subclass has
            // finished its own onCreate.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startMainView();
                }
            });
            return;
        }
        // Initialisation is restarted unless either state is -2; in every case the activity then
        // waits for a handshake result.
        if (CBFramework.getInitState() != -2 && CBFramework.getHandshakeState() != -2) {
            FrameworkManager.reStartInitFramework();
        }
        CBMessageCenter.addListener(handshakeListener);
    }

    @Override
    protected void onDestroy() {
        // Stops a result that arrives after the activity is gone from starting its view.
        CBMessageCenter.removeListener(handshakeListener);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return bussnessHandlerMassage(msg);
    }

    public boolean bussnessHandlerMassage(Message msg) {
        // By default the message is left unhandled.
        return false;
    }

    protected void startMainView() {
    }

    protected void sendMsg(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    protected void addPayActivityToManagerList(Activity activity) {
        PayActivityManager.getInstance().addActivity(activity);
    }

    protected void finishPayActivityFromManagerList(Activity activity) {
        PayActivityManager.getInstance().finishActivity(activity);
    }

    protected void finishAllPayActivityFromManagerList() {
        PayActivityManager.getInstance().finishAllActivity();
    }

    /** Back to the order to enter another card. */
    protected void navToRegActivity() {
        // Finishes only this activity, through the manager.
        finishPayActivityFromManagerList(this);
    }

    protected void writePayLog() {
        LoggerUtil.debug("pay " + Parameters.CurrentOrderMerID + "/" + Parameters.CurrentOrderNo);
    }
}
