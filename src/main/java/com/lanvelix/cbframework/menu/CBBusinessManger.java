/*
 * Keeps the business.xml manifest in memory as a singleton and answers lookups by normalized URL.
 * Each item element is found by its url attribute in the form "html|path" and carries a version
 * and a '|'-separated update attribute of four fields. initialization must run before any lookup,
 * because the static methods dereference the manifest it loads. The setters change only the
 * in-memory tree; storeManifest writes it back.
 */
package com.lanvelix.cbframework.menu;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.exception.CBInitializationException;
import com.lanvelix.cbframework.common.menu.CBMenuConst;
import com.lanvelix.cbframework.common.util.CBFileOperator;
import com.lanvelix.cbframework.common.util.CBXMLFile;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.CBClientKeyStore;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.dom.DOMElement;

/**
 * HTML页面业务管理
 * */
public enum CBBusinessManger implements CBMenuConst{
	INSTANCE;
	
	/**
	 * Replaced on every load attempt, so after a failed attempt it holds a file that did not pass.
	 */
	private CBXMLFile manifest;
	
	/**
	 * Parent to which setBusinessVersion and setUpdateParams append new item elements; it is set
	 * only after a successful load.
	 */
	private Element rootElement;
	
	/**
	 * 强制更新xpath
	 * */
	private final String updatingXPath = String.format("//%s[substring(@%s,3,1)='%s']","item","update","i");
	
	public static Element getBusinessInfo(String url){
		// Lookups always use the "html|path" form, so "/a.html?x=1" and "html|/a.html" find the
		// same item.
		url = getUniformUrl(url,"html",true);
		return (Element)INSTANCE.manifest.selectSingleNode(String.format("//%s[@%s='%s']","item","url",url));
	}
	
	public static String[] getUpdateParams(String url){
		Element business = getBusinessInfo(url);
		if(business!=null){
			return parseUpdateParams(business.attributeValue("update", null));
		}
		return null;
	}
	
	public static String getBusinessVersion(String url){
		Element business = getBusinessInfo(url);
		if(business!=null){
			return business.attributeValue("version",null);
		}
		return null;
	}
	
	public static void initialization() throws CBInitializationException{
		byte[] bs = CBClientKeyStore.INSTANCE.getEncryptKey("business.xml");
		File manifestFile = new File(CBConstant.PATH_RELEASE + "business.xml");
		// The backup sits in the release directory under a name derived by
		// CBClientKeyStore.makeHashString from the manifest's absolute path.
		File backupFile = new File(CBConstant.PATH_RELEASE + CBClientKeyStore.makeHashString(manifestFile.getAbsolutePath(),"business.xml".getBytes()));
		// Attempt counter: 0 loads the file as is; 1 first restores it from the backup, and a
		// failed copy skips straight to 2; 2 loads once more; above 2 gives up. So at most three
		// loads run before the exception.
		int i=0;
		while(true){
			if(i == 1){
				try {
					CBFileOperator.copyFile(backupFile, manifestFile);
				} catch (IOException e) {
					i++;
				}
			}
			if(i>2){
				throw new CBInitializationException(INSTANCE.getClass().getName() + "初始化失败!");
			}
			if(INSTANCE.loadManifest(bs)){
				// A file just restored from the backup is not copied back over it; any other
				// successful load refreshes the backup.
				if(i!=1){
					try {
						CBFileOperator.copyFile(manifestFile, backupFile);
					} catch (IOException e) {
						CBLogger.d("备份配置文件失败: " + e.getMessage());
					}
				}
				return;
			}
			i++;
		}
	}
	
	/**
	 * 获取经过规范化的URL
	 * 
	 * @param url URL字符串
	 * @param defaultType 默认的类型前缀（如果该参数不为空且URL不带前缀则自动加上该前缀）
	 * @param addType 是否要添加规范化后的前缀
	 * */
	public static String getUniformUrl(String url,String defaultType,boolean addType){
		if(url != null){
			url = url.trim();
			// A prefixed form must carry defaultType as its prefix: "web|/x" with defaultType
			// "html" yields null. Without defaultType the string is parsed as it stands.
			String[] params = url.split("\\|");
			if(params.length == 2 && defaultType != null){
				if(defaultType.equals(params[0])){
					url = params[1];
				}else{
					return null;
				}
			}
			URI uri;
			try {
				uri = new URI(url);
			} catch (URISyntaxException e) {
				CBLogger.t(e);
				return null;
			}
			// Only the path survives the URI parse: "html|/a/b.html?x=1" gives "html|/a/b.html"
			// with addType and "/a/b.html" without; query and fragment are dropped.
			if(defaultType != null && addType){
				return new StringBuilder(defaultType).append("|").append(uri.getPath()).toString();
			}else{
				return uri.getPath();
			}
		}
		return null;
	}
	
	private static String[] parseUpdateParams(String s){
		String[] params = null;
		if(s != null){
			// String.split drops trailing empty fields, so "u|r||" yields two parts and is
			// rejected, while "u|r||0" yields four.
			params = s.split("\\|");
			if(params.length != 4){
				params = null;
			}
		}
		return params;
	}
	
	/**
	 * [是否有强制更新的业务]
	 * */
	public static boolean hasUpdatingBusiness(){
		return INSTANCE.manifest.selectSingleNode(INSTANCE.updatingXPath)!=null;
	}
	
	public static void setBusinessVersion(String url,String version){
		Element businessElement = getBusinessInfo(url);
		if(businessElement == null){
			businessElement = new DOMElement("item");
			businessElement.addAttribute("url", getUniformUrl(url,"html",true));
			INSTANCE.rootElement.add(businessElement);
		}
		businessElement.addAttribute("version", version);
	}
	
	public static String makeUpdateString(String[] updateParams){
		// Any length other than four returns null.
		if(updateParams.length == 4){
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<4;i++){
				sb.append(updateParams[i]).append("|");
			}
			// Removes the final separator: {"u","r","","0"} becomes "u|r||0".
			sb.setLength(sb.length()-1);
			return sb.toString();
		}
		return null;
	}
	
	public static void setUpdateParams(String url,int type,String value){
		Element businessElement = getBusinessInfo(url);
		// Changes one field of an existing, well-formed update string; type is its index, 0 to 3.
		// A missing item or a malformed string leaves the manifest unchanged.
		String updateAttr = businessElement != null ? businessElement.attributeValue("update", null) : null;
		String[] updateParams = parseUpdateParams(updateAttr);
		if(businessElement != null && updateParams != null){
			updateParams[type] = value;
			businessElement.addAttribute("update", makeUpdateString(updateParams));
		}
	}
	
	public static void setUpdateParams(String url,String[] updateParams){
		Element businessElement = getBusinessInfo(url);
		if(updateParams != null){
			// Unlike the one-field setter, this creates the item with the normalized url when it
			// is absent.
			if(businessElement == null){
				businessElement = new DOMElement("item");
				businessElement.addAttribute("url", getUniformUrl(url,"html",true));
				INSTANCE.rootElement.add(businessElement);
			}
			businessElement.addAttribute("update", makeUpdateString(updateParams));
		}
	}
	
	public static void storeManifest(){
		if(INSTANCE.manifest != null){
			INSTANCE.manifest.store();
		}
	}
	
	private boolean loadManifest(byte[] key){
		manifest = new CBXMLFile(CBConstant.PATH_RELEASE + "business.xml",false,key);
		if(manifest.isPass()){
			// On every load, each item matched by updatingXPath whose update string parses has its
			// second field reset to "r".
			List<Element> list = (List<Element>)manifest.selectNodes(updatingXPath);
			for(Element e : list){
				String[] updates = parseUpdateParams(e.attributeValue("update"));
				if(updates != null){
					updates[1] = "r";
					e.addAttribute("update", makeUpdateString(updates));
				}
			}
			
			rootElement = manifest.getRootElement();
			return true;
		}else{
			return false;
		}
	}
}
