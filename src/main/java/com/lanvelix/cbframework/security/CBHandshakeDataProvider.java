package com.lanvelix.cbframework.security;

/** Extra data a host adds to the handshake; its toString() is JSON. */
public interface CBHandshakeDataProvider {

    /**
     * The result is used only through toString(), which must give JSON text.
     */
    Object getHandshakeData();
}
