/*
 * Keeps the JSON data in an Android system setting, encrypted with the inherited key and
 * Base64-encoded. The constructor loads and decrypts that setting, and commit writes the current
 * data back under the same setting name.
 */
package com.lanvelix.cbframework.storage;

import android.content.ContentResolver;
import android.provider.Settings;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.common.util.CBConverter;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**系统存储器*/
public class CBSystemStorage extends CBSecurityStorage {

	private static final String settingsKey;
	
	static{
		byte[] seed = new byte[16];
        // A fixed seed makes Random yield the same 16 bytes on every run, so the setting name
        // stays stable across launches. If Base64 conversion throws, the name stays null.
        new Random(1122334455L).nextBytes(seed);
        String key=null;
        try {
        	key=CBConverter.bytesToBase64(seed);
        }
        catch (CBInvalidParameterException e) {
        }
        settingsKey=key;
	}
	/**
	 * 获取系统存储中的可用数据
	 */
	public CBSystemStorage() {
	    String plaintext = null;
	    // Any exception from reading, decoding or decrypting is swallowed and leaves plaintext
	    // null.
	    try {
	        ContentResolver contentResolver = CBFramework.getApplication().getContentResolver();
	        String ciphertext = Settings.System.getString(contentResolver, settingsKey);
	        byte[] bytes = this.decrypt(CBConverter.base64ToBytes(ciphertext));
	        if(bytes != null)
	            plaintext = new String(bytes);
	    } catch (Exception e) {
	    }
	    if(plaintext != null){
	        try {
	            this.data = new JSONObject(plaintext);
	        } catch (JSONException e) {
	            
	        }
	    }
	    
	    // Falls back to an empty object, so data is never null after construction and commit can
	    // call toString on it.
	    if(this.data == null)
	        this.data = new JSONObject();

	}

	public boolean commit(){
	    byte[] bytes = this.encrypt(this.data.toString().getBytes());
	    // bytes is null when no bind key exists, and commit then returns false without writing.
	    if(bytes != null){
	    	 try {
		            ContentResolver contentResolver = CBFramework.getApplication().getContentResolver();
		            String ciphertext = CBConverter.bytesToBase64(bytes);
		            Settings.System.putString(contentResolver, settingsKey, ciphertext);
		            return true;
		        } catch (Exception e) {
		            return false;
		        }
	    }
	    return false;
	}
}
