/*
 * Decides what a selected menu item may do and dispatches it. doAction records the visit and
 * classifies the item into one single-bit type, using its children and its "protocol|target" url.
 * A client-version or login requirement can override that type, and the result is then masked with
 * the caller's rights. A granted business-update type starts a template update through
 * CBMenuManager. Refused types, and types not listed as granted, raise EVENT_MENUACTION carrying
 * the unmasked type.
 */
package com.lanvelix.cbframework.menu;

import com.lanvelix.cbframework.common.menu.CBMenuConst;
import com.lanvelix.cbframework.common.util.CBAppUtil;
import com.lanvelix.cbframework.common.util.CBVersionCodeUtil;
import com.lanvelix.cbframework.messagecenter.CBMessageCenter;
import com.lanvelix.cbframework.security.CBSessionManager;

import org.dom4j.Element;

public enum CBMenuActionProcessor implements CBMenuConst{
	INSTANCE;
	
	/**
	 * 该操作不可用
	 * */
	public static final int TYPE_NONE = 0;
	
	/**
	 * 操作错误（内部错误，不可用）
	 * */
	public static final int TYPE_NEWACTION = 0x80000000;
	
	/**
	 * 子菜单
	 * */
	public static final int TYPE_SUBMENU = 0x0100;
	
	/**
	 * 客户端版本必须更新
	 * */
	public static final int TYPE_CLIENTUPDATEREQUIRE = 0x0001;
	
	/**
	 * 握手协议需要更新
	 * */
	public static final int TYPE_HANDSHAKEREQUIRE = 0x0002;
	
	/**
	 * 业务组件版本必须更新
	 * */
	public static final int TYPE_BUSINESSUPDATEREQUIRE = 0x0004;
	
	/**
	 * 业务组件正在强制更新
	 * */
	public static final int TYPE_BUSINESSUPDATING = 0x0008;
	
	/**
	 * 登录请求条件功能
	 * */
	public static final int TYPE_LOGINREQUIRE = 0x0010;
	
	/**
	 * OPEN类型权限
	 * */
	public static final int TYPE_OPENAPP = 0x0200;
	
	/**
	 * OPENURL类型权限
	 * */
	public static final int TYPE_OPENURL = 0x0400;
	
	/**
	 * 打开网页类型权限
	 * */
	public static final int TYPE_WEBVIEW = 0x0800;
	
	/**
	 * 原生API类型权限
	 * */
	public static final int TYPE_NATIVE = 0x1000;
	
	/**
	 * 默认权限(不带客户端版本)
	 * */
	public static final int MAKS_DEFAULT = TYPE_BUSINESSUPDATEREQUIRE | TYPE_OPENAPP;
	
	/**
	 * 所有权限
	 * */
	public static final int MAKS_ALL = 0xFFFFFFFF;
	
	/**
	 * 无全权限
	 * */
	public static final int MAKS_NONE = 0;
	
	public static void doAction(Element menu,int itemRights){
		CBMenuManager.markVisit(menu);
		
		String minVersion = menu.attributeValue("minver","0");
		String curVersion = CBAppUtil.getAppVersionName();
		// A missing minver is read as "0"; the item needs a newer client when minver compares
		// greater than the running version name.
		boolean clientUpdateRequired = CBVersionCodeUtil.compareVersionCode(minVersion, curVersion) > 0;
		
		// Items count as public unless public is present and not "true" (case ignored); only
		// non-public items consult the session state.
		boolean noPublic = !"true".equalsIgnoreCase(menu.attributeValue("public", "true"));
		boolean loginRequired = false;
		if(noPublic){
			loginRequired = CBSessionManager.getSessionState() != CBSessionManager.STATE_LOGIN;
		}
		
		int actionType = TYPE_NONE;

		//检测是否目录
		if(menu.elements().size()>0){
			// Any child element makes the item a submenu, whatever its url says.
			actionType = TYPE_SUBMENU;
		}else{
			String url = menu.attributeValue("url");
			
			//检测是否规范的URL
			String[] protocol = null;
			// The url must split into exactly two parts, e.g. "html|/a.html"; null or any other
			// shape gives TYPE_NONE.
			if(url == null || (protocol=url.split("\\|")).length != 2){
				actionType = TYPE_NONE;
			}else{
				if("web".equals(protocol[0])){
					//检测是否方向网页权限
					actionType = TYPE_OPENURL;
				}else if("app".equals(protocol[0])){
					//检测是否启动第三方应用权限
					actionType = TYPE_OPENAPP;
				}else if("html".equals(protocol[0])){
					//检测业务组件权限
					String[] pi = CBMenuManager.getUpdateParams(menu);
					if(pi != null){
						// The second field of the business update string selects the type: "d"
						// opens the web view, "r", "f" or "i" request a business update, and any
						// other value gives TYPE_NEWACTION.
						String updateState = pi[1];
						if("d".equals(updateState)){
							actionType = TYPE_WEBVIEW;
						}else{
							if("r".equals(updateState) || "f".equals(updateState) || "i".equals(updateState)){
								actionType = TYPE_BUSINESSUPDATEREQUIRE;
							}else if("i".equals(updateState)){
								actionType = TYPE_BUSINESSUPDATING;
							}else{
								actionType = TYPE_NEWACTION;
							}
						}
					}else{
						// With no update string, or one that is not four fields, the page opens
						// directly in the web view.
						actionType = TYPE_WEBVIEW;
					}
				}else if("native".equals(protocol[0])){
					//检测是否原生API
					actionType = TYPE_NATIVE;
				}else{
					actionType = TYPE_NEWACTION;
				}
			}
		}
		
		// An item newer than the client asks for a client update; otherwise a non-public item is
		// refused as login-required while the session is not logged in.
		if(clientUpdateRequired){
			actionType = TYPE_CLIENTUPDATEREQUIRE;
		}else if(loginRequired){
			actionType = TYPE_LOGINREQUIRE;
		}
		// Every type is a single bit, so granted is either actionType or 0. With MAKS_DEFAULT, a
		// web view item (0x0800) gives 0 and falls to TYPE_NONE, which raises the event with
		// 0x0800. A business update item (0x0004) passes and calls updateTemplate.
		int granted = (itemRights & actionType);
		switch (granted) {
		case TYPE_BUSINESSUPDATEREQUIRE:
			String mid = menu.attributeValue("id");
			// The menu is looked up again by id through getMenu, so ref links are followed before
			// the update.
			CBMenuManager.updateTemplate(mid);
			break;
		case TYPE_NEWACTION:
		case TYPE_CLIENTUPDATEREQUIRE:
		case TYPE_BUSINESSUPDATING:
			break;
		// Granted app, web view and native types finish here without raising the event.
		case TYPE_OPENAPP:
		case TYPE_WEBVIEW:
		case TYPE_NATIVE:
			break;
		case TYPE_NONE:
		case TYPE_SUBMENU:
		case TYPE_OPENURL:
		case TYPE_HANDSHAKEREQUIRE:
		case TYPE_LOGINREQUIRE:
		// Also catches any granted value not listed; TYPE_SUBMENU, for instance, is never granted
		// by MAKS_DEFAULT and lands here.
		default:
			//拒绝执行，通知框架（携带菜单原始类型）
			CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_MENUACTION, actionType, menu);
		}
	}
	
}
