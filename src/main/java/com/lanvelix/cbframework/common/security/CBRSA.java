package com.lanvelix.cbframework.common.security;

import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding in blocks: data longer than one block (modulus length less 11 bytes) is
 * encrypted block by block. Decrypting with a public key reads what the private key encrypted
 * (signatures, server replies).
 */
public class CBRSA {

    public static byte[] encrypt(RSAKey key, byte[] data) throws CBInvalidParameterException {
        // With a 2048-bit key the modulus is 256 bytes and a plaintext block is 245 bytes, so 500
        // bytes take 3 blocks and encrypt to 768.
        return doFinal(Cipher.ENCRYPT_MODE, key, data, (key.getModulus().bitLength() + 7) / 8 - 11);
    }

    public static byte[] decrypt(RSAKey key, byte[] data) throws CBInvalidParameterException {
        // Input is read in whole modulus-sized blocks; a length that is not a multiple of it fails
        // on the last block with MPSC004.
        return doFinal(Cipher.DECRYPT_MODE, key, data, (key.getModulus().bitLength() + 7) / 8);
    }

    private static byte[] doFinal(int mode, RSAKey key, byte[] data, int block) throws CBInvalidParameterException {
        if (key == null || data == null) {
            throw new CBInvalidParameterException("MPSC003");
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // The RSAKey must also be a java.security.Key, as RSAPublicKey and RSAPrivateKey are.
            cipher.init(mode, (Key) key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Empty data gives empty output without calling the cipher.
            for (int i = 0; i < data.length; i += block) {
                out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new CBInvalidParameterException("MPSC004: " + e.getMessage());
        }
    }
}
