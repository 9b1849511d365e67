/*
 * Encrypts and decrypts byte arrays with CB3Des, using a key built from the session bind key. The
 * key is built on first use and then kept. Until a bind key exists, both methods return null.
 */
package com.lanvelix.cbframework.storage;

import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.security.CBSessionManager;

/**基于安全的存储器*/
public abstract class CBSecurityStorage extends CBJsonStorage {
	private String deriveKey;
	private static final int[] keyIndexes = {77, 22, 88, 44, 55, 66};
	
	/**
	 * 派生密钥，用于加解密
	 * @return 派生密钥
	 */
	private String deriveKey(){
		// Cached after the first success, so a later change of bind key is not seen by this
		// instance.
		if(deriveKey == null){
			String bk = CBSessionManager.getBindKey();
			if(bk != null){
				StringBuilder sb = new StringBuilder();
				for(int i = 0; i < 3; i++){
					// Each index pair is reduced modulo the bind key length and ordered so that
					// start is at most end. An empty bind key makes the modulo throw.
					int start = keyIndexes[i*2] % bk.length();
					int end = keyIndexes[i*2 + 1] % bk.length();
					if(start > end){
						start = start ^ end;
						end = start ^ end;
						start = start ^ end;
					}
					sb.append(bk.substring(start, end));
				}
				// Pads with '0' to at least 24 characters; a longer result is kept whole.
				while(sb.length() < 24 )
					sb.append("0");
				this.deriveKey = sb.toString(); 
			}
		}
		return deriveKey;
	}
	
	/**
	 * 对数据进行加密
	 * @param data 需要加密的明文数据
	 * @return 返回加密后的密文数据
	 */
	protected byte[] encrypt(byte[] data){   
		String deriveKey=deriveKey();
		if(deriveKey==null) return null;
		return CB3Des.encrypt(data, deriveKey.getBytes());
	}
	
	/**
	 * 对数据进行解密
	 * @param data 需要解密的密文数据
	 * @return 返回解密后的明文数据
	 */
	protected byte[] decrypt(byte[] data){   
		String deriveKey=deriveKey();
		if(deriveKey==null) return null;
		return CB3Des.decrypt(data, deriveKey.getBytes());
	}
}
