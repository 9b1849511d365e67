/*
 * Handles the "version" key of a menu refresh entry by comparing it with the version the business
 * manifest holds for the entry's url.
 */
package com.lanvelix.cbframework.menu;

import com.lanvelix.cbframework.common.menu.CBMenuConst;
import com.lanvelix.cbframework.common.util.CBVersionCodeUtil;

import org.dom4j.Element;
import org.json.JSONObject;

public class CBMenuVersionHandler implements CBMenuConst,CBMenuMarker{
	
	@Override
	public boolean matches(String key) {
		return key.equals("version");
	}
	
	@Override
	public boolean mark(Element menu, JSONObject json, String key) {

		String version = json.optString(key,"");
		String updateFlag = null;
		String url = CBBusinessManger.getUniformUrl(json.optString("url",null), "html", true);
		// Only an item that already has a non-empty stored version is touched. If that version
		// differs, the new one is stored, the update string becomes "u|r||0", the menu gets the
		// update mark and true is returned. A missing url, item or stored version returns false
		// and records nothing.
		if(url!=null && !"".equals(url)){
			String oldVer = CBBusinessManger.getBusinessVersion(url);
			if(oldVer!=null && !"".equals(oldVer)){
				if(CBVersionCodeUtil.compareVersionCode(oldVer, version)!=0){
					CBBusinessManger.setBusinessVersion(url,version);
					updateFlag = "u";
				}
				if(updateFlag!=null){
					CBBusinessManger.setUpdateParams(url, new String[]{updateFlag,"r","","0"});
					CBMenuManager.markUpdate(menu);
					return true;
				}
			}
		}
		
		return false;
	}
}
