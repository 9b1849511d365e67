/*
 * Collects keystrokes from a security keyboard and encrypts each character on its own with 3DES.
 * The key is built from session values, and the hex ciphertext is appended to a buffer, so
 * getValue returns only ciphertext. The single instance loads its key when constructed, and again
 * after each handshake-success event or updateKey call. Input appends to the existing buffers, so
 * reset sets them to empty strings.
 */
package com.lanvelix.cyberpay.assist.ui.custom;

import com.lanvelix.cbframework.CBFrameworkListener;
import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.util.CBHex;
import com.lanvelix.cbframework.common.util.CBStringUtil;
import com.lanvelix.cbframework.messagecenter.CBMessageCenter;
import com.lanvelix.cbframework.security.CBSessionManager;
import com.lanvelix.cbframework.securitykeyboard.CBInputEncryptor;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;

/**
 * 密码键盘
 */
public enum CyberInputEncryptor implements CBInputEncryptor
{
    /**
     * The single enum constant, so the constructor and its listener registration run only once.
     */
    INSTANCE;

    /**
     * 输入的明文字符串
     */
    private String inputText;

    /**
     * 输入的密文字符串
     */
    private String cipherText;

    /**
     * 密钥
     */
    byte[] keyBytes;

    /**
     * 
     * 构造函数
     */
    private CyberInputEncryptor()
    {
        int state = CBSessionManager.getSessionState();
        // A key is loaded from the session only when the state is at least STATE_UNLOGIN;
        // otherwise fixed fallback bytes are used until a handshake event arrives.
        if (state >= CBSessionManager.STATE_UNLOGIN)
        {
            loadKey();
        }
        else
        {
            keyBytes = "000000000000000000000000".getBytes();
        }
        CBMessageCenter.addListener(new CBFrameworkListener.SessionEventListener()
        {

            @Override
            public void onSessionEvent(int event, Object msg)
            {
                // Only handshake success refreshes the key; ciphertext already appended stays
                // under the old key.
                if (event == CBMessageCenter.EVENT_HANDSHAKESUCCESS)
                {
                    CyberInputEncryptor.this.loadKey();
                    LoggerUtil.warn("键盘更新密钥成功：key=", CyberInputEncryptor.this.keyBytes + "");
                }
            }
        });
    }

    final void loadKey()
    {
        String desrKey = CBSessionManager.getDESRKey();
        String crKey = CBSessionManager.getCRKey();
        String sessionKey = CBSessionManager.getSessionkey();
        // The key bytes depend on this exact order of desrKey, crKey, sessionKey, encoded in the
        // platform default charset.
        keyBytes = (desrKey + crKey + sessionKey).getBytes();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lanvelix.cbframework.securitykeyboard.CBInputEncryptor#delete()
     */
    @Override
    public final void delete()
    {
        if (!CBStringUtil.isEmpty(inputText) && inputText.length() > 0)
        {
            inputText = inputText.substring(0, inputText.length() - 1);
        }
        if (!CBStringUtil.isEmpty(cipherText))
        {
            // Removes one keystroke's ciphertext, relying on each input having appended exactly 16
            // hex characters; for example, 48 characters from three keys become 32.
            cipherText = cipherText.substring(0, cipherText.length() - 16);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lanvelix.cbframework.securitykeyboard.CBInputEncryptor#getInstance()
     */
    @Override
    public final CBInputEncryptor getInstance()
    {
        return this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lanvelix.cbframework.securitykeyboard.CBInputEncryptor#getValue()
     */
    @Override
    public final String getValue()
    {
        return cipherText;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lanvelix.cbframework.securitykeyboard.CBInputEncryptor#input(char)
     */
    @Override
    public final void input(char codes)
    {
        inputText = inputText + codes;
        try
        {
            // Each character is encrypted separately, and the byte cast keeps only its low 8 bits.
            byte[] enc = CB3Des.encrypt(new byte[]
            { (byte) codes }, keyBytes);
            cipherText = cipherText + CBHex.encode(enc);
        }
        catch (CBInvalidParameterException e)
        {
            // On failure the plain text already holds the character while the ciphertext gains
            // nothing.
            LoggerUtil.exception(e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lanvelix.cbframework.securitykeyboard.CBInputEncryptor#reset()
     */
    @Override
    public final void reset()
    {
        inputText = "";
        cipherText = "";
    }

    /**
     * 
     * 重新生成密钥
     */
    public final void updateKey()
    {
        loadKey();
        LoggerUtil.warn("键盘更新密钥成功：updateKey=", INSTANCE.keyBytes + "");
    }
}
