/*
 * Holds the live menu tree loaded from menu.xml and mediates reads and changes of it.
 * initialization loads the file into menuDocument, restoring it from a backup if needed. Lookups
 * resolve items by id or XPath and follow ref links. refreshMenus and refreshMenus2 merge server
 * JSON into the tree, the latter through the ordered attribute-handler list. Changes are reported
 * as a debounced CHANGE_MENU event on the main thread, and storeMenu persists a copy of the tree
 * followed by the business manifest.
 */
package com.lanvelix.cbframework.menu;

import android.os.Handler;
import android.os.Looper;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.exception.CBInitializationException;
import com.lanvelix.cbframework.common.menu.CBMenuConst;
import com.lanvelix.cbframework.common.util.CBFileOperator;
import com.lanvelix.cbframework.common.util.CBVersionCodeUtil;
import com.lanvelix.cbframework.common.util.CBXMLFile;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.messagecenter.CBMessageCenter;
import com.lanvelix.cbframework.security.CBClientKeyStore;
import com.lanvelix.cbframework.templatemanager.CBTemplateManager;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.dom.DOMAttribute;
import org.dom4j.dom.DOMDocument;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UI菜单管理
 * */
public enum CBMenuManager implements CBMenuConst{
	INSTANCE;
	
	/**
	 * Only their names are used, as the attribute keys that markUpdate and markChange set on menu
	 * elements.
	 */
	static final Attribute updateMark = new DOMAttribute(new QName("_inner_mark_update"));
	static final Attribute changeMark = new DOMAttribute(new QName("_inner_mark_change"));
	
	private CBXMLFile menuFile;
	
	/**
	 * Bound to the main looper, so delayed notifications run on the UI thread whichever thread
	 * calls notifyChange.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * notifyPending stops a second post while one is queued; changed records that an event is
	 * owed.
	 */
	boolean notifyPending;
	boolean changed;
	
	/**
	 * 永久化根菜单（用于储存管理菜单）
	 * */
	Document menuDocument = new DOMDocument();
	
	/**
	 * Consulted in list order by applyMenuAttributes; copy-on-write keeps a running iteration
	 * unaffected by registrations made meanwhile.
	 */
	private List<CBMenuAttrHandler> attrHandlers = new CopyOnWriteArrayList<CBMenuAttrHandler>();
	
	private Runnable notifyRunnable = new Runnable(){
		@Override
		public void run() {

			// Raises CHANGE_MENU only if something changed since the last run, then allows the
			// next post.
			if(changed){
				changed = false;
				CBMessageCenter.riseFrameworkEvent(CBFrameworkEventCode.CHANGE_MENU, getRootMenu());
			}
			notifyPending = false;
		}
	};
	
	public void addMenuAttrHandler(int offset,CBMenuAttrHandler handler){
		// offset may range from 0 to size inclusive, and a handler already present is ignored;
		// anything else is dropped without notice.
		if(offset > -1
				&& offset < INSTANCE.attrHandlers.size()+1
				&& !INSTANCE.attrHandlers.contains(handler)){
			INSTANCE.attrHandlers.add(offset, handler);
		}
	}
	
	public void addMenuAttrHandler(CBMenuAttrHandler handler){
		INSTANCE.addMenuAttrHandler(INSTANCE.attrHandlers.size(), handler);
	}
	
	public void insertMenuAttrHandlerAfter(CBMenuAttrHandler beforeHandler,CBMenuAttrHandler handler){
		// If beforeHandler is absent, indexOf gives -1, so the handler is inserted at the front.
		INSTANCE.addMenuAttrHandler(INSTANCE.attrHandlers.indexOf(beforeHandler) + 1, handler);
	}
	
	public void insertMenuAttrHandlerBefore(CBMenuAttrHandler beforeHandler,CBMenuAttrHandler handler){
		// If beforeHandler is absent, the offset -1 is rejected and nothing is added.
		INSTANCE.addMenuAttrHandler(INSTANCE.attrHandlers.indexOf(beforeHandler), handler);
	}
	
	/**
	 * 处理菜单
	 * */
	public static void doAction(Element menu,int itemRights){
		CBMenuActionProcessor.doAction(menu, itemRights);
	}
	
	public static Element getFinalMenu(Element menu){
		if(menu == null ){
			return null;
		}
		// Follows a single ref hop: the referenced menu is fetched without resolving its own ref.
		String refid = menu.attributeValue("ref");
		if(refid == null){
			return menu;
		}else{
			return getMenuById(refid,false);
		}
	}
	
	public static Element getMenu(String id){
		return getMenuById(id,true);	
	}
	
	public static Element getMenuById(String id,boolean getFinal){
		
		// With getFinal, getMenuByXPath already resolves one ref and this line resolves another,
		// so A ref B ref C returns C; a further ref on C is not followed.
		Element menu = getMenuByXPath(String.format("//%s[@%s='%s']","menu","id",id),getFinal);
		return getFinal ? getFinalMenu(menu) : menu;
	}
	
	public static Element getMenuByXPath(String xpath,boolean getFinal){

		Element menu = (Element)INSTANCE.menuDocument.selectSingleNode(xpath);
		
		Element finalMenu = menu;
		if(getFinal){
			finalMenu = getFinalMenu(menu);
		}
		return finalMenu;
	}
	
	
	public static List<Element> getMenusByXPath(String xpath){
		return INSTANCE.menuDocument.selectNodes(xpath);
	}
	
	/**
	 * 获取根级菜单
	 * */
	public static Element getRootMenu(){
		if(INSTANCE.menuDocument != null){
			return INSTANCE.menuDocument.getRootElement();
		}
		return null;
	}
	
	/**
	 * 获取菜单所对应业务的更新参数
	 */
	public static String[] getUpdateParams(Element menu){
		if(menu != null){
			// The url goes through CBBusinessManger's normalization, so a url with another prefix,
			// e.g. "web|...", finds no business item and gives null.
			return CBBusinessManger.getUpdateParams(menu.attributeValue("url",null));
		}
		return null;
	}
	
	public static void initialization() throws CBInitializationException{
		
		byte[] bs = CBClientKeyStore.INSTANCE.getEncryptKey("menu.xml");
		File mfile = new File(CBConstant.PATH_RELEASE + "menu.xml");
		File backupFile = new File(CBConstant.PATH_RELEASE + CBClientKeyStore.makeHashString(mfile.getAbsolutePath(),"menu.xml".getBytes()));
		
		// Same recovery as CBBusinessManger.initialization: load, then restore from the backup and
		// reload, then reload once more, then throw. Only a load that did not follow a restore
		// refreshes the backup.
		int i=0;
		while(true){
			if(i == 1){
				try {
					CBFileOperator.copyFile(backupFile, mfile);
				} catch (IOException e) {
					i++;
				}
			}
			if(i>2){
				throw new CBInitializationException(INSTANCE.getClass().getName() + "初始化失败!");
			}
			if(INSTANCE.loadMenu(bs)){
				if(i!=1){
					try {
						CBFileOperator.copyFile(mfile, backupFile);
					} catch (IOException e) {
						CBLogger.d("备份配置文件失败: " + e.getMessage());
					}
				}
				return;
			}
			i++;
		}
	}
	
	public static boolean isVisited(Element menu){
		if(menu != null){
			String visitVer = menu.attributeValue("visit", "0");
			// A missing lastUpdate falls back to the visit value, so an item never updated counts
			// as visited; it is unvisited only while visit compares below lastUpdate.
			String lastUpdateVer = menu.attributeValue("lastUpdate", visitVer);
			return CBVersionCodeUtil.compareVersionCode(visitVer, lastUpdateVer) >= 0;
		}
		return true;
	}
	
	public static String makeUpdateString(String[] updateParams){
		return CBBusinessManger.makeUpdateString(updateParams);
	}
	
	public static void markChange(Element menu){
		markChange(menu,false,false);
	}
	
	public static void markChange(Element menu,boolean notify){
		markChange(menu,notify,false);
	}
	
	public static void markChange(Element menu,boolean notify,boolean immediate){
		if(menu != null){
			menu.addAttribute(changeMark.getName(), "true");
		}
		if(notify){
			notifyChange(immediate);
		}
	}
	
	public static void markUpdate(Element menu){
		// Unlike markChange, a null menu is not checked here.
		menu.addAttribute(updateMark.getName(), "true");
	}
	
	public static void markVisit(Element menu){
		if(menu != null){
			// The current time is stored as a version string so that isVisited can compare it with
			// lastUpdate.
			menu.addAttribute("visit", CBVersionCodeUtil.getVersionString(System.currentTimeMillis()));
		}
	}
	
	public static void notifyChange(){
		notifyChange(false);
	}
	
	public static synchronized void notifyChange(boolean immediate){
		CBMenuManager cb = INSTANCE;
		// changed is set before either branch so that the run raises the event. An immediate call
		// runs on the caller's thread; otherwise one post per 100 ms window is queued, and later
		// calls only set changed. A post already queued still runs but finds changed false.
		cb.changed = true;
		if(immediate){
			cb.notifyRunnable.run();
			cb.notifyPending = false;
		}else if(!cb.notifyPending){
			cb.uiHandler.postDelayed(cb.notifyRunnable, 100);
			cb.notifyPending = true;
		}
	}
	
	@SuppressWarnings("unchecked")
	public static Element refreshMenus(Object json){		
		int c;
		Element menuRoot = INSTANCE.menuDocument.getRootElement();
		// Accepts an object keyed by menu id or an array of objects that carry "id"; any other
		// input returns null without notifying. Only the version key is acted on, through
		// markMenuVersion.
		if(json instanceof JSONObject){
			JSONObject menus = (JSONObject)json;
			Iterator<String> ids = menus.keys();
			while(ids.hasNext()){
				String id = ids.next();
				JSONObject menu = menus.optJSONObject(id);
				INSTANCE.markMenuVersion(menuRoot, id, menu);
			}
		}else if(json instanceof JSONArray){
			JSONArray menus = (JSONArray)json;
			c = menus.length();
			for(int i=0;i<c;i++){
				JSONObject menu = menus.optJSONObject(i);
				if(menu == null){
					continue;
				}
				String mid = menu.optString("id",null);
				
				INSTANCE.markMenuVersion(menuRoot, mid, menu);
			}
		}else{
			return null;
		}
		// notifyChange sets changed itself, so CHANGE_MENU is raised even when no item differed.
		notifyChange();
		
		return menuRoot;
	}
	
	public static Element refreshMenus2(Object json){
		int c;
		Element menuRoot = INSTANCE.menuDocument.getRootElement();
		// Takes the same input shapes as refreshMenus, but every key is applied through
		// applyMenuAttributes.
		if(json instanceof JSONObject){
			JSONObject menus = (JSONObject)json;
			Iterator<String> ids = menus.keys();
			while(ids.hasNext()){
				String id = ids.next();
				JSONObject menu = menus.optJSONObject(id);
				INSTANCE.applyMenuAttributes(menuRoot, id, menu);
			}
		}else if(json instanceof JSONArray){
			JSONArray menus = (JSONArray)json;
			c = menus.length();
			for(int i=0;i<c;i++){
				JSONObject menu = menus.optJSONObject(i);
				if(menu == null){
					continue;
				}
				String mid = menu.optString("id",null);
				
				INSTANCE.applyMenuAttributes(menuRoot, mid, menu);
			}
		}else{
			return null;
		}
		notifyChange();
		
		return menuRoot;
	}
	
	public static void storeMenu(){
		if(INSTANCE.menuFile != null){
			Element root = getRootMenu();
			if(root != null){
				// A copy is handed to the file so that the live root stays in menuDocument; the
				// business manifest is stored after the menu.
				INSTANCE.menuFile.setRootElement(root.createCopy());
				INSTANCE.menuFile.store();
			}
		}
		CBBusinessManger.storeManifest();
	}
	
	public static void updateTemplate(String mid){
		updateTemplate(mid,null);
	}
	
	public static void updateTemplate(String mid,String TMCs){
		final Element menu = getMenu(mid);
		if(menu != null){
			//refresh UI
			CBTemplateManager.updateTemplate(menu.attributeValue("url",null),TMCs,new CBTemplateUpdateCallback() {
				
				@Override
				public void onUpdate(TemplateInfo info) {
					// Setting visit to lastUpdate makes isVisited true for this item once its
					// template update reports back.
					menu.addAttribute("visit",menu.attributeValue("lastUpdate", "0"));
					markChange(menu,true);
				}
			});
		}else{
			CBLogger.d("找不到指定的菜单!");
		}
	}
	
	private boolean loadMenu(byte[] key){
		menuFile = new CBXMLFile(CBConstant.PATH_RELEASE + "menu.xml",false,key); 
		
		if(INSTANCE.menuFile.isPass()){
			Element root = INSTANCE.menuFile.getRootElement();
			// Detached first because a dom4j element can belong to only one parent. EVENT_MENUREADY
			// announces the loaded root.
			root.detach();
			INSTANCE.menuDocument.setRootElement(root);
			
			CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_MENUREADY,root);
			return true;
		}else{
			return false;
		}
	}
	
	private void markMenuVersion(Element root,String menuID,JSONObject json){
		if(root != null && menuID != null && json != null){
			// The // search is document-wide, so the first item in document order with this id is
			// used, at any depth.
			Element menu = (Element)root.selectSingleNode(String.format("//%s[@%s='%s']","menu","id",menuID));
			if(menu == null){
				return;
			}
			Iterator<String> ki = json.keys();
			String key = null;
			
			// The boolean from mark is not used; CBMenuVersionHandler records the new version and
			// the update marker itself.
			CBMenuVersionHandler handler = new CBMenuVersionHandler();
			while(ki.hasNext()){
				key = ki.next();
				if("version".equals(key)){
					handler.mark(menu, json, key);
				}
			}
		}
	}
	
	private void applyMenuAttributes(Element root,String menuID,JSONObject json){
		if(root != null && menuID != null && json != null){
			Element menu = (Element)root.selectSingleNode(String.format("//%s[@%s='%s']","menu","id",menuID));
			if(menu == null){
				return;
			}
			Iterator<String> ki = json.keys();
			String key = null;
			Object obj = null;
			while(ki.hasNext()){
				key = ki.next();
				obj = json.opt(key);
				boolean attrHandled = false;
				// Every matching handler runs. One that is not a CBMenuMarker is skipped and does
				// not count as handling, so the key may still be copied below.
				for(int i=0,t=attrHandlers.size();i<t;i++){
					CBMenuAttrHandler attrHandler = attrHandlers.get(i);
					if(attrHandler.matches(key)){
						if(!(attrHandler instanceof CBMenuMarker)){
							continue;
						}
						if(((CBMenuMarker)attrHandler).mark(menu, json, key)){
							markChange(menu);
						}
						attrHandled = true;
					}
				}
				if(!attrHandled){
					// Only String, Integer, Long and Double values are copied, as text; booleans,
					// nested objects and arrays are left out. A change is marked only when the
					// text differs, so 3 over an existing "3" changes nothing.
					if(obj instanceof String
							|| obj instanceof Integer
							|| obj instanceof Long
							|| obj instanceof Double){
						String prevValue = menu.attributeValue(key);
						String curValue = obj + "";
						if(prevValue == null || !prevValue.equals(curValue)){
							menu.addAttribute(key, obj+"");
							markChange(menu);
						}
					}
				}
			}
		}
	}
}
