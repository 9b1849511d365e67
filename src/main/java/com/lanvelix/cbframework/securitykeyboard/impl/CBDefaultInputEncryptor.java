/*
 * Builds a typed value twice: as plain characters and as a growing hex string of each character
 * encrypted alone through CB3Des. The sole enum instance derives the key once at construction and
 * registers a session key listener holding itself. After that, input appends to both strings,
 * delete trims both, reset empties both, and getValue returns only the encrypted one.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.util.CBHex;
import com.lanvelix.cbframework.common.util.CBStringUtil;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.messagecenter.CBMessageCenter;
import com.lanvelix.cbframework.security.CBSessionManager;
import com.lanvelix.cbframework.securitykeyboard.CBInputEncryptor;

/**
 * 输入加密一体实现
 * 
 */
public enum CBDefaultInputEncryptor implements CBInputEncryptor {
    /** 单例 */
    INSTANCE;
    
    private String plainText;
    private String cipherText;
    byte[] desKey;
    
    /**
     * 构造器
     */
    private CBDefaultInputEncryptor() {
        // 当前会话首先判断
        if (CBSessionManager.getSessionState() >= CBSessionManager.STATE_UNLOGIN) {
            // 依据规则生成加密密钥
            String password = CBSessionManager.getDESRKey();
            String clientRandom = CBSessionManager.getCRKey();
            String key = CBSessionManager.getSessionkey();
            StringBuilder builder = new StringBuilder();
            // Key bytes are the three session strings joined in this order, encoded with the
            // platform default charset.
            desKey = builder.append(password).append(clientRandom).append(key)
                    .toString().getBytes();
        } else {
            // 当前会话为初始化会话，否则为密钥不匹配，使用标准密钥避免内部错误
            desKey = "000000000000000000000000".getBytes();
        }
        // 注册密钥变更侦听
        CBMessageCenter.addListener(new SessionKeyListener(this));
    }
    
    @Override
    public void delete() {
        if(!CBStringUtil.isEmpty(plainText) && plainText.length() > 0) {
            plainText = plainText.substring(0, plainText.length() - 1);
        }
        if(!CBStringUtil.isEmpty(cipherText)) {
            // Drops 16 characters, which matches one input() call only while each encrypted byte
            // hex-encodes to exactly 16 characters.
            cipherText = cipherText.substring(0, cipherText.length() - 16);
        }
    }
    
    @Override
    public CBInputEncryptor getInstance() {
        return this;
    }
    
    @Override
    public String getValue() {
        return cipherText;
    }
    
    @Override
    public void input(char input) {
        // 更新明文
        plainText += input;
        try {
            // 更新密文
            cipherText += CBHex.encode(CB3Des.encrypt(new byte[] { (byte) input },
                    desKey));
        } catch (CBInvalidParameterException e) {
            // 加密异常仅记录日志
            CBLogger.t(e);
        }
    }
    
    @Override
    public void reset() {
        plainText = "";
        cipherText = "";
    }
}
