/*
 * Supplies one side's encryption key bytes and its RSA private and public keys, each either the
 * default one or one chosen by a label.
 */
package com.lanvelix.cbframework.security;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/** The keys of one side of the protocol. */
public interface CBKeyStore {

    byte[] getEncryptKey();

    byte[] getEncryptKey(String label);

    RSAPrivateKey getPrivateKey();

    RSAPrivateKey getPrivateKey(String label);

    RSAPublicKey getPublicKey();

    RSAPublicKey getPublicKey(String label);
}
