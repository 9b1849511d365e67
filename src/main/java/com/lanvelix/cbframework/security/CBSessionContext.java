package com.lanvelix.cbframework.security;

/** What a package needs of its session: the randoms and id its 3DES key is made of. */
public interface CBSessionContext {

    String getClientRandom();

    /** 0 client, 1 server */
    int getContextType();

    /**
     * Together with the client random and the session id, this makes up the package's 3DES key.
     */
    String getServerRandom();

    String getSessionId();
}
