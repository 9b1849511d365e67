/*
 * Registers the two encrypted storages with CBStorageManager when a handshake succeeds.
 */
package com.lanvelix.cbframework.storage;

import com.lanvelix.cbframework.CBFrameworkListener;
import com.lanvelix.cbframework.messagecenter.CBMessageCenter;

/** The encrypted storages need the session's bind key: they are registered once the handshake succeeds. */
class StorageInitListener implements CBFrameworkListener.SessionEventListener {

    @Override
    public void onSessionEvent(int event, Object data) {
        // Other session events are ignored. Each success event constructs fresh storages, which
        // load their saved data again.
        if (event == CBMessageCenter.EVENT_HANDSHAKESUCCESS) {
            CBStorageManager.registStorage(new CBSystemStorage());
            CBStorageManager.registStorage(new CBPrivateStorage());
        }
    }
}
