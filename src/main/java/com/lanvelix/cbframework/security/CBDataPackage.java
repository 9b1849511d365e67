/*
 * Holds the business payload of a message and converts it to and from a JSON object whose flags
 * record how it was encrypted, hashed and signed. Serialising encodes the payload by encryptFlag,
 * hashes the encoded text by hashFlag and adds a signature field. Parsing reads the flags, checks
 * the signature flag, compares the hash over the encoded text and then decodes it back into
 * business. 3DES keys are cut from the session's randoms and id, and RSA uses the key chosen in
 * the constructor.
 */
package com.lanvelix.cbframework.security;

import com.lanvelix.cbframework.common.exception.CBInvalidTypeException;
import com.lanvelix.cbframework.common.exception.CBParseException;
import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.security.CBRSA;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.common.util.CBHash;

import java.io.Serializable;
import java.security.interfaces.RSAKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信包
 */
public class CBDataPackage implements Serializable
{
	/**
	 * encrypt flag: 0, business data does not encrypt, non-secure
	 */
	public static final int FLAG_ENCRYPT_NONE = 0;
	/**
	 * encrypt flag: 2, AES symmetric encryption
	 */
	public static final int FLAG_ENCRYPT_AES  = 2;
	/**
	 * encrypt flag: 3, RC5 symmetric encryption
	 */
	public static final int FLAG_ENCRYPT_RC5  = 3;
	/**
	 * encrypt flag: 1, 3DES symmetric encryption, which is default setting
	 * sessionid combined with 
	 * server_random.substring(4,12) and client_random.substring(4,12);
	 * using those as symmetric keys
	 */
	public static final int FLAG_ENCRYPT_3DES = 1;
	/**
	 * encrypt flag: 4, using CBRSA to encrypt
	 */
	public static final int FLAG_ENCRYPT_CBRSA = 4;

	/**
	 * hash flag: 0, no hash processing
	 */
	public static final int FLAG_HASH_NONE       = 0;
	/**
	 * hash flag: 1, md5 hash
	 */
	public static final int FLAG_HASH_MD5        = 1;
	/**
	 * hash flag: 2, sha1 hash which is default setting
	 */
	public static final int FLAG_HASH_SHA1       = 2;

	/**
	 * signature flag: 0, no signature performed
	 */
	public static final int FLAG_SIGNATURE_NONE = 0;
	/**
	 * signature flag: 1, md5 with rsa signature
	 */
	public static final int FLAG_SIGNATURE_MD5withRSA = 1;
	/**
	 * signature flag: 2, sha1 with rsa signature
	 */
	public static final int FLAG_SIGNATURE_SHA1withRSA = 2;
	
	/**
	 * Defaults are 3DES encryption, SHA1 hashing and no signature until a setter or parseJSON
	 * changes them.
	 */
	private int encryptFlag = FLAG_ENCRYPT_3DES;
	private int hashFlag = FLAG_HASH_SHA1;
	private int signatureFlag = FLAG_SIGNATURE_NONE;
	
	private JSONObject sessionData;
	private byte[] hashBytes;
	private byte[] signatureBytes;
	
	private CBSessionContext sessionContext;
	
	private byte[] business;
	
	/**
	 * Static, so the key set by the latest constructor call that had a context and key store is
	 * used by every instance.
	 */
	private static RSAKey rsaKey;
	
	CBDataPackage(CBSessionContext sessionContext, CBKeyStore keyStore)
	{
		this.sessionContext = sessionContext;
		
		if(sessionContext != null && keyStore != null)
		{
			// Type 0 (client) takes the public key and type 1 (server) the private key; any other
			// type, or a null context or key store, leaves rsaKey as it was.
			switch(sessionContext.getContextType())
			{
			// Client端
			case 0:
				rsaKey = keyStore.getPublicKey();
				break;
			// Server端
			case 1:
				rsaKey = keyStore.getPrivateKey();
				break;
				// do nothing
			}
		}
	}
	
	/**
	 * Returns the text placed in the business field: Base64 of the 3DES or RSA ciphertext, or the
	 * raw bytes read as UTF-8 when no encryption is set; AES and any other flag throw
	 * CBInvalidTypeException.
	 */
	private String encodePayload(byte[] data) throws Exception
	{
		String retval = null;
		switch(encryptFlag)
		{
		case FLAG_ENCRYPT_3DES:
			String key1 = getServerRandomSegment();
			String key2 = getClientRandomSegment();
			String key3 = getSessionIdSegment();
			retval = CBConverter.bytesToBase64(CB3Des.encrypt(business, key1, key2, key3));
			break;
		case FLAG_ENCRYPT_CBRSA:
			retval = CBConverter.bytesToBase64(CBRSA.encrypt(rsaKey, business));
			break;
		case FLAG_ENCRYPT_NONE:
			retval = new String(data, "UTF-8");
			break;
		default:
			throw new CBInvalidTypeException("");
		}
		
		return retval;
	}
	private String getClientRandomSegment()
	{
		String clientRandom = sessionContext.getClientRandom();
		// Takes the 8 characters at indices 4 to 11, so the random must be at least 12 characters
		// long or substring throws.
		return clientRandom.substring(4, 12);
	}
	
	public byte[] getBusiness()
	{
		return business;
	}
	
	private String getServerRandomSegment()
	{
		String serverRandom = sessionContext.getServerRandom();
		return serverRandom.substring(4, 12);
	}
	
	private String getSessionIdSegment()
	{
		String sessionId = sessionContext.getSessionId();
		// Takes the 8 characters before the last one; for a 20-character id that is substring(11,
		// 19), and an id shorter than 9 characters throws.
		return sessionId.substring(sessionId.length() - 9, sessionId.length() - 1);
	}
	
	public JSONObject getSessionData()
	{
		return sessionData;
	}
	
	/**
	 * 解析
	 * @param root 消息树根节点
	 * @throws CBParseException 解析异常, 定义为运行期间必须处理的异常
	 * Json格式读取
	 */
	public void parseJSON(JSONObject root)
		throws CBParseException
	{
		try
		{
			// 为向后兼容, 读取旧字段cryptFlag
			try
			{
				// Newer packages carry encryptFlag; when it is absent, the old cryptFlag key is
				// read, and if both are missing the exception surfaces as CBParseException.
				encryptFlag = root.getInt("encryptFlag");
			}
			catch(Exception e)
			{
				encryptFlag = root.getInt("cryptFlag");
			}
			hashFlag = root.getInt("hashFlag");
			signatureFlag = root.getInt("signatureFlag");
			
			// 会话环境数据
			sessionData = root.optJSONObject("sessionData");
			
			// 取出密文
			String secData = root.getString("business");
			if(secData != null)
			{
				// check signature
				switch(signatureFlag)
				{
				case FLAG_SIGNATURE_NONE:
					break;
				case FLAG_SIGNATURE_MD5withRSA:
					throw new CBParseException("");
				case FLAG_SIGNATURE_SHA1withRSA:
					// TODO 确定该签名作用范围以及顺序
					throw new CBParseException("");
				default:
					throw new CBInvalidTypeException("");
				}
				
				signatureBytes = null;
				
				// Maps hashFlag to the same CBHash algorithm codes that toJSONObject uses, 1 for
				// MD5 and 2 for SHA1, with 0 meaning no check.
				int hash = 0;
				switch(hashFlag)
				{
				case FLAG_HASH_NONE:
					hash = 0;
					hashBytes = null;
					break;
				case FLAG_HASH_MD5:
					hash = 1;
					break;
				case FLAG_HASH_SHA1:
					hash = 2;
					break;
				default:
					throw new CBInvalidTypeException("");
				}
				
				// The hash is computed over the encoded business text exactly as received and
				// compared as Base64, so the check runs before decryption and a mismatch stops
				// parsing with nothing decoded.
				if(hash != 0)
				{
					// 本地计算hash, 并对比完整性
					String hashCode = root.getString("hash");
					byte[] eHashBytes = CBHash.getHashByString(hash, secData);
					String eHashCode = CBConverter.bytesToBase64(eHashBytes);
					
					if(!eHashCode.equals(hashCode))
					{
						// hash校验失败
						throw new CBParseException("");
					}
				}
				
				//  decrypt
				switch(encryptFlag)
				{
				case FLAG_ENCRYPT_3DES:
					String key1 = getServerRandomSegment();
					String key2 = getClientRandomSegment();
					String key3 = getSessionIdSegment();
					// The three key segments must come from the same session values the sender
					// used when encrypting.
					business = CB3Des.decrypt(CBConverter.base64ToBytes(secData),
							key1, key2, key3);
					break;
				case FLAG_ENCRYPT_AES:
					business = secData.getBytes("UTF-8");
					break;
				case FLAG_ENCRYPT_CBRSA:
					business = CBRSA.decrypt(rsaKey, CBConverter.base64ToBytes(secData));
					break;
				case FLAG_ENCRYPT_NONE:
					business = secData.getBytes("UTF-8");
					break;
				default:
					throw new CBInvalidTypeException("");
				}
			}
		}
		catch(Exception e)
		{
			throw new CBParseException(e, "");
		}
	}

	public void parseJSONString(String str) throws CBParseException
	{
		try
		{
			JSONObject root = new JSONObject(str);
			parseJSON(root);
		}
		catch(Exception e)
		{
			throw new CBParseException(e, "");
		}
	}
	
	public void setBusiness(byte[] data)
	{
		business = data;
	}
	
	public void setEncryptFlag(int flag)
	{
		encryptFlag = flag;
	}
	
	public void setHashFlag(int flag)
	{
		hashFlag = flag;
	}
	
	/**
	 * transmit sessionData
	 * @param sessionData 会话环境数据
	 */
	public void setSessionData(JSONObject sessionData)
	{
		try
		{
			// copy this via json
			this.sessionData = new JSONObject(sessionData.toString());
		}
		catch(JSONException e) // do nothing
		{}
	}
	
	public void setSignatureFlag(int flag)
	{
		signatureFlag = flag;
	}
	
	public JSONObject toJSONObject()
	{
		JSONObject root = new JSONObject();
		
		try
		{
			// Flags are written under both encryptFlag and the older cryptFlag key; with org.json
			// a null sessionData removes that key, so parseJSON later reads it back as null.
			root.put("encryptFlag", encryptFlag);
			root.put("hashFlag", hashFlag);
			root.put("signatureFlag", signatureFlag);
			
			// 会话环境数据
			root.put("sessionData", sessionData);

			// 为了向后兼容旧程序
			root.put("cryptFlag", encryptFlag);
			
			if(business != null)
			{
				// encrypt business
				String securityDataEnc = encodePayload(business);
				// hash(flag)
				switch(hashFlag)
				{
				// The hash covers the encoded text, not the plain business bytes, matching what
				// parseJSON recomputes from the received field.
				case FLAG_HASH_NONE:
					hashBytes = null;
					break;
				case FLAG_HASH_MD5:
					// md5 校验
					hashBytes = CBHash.getHashByString(1, securityDataEnc);
					break;
				case FLAG_HASH_SHA1:
					// sha1(hash) 校验
					hashBytes = CBHash.getHashByString(2, securityDataEnc);
					break;
				default:
					throw new CBInvalidTypeException("");
				}
				if(hashBytes != null)
					root.put("hash", CBConverter.bytesToBase64(hashBytes));
				// sign(flag)
				switch(signatureFlag)
				{
				case FLAG_SIGNATURE_NONE:
					this.signatureBytes = null;
					break;
				case FLAG_SIGNATURE_MD5withRSA:
					// md5withRSA的签名
					this.signatureBytes = ("FLAG_SIGNATURE_MD5withRSA" + ":" + securityDataEnc).getBytes();
					break;
				case FLAG_SIGNATURE_SHA1withRSA:
					// TODO 确定该签名作用范围以及顺序
					// sha1(hash)withRSA的签名
					this.signatureBytes = ("FLAG_SIGNATURE_SHA1withRSA" + ":" + securityDataEnc).getBytes();
					break;
				default:
					throw new CBInvalidTypeException("");
				}
				
				if(this.signatureBytes != null)
					root.put("signature", CBConverter.bytesToBase64(this.signatureBytes));
				root.put("business", securityDataEnc);
			}
		}
		catch(Exception e)
		{
			// Any failure, such as a key segment that is too short or an unknown flag, is only
			// printed; the returned object then lacks business and may already hold the hash.
			e.printStackTrace();
		}
		return root;
	}
	
	public String toJSONString()
	{
		return toJSONObject().toString();
	}
}
