package com.lanvelix.cbframework.messagecenter;

import android.os.Message;

/** Dispatches an event on a pool thread (CBMessageCenter.MODE_INTHREADPOOL). */
class MessageDispatchTask implements Runnable {

    private final Message msg;

    MessageDispatchTask(Message msg) {
        this.msg = msg;
    }

    @Override
    public void run() {
        // handleMessage is called directly, so the event is handled on this pool thread, not the
        // main thread.
        CBMessageCenter.mainHandler.handleMessage(msg);
    }
}
