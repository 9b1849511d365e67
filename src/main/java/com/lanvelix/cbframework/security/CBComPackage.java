/*
 * Envelope for one message exchanged between client and server. It carries a direction flag, an
 * error code and text, and a lazily created CBDataPackage that holds the protected payload.
 * toJSONString writes the envelope with the nested package. parseJSON reads the envelope fields,
 * then creates and decodes the nested package from the same session context and key store.
 */
package com.lanvelix.cbframework.security;

import com.lanvelix.cbframework.common.exception.CBParseException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯包
 */
public class CBComPackage implements Serializable
{
	public static final int PACKAGE_FLAG_TO_SERVER = 1;
	public static final int PACKAGE_FLAG_TO_CLIENT = 0;
	
	private int pkgFlag;

	private int errCode = 0;
	private String errMsg = null;
	
	private CBDataPackage dataPackage;

	private CBSessionContext sessionContext;
	private CBKeyStore keyStore;
	private int crc;
	
	/**
	 * 构造
	 */
	public CBComPackage(CBSessionContext sessionContext, CBKeyStore keyStore)
	{
		this.sessionContext = sessionContext;
		this.keyStore = keyStore;
		
		errCode = 0;
		errMsg = "";
		// A context of type 1 marks packages for the client and any other type marks them for the
		// server; with a null context, pkgFlag keeps its default 0, which equals
		// PACKAGE_FLAG_TO_CLIENT.
		if(sessionContext != null)
		{
			// 服务端上下文(类型1)发往客户端, 否则发往服务端
			pkgFlag = sessionContext.getContextType() == 1 ?
					PACKAGE_FLAG_TO_CLIENT : PACKAGE_FLAG_TO_SERVER;
		}
	}
	
	public CBDataPackage getDataPackage()
	{
		if(dataPackage == null)
		{
			dataPackage = new CBDataPackage(sessionContext, keyStore);
		}
		
		return dataPackage;
	}
	
	/**
	 * 错误信息标识
	 * @param code 错误码
	 * @param msg 错误信息
	 */
	public void markError(int code, String msg)
	{
		errCode = code;
		errMsg = msg;
	}
	
	/**
	 * 解析
	 * @param root 解析对象根节点
	 */
	public void parseJSON(JSONObject root) throws CBParseException
	{	
		try
		{
			// A missing dataPackage object throws here before any envelope field is read, and
			// every failure is rethrown as CBParseException.
			JSONObject pkg = root.getJSONObject("dataPackage");
			
			pkgFlag = root.optInt("pkgFlag");
			
			errCode = root.optInt("errCode");
			if(root.has("errMsg"))
				errMsg = root.getString("errMsg");
			
			// The nested package is decoded only when none exists yet, so calling getDataPackage
			// before parsing makes this call update only the envelope fields.
			if(dataPackage == null)
			{
				// dataPackage当前状态是null, 新建之
				dataPackage = new CBDataPackage(sessionContext, keyStore);
				// dataPackage进入解密流程
				dataPackage.parseJSON(pkg);
			}
		}
		catch(Exception e)
		{
			throw new CBParseException(e, "");
		}
	}
	
	/**
	 * 解析
	 * @param str 解析字符串
	 */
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
	
	public void setPkgFlag(int flag)
	{
		pkgFlag = flag;
	}
	
	/**
	 * 转JSONString
	 * @return String
	 */
	public String toJSONString()
	{
		JSONObject root = new JSONObject();
		try
		{
			root.put("pkgFlag", pkgFlag);
			root.put("errCode", errCode);
			root.put("errMsg", errMsg);
			if(dataPackage != null)
			{
				root.put("dataPackage", dataPackage.toJSONObject());
			}
			root.put("crc", crc);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return root.toString();
	}
}
