package com.lanvelix.cbframework.messagecenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvelix.cbframework.CBFrameworkListener;
import com.lanvelix.cbframework.CBFrameworkListener.CustomEventListener;
import com.lanvelix.cbframework.CBFrameworkListener.MenuEventListener;
import com.lanvelix.cbframework.CBFrameworkListener.NetEventListener;
import com.lanvelix.cbframework.CBFrameworkListener.SessionEventListener;
import com.lanvelix.cbframework.taskexecutor.CBTaskExecuteService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dom4j.Element;

/**
 * 基于Andorid的事件中心, 采用基于android定义的事件消息分发的处理机制, 不需要提前进行事件定义注册.<br/>
 * <br/>
 * 没有 setListener的设计,采用消息分发的方法直接notify各个listener进行处理, 支持多个同类型listener注册 
 *
 */
public enum CBMessageCenter {

	/**
	 * Enum singleton. The listener list is created once, on first use of the class.
	 */
	INSTANCE;

	// 启动、同步流程的结果事件定义
	/**
	 *  数据准备流程完成事件
	 */
	public final static int EVENT_DATAPREPARE = 1001;
	/**
	 *  握手完成事件
	 */
	public final static int EVENT_HANDSHAKE = 1002;
	/**
	 *  菜单准备完成事件
	 */
	public final static int EVENT_MENUUPDATE = 1003;
	/**
	 *  资源更新检查完成事件
	 */
	public final static int EVENT_RESOURCECHECK = 1004;
	/**
	 *  Manifest资源更新完成事件
	 */
	public final static int EVENT_RESOURCEMANIFESTUPDATE = 1005;
	
	/**
	 * 网络事件定义
	 */
	public final static int EVENT_NETSTATECHANGE = 2001;
	
	// 握手登录事件定义
	/**
	 *  握手(登录)会话重置
	 */
	public final static int EVENT_SESSIONRESET = 3001;
	/**
	 *  握手要求
	 */
	public final static int EVENT_HANDSHAKEREQUIRED = 3002;
	/**
	 *  握手开始
	 */
	public final static int EVENT_HANDSHAKESTART = 3003;
	/**
	 *  握手成功
	 */
	public final static int EVENT_HANDSHAKESUCCESS = 3004;
	/**
	 *  握手失败
	 */
	public final static int EVENT_HANDSHAKEFAILED = 3005;
	/**
	 *  登录要求
	 */
	public final static int EVENT_LOGINREQUIRED = 3006;
	/**
	 *  登录开始
	 */
	public final static int EVENT_LOGINSTART = 3007;
	/**
	 *  登录成功
	 */
	public final static int EVENT_LOGINSUCCESS = 3008;
	/**
	 *  登录取消
	 */
	public final static int EVENT_LOGINCANCELED = 3009;
	/**
	 *  登录失败
	 */
	public final static int EVENT_LOGINFAILED = 3010;
	/**
	 *  注销开始
	 */
	public final static int EVENT_LOGOUTSTART = 3011;
	/**
	 *  注销成功
	 */
	public final static int EVENT_LOGOUTSUCCESS = 3012;
	/**
	 *  注销失败
	 */
	public final static int EVENT_LOGOUTFAILED = 3013;
	/**
	 *	注销取消
	 */
	public final static int EVENT_LOGOUTCANCELED = 3014;
	
	/**
	 * 会话超时事件
	 */
	public final static int EVENT_SESSIONTIMEOUT = 3500;
	
	/**
	 * 菜单准备就绪
	 */
	public final static int EVENT_MENUREADY = 5001;
	/**
	 *  菜单数据变更
	 */
	public final static int EVENT_MENUDATACHANGE = 5002;
	/**
	 *  执行菜单动作
	 */
	public final static int EVENT_MENUACTION = 5003;
	
	// 事件处理模式MODE
	/**
	 * 主线程串行模式
	 */
	public final static int MODE_MAINTHREAD = 0;
	/**
	 * 同线程模式
	 */
	public final static int MODE_CURRENTTHREAD = 1;
	/**
	 * 使用子线程池并行调用, 请注意: 这种模式要求listener为线程安全设计
	 */
	public final static int MODE_INTHREADPOOL = 2;
		
	/**
	 * 事件消息分发Handler
	 */
	static Handler mainHandler;
	
	static
	{
		// The handler is bound to the main looper when the class loads, so MODE_MAINTHREAD events
		// reach listeners on the UI thread whichever thread raised them.
		mainHandler = new MessageHandler(Looper.getMainLooper());
	}
	
	private List<CBFrameworkListener> listeners;
	
	private CBMessageCenter()
	{
		// A copy-on-write list lets listeners add or remove themselves inside a callback while a
		// dispatch loop is running. The loop keeps walking the snapshot it started with.
		listeners = new CopyOnWriteArrayList<CBFrameworkListener>();
	}
	
	/**
	 * 添加<b>Listener</b>
	 * @param lsnr 任意Framework控制范围内与站点无关的CBFrameworkListener
	 */
	public static void addListener(CBFrameworkListener lsnr)
	{
		// Duplicates are rejected by equals(), so a listener registered twice is still notified
		// once per event.
		if(!INSTANCE.listeners.contains(lsnr))
			INSTANCE.listeners.add(lsnr);
	}
	
	private static void dispatchMessage(Message msg, int mode)
	{
		// An unknown mode matches no case, and the message is dropped without error.
		switch(mode)
		{
		case MODE_MAINTHREAD: 	// 主线程MODE_MAINTHREAD
			// Queued on the main looper. This returns before any listener runs.
			mainHandler.sendMessage(msg);
			break;
		case MODE_CURRENTTHREAD: 	// 当前线程
			// Dispatches synchronously on the caller's thread, skipping the queue. Listeners have
			// finished before riseEvent returns.
			mainHandler.handleMessage(msg);
			break;
		case MODE_INTHREADPOOL: // 子线程池MODE_INTHREADPOOL
			// Events may reach listeners concurrently from pool threads, so listeners must
			// tolerate parallel calls.
			CBTaskExecuteService.excute(new MessageDispatchTask(msg));
			break;
		}
	}
	
	/**
	 * 分发自定义消息
	 * Framework 用户不应主动调用
	 * @param msg
	 */
	final void dispatchCustomEvent(Message msg)
	{
		// rdlist records who has already been notified, so the final pass skips them. Order is the
		// top object, then its receivers in their own order, then the other registered listeners
		// in registration order.
		List<CustomEventListener> rdlist = new ArrayList<CustomEventListener>();
		/**
		 * 最顶层对象优先处理
		 */
		Object top = CBTopActivityManager.getTopObject();
		if(top instanceof CustomEventListener)
		{
			notifyCustomListener((CustomEventListener) top , msg);
			rdlist.add((CustomEventListener) top);
		}
		/**
		 * 此外如果top是事件分发器(CBEventDispatcher), 那么顺序通知receivers
		 */
		if(top instanceof CBEventDispatcher)
		{
			CBEventDispatcher ed = (CBEventDispatcher)top;
			for(Object obj : ed.getEventReceivers())
			{
				if(obj instanceof CustomEventListener)
				{
					notifyCustomListener((CustomEventListener)obj, msg);
					rdlist.add((CustomEventListener)obj);
				}
			}
		}
		/**
		 * 所有Listener进行处理
		 */
		for(CBFrameworkListener lsnr : listeners)
		{
			if(lsnr instanceof CustomEventListener && 
					!rdlist.contains(lsnr))
			{
				notifyCustomListener((CustomEventListener)lsnr, msg);
			}
		}
		rdlist.clear();
	}

	/**
	 * 分发Framework消息
	 * Framework用户不应主动调用
	 * @param msg
	 */
	final void dispatchFrameworkEvent(Message msg)
	{
		// Unlike the custom path, every receiver is handed to notifyListener and recorded whatever
		// its type. notifyListener ignores objects that lack the matching interface.
		List<Object> rdlist = new ArrayList<Object>();
		/**
		 * 最顶层对象优先处理
		 */
		Object top = CBTopActivityManager.getTopObject();
		if(top instanceof CBFrameworkListener)
		{
			notifyListener(top , msg);
			rdlist.add(top);
		}
		/**
		 * 此外如果top是事件分发器(CBEventDispatcher), 那么顺序通知receivers
		 */
		if(top instanceof CBEventDispatcher)
		{
			CBEventDispatcher ed = (CBEventDispatcher)top;
			for(Object obj : ed.getEventReceivers())
			{
				notifyListener(obj, msg);
				rdlist.add(obj);
			}
		}
		/**
		 * 触发所有的Listener进行处理
		 */
		for(Object lsnr : INSTANCE.listeners)
		{
			if(!rdlist.contains(lsnr))
				notifyListener(lsnr, msg);
		}
		rdlist.clear();
	}
	
	/**
	 * 初始化Framework(在Framework中会自动执行, 处于框架保护期间内请不要主动调用)
	 */
	public static void initialization()
	{
		// Drops every registration, including listeners added before this call. They must register
		// again afterwards.
		INSTANCE.listeners.clear();
	}
	
	private void notifyCustomListener(CustomEventListener listener, Message msg)
	{
		// arg1 is the caller's event type and arg2 its status, which is -1 from overloads without
		// a status. getData() creates an empty Bundle when none was set.
		listener.onCustomEvent(msg.arg1, msg.arg2, msg.getData(), msg.obj);
	}
	
	private void notifyListener(Object listener, Message msg)
	{
		CBFrameworkListener.InitResultListener initListener = null;
		// arg1 holds the framework event code and selects the listener interface. An object
		// without that interface is skipped, and codes with no case here reach nobody.
		switch(msg.arg1)
		{
		case EVENT_DATAPREPARE:
		case EVENT_HANDSHAKE:
		case EVENT_MENUUPDATE:
		case EVENT_RESOURCECHECK:
			if(listener instanceof CBFrameworkListener.InitResultListener)
			{
				initListener = (CBFrameworkListener.InitResultListener)listener;
				// Status 0 means success. Any other value, including the default -1 from overloads
				// without a status, reports failure.
				boolean result = msg.arg2 == 0;
				switch(msg.arg1)
				{
				case EVENT_DATAPREPARE:
					initListener.onDataPrepareResult(result);
					break;
				case EVENT_MENUUPDATE:
					initListener.onMeunUpdateResult(result);
					break;
				case EVENT_RESOURCECHECK:
					initListener.onManifestCheckResult(result);
					break;
				case EVENT_HANDSHAKE:
					initListener.onHandshakeResult(result);
					break;
				}
			}
			break;
		case EVENT_NETSTATECHANGE:
			if(listener instanceof CBFrameworkListener.NetEventListener )
			{
				NetEventListener netListener = (NetEventListener)listener;
				switch(msg.arg1)
				{
				case EVENT_NETSTATECHANGE:
					netListener.onNetStateChange(msg.arg2);
					break;
				}
			}
			break;
		case EVENT_HANDSHAKEFAILED:
		case EVENT_HANDSHAKEREQUIRED:
		case EVENT_HANDSHAKESTART:
		case EVENT_HANDSHAKESUCCESS:
		case EVENT_LOGINCANCELED:
		case EVENT_LOGINFAILED:
		case EVENT_LOGINREQUIRED:
		case EVENT_LOGINSTART:
		case EVENT_LOGINSUCCESS:
		case EVENT_LOGOUTCANCELED:
		case EVENT_LOGOUTFAILED:
		case EVENT_LOGOUTSTART:
		case EVENT_LOGOUTSUCCESS:
		case EVENT_SESSIONRESET:
		case EVENT_SESSIONTIMEOUT:
			if(listener instanceof CBFrameworkListener.SessionEventListener)
			{
				SessionEventListener sessionListener = (SessionEventListener)listener;
				// Session listeners get the raw code and obj, so one callback covers every session
				// event.
				sessionListener.onSessionEvent(msg.arg1, msg.obj);
			}
			break;
		case EVENT_MENUACTION:
		case EVENT_MENUDATACHANGE:
		case EVENT_MENUREADY:
			if(listener instanceof CBFrameworkListener.MenuEventListener)
			{	
				MenuEventListener menuListener = (MenuEventListener)listener;
				switch(msg.arg1)
				{
				case EVENT_MENUACTION:
					// Menu payloads are type-checked. A null or wrongly typed obj skips the
					// callback without error.
					if(msg.obj instanceof Element)
						menuListener.onMenuAction(msg.arg2, (Element)msg.obj);
					break;
				case EVENT_MENUDATACHANGE:
					if(msg.obj instanceof List)
						menuListener.onMenuDataChange((List)msg.obj);
					break;
				case EVENT_MENUREADY:
					if(msg.obj instanceof Element)
						menuListener.onMenuReady((Element)msg.obj);
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * 移除Listener
	 * @param lsnr
	 */
	public static void removeListener(CBFrameworkListener lsnr)
	{
		INSTANCE.listeners.remove(lsnr);
	}
	
	/**
	 * 触发当前类型的自定义事件
	 * @param type 事件代号
	 */
	public static void riseCustomEvent(int type)
	{
		// -1 marks "no status". The default mode is the main thread.
		CBMessageCenter.riseCustomEvent(type, -1, null, null, CBMessageCenter.MODE_MAINTHREAD);
	}
	
	/**
	 * 触发当前类型的自定义事件
	 * @param type 事件代号
	 * @param status 事件状态
	 */
	public static void riseCustomEvent(int type, int status)
	{
		CBMessageCenter.riseCustomEvent(type, status, null, null, CBMessageCenter.MODE_MAINTHREAD);
	}
	
	/**
	 * 触发当前类型的自定义事件
	 * @param type 事件代号
	 * @param status 事件状态
	 * @param mode 分发模式
	 */
	public static void riseCustomEvent(int type, int status, int mode)
	{
		CBMessageCenter.riseCustomEvent(type, status, null, null, mode);
	}
	
	/**
	 * 触发当前类型的自定义事件
	 * @param type 事件类型
	 * @param status 事件状态
	 * @param data 事件数据
	 */
	public static void riseCustomEvent(int type, int status, Bundle data)
	{
		CBMessageCenter.riseCustomEvent(type, status, null, data, CBMessageCenter.MODE_MAINTHREAD);
	}
	
	/**
	 * 触发当前类型的自定义事件
	 * @param type 事件类型
	 * @param data 事件数据
	 */
	public static void riseCustomEvent(int type, Bundle data)
	{
		CBMessageCenter.riseCustomEvent(type, -1, null, data, CBMessageCenter.MODE_MAINTHREAD);
	}
	
	/**
	 * 触发当前类型的自定义事件
	 * @param type 事件类型
	 * @param data 事件数据
	 * @param mode 分发模式
	 */
	public static void riseCustomEvent(int type, Bundle data, int mode)
	{
		CBMessageCenter.riseCustomEvent(type, -1, null, data, mode);
	}

	/**
	 * 触发当前类型的自定义事件
	 * @param type 事件类型
	 * @param msg 提示消息
	 */
	public static void riseCustomEvent(int type, Object msg)
	{
		CBMessageCenter.riseCustomEvent(type, -1, msg, null, CBMessageCenter.MODE_MAINTHREAD);
	}

	/**
	 * 触发当前类型的自定义事件
	 * @param type 事件类型
	 * @param msg 提示消息
	 * @param mode 分发模式
	 */
	public static void riseCustomEvent(int type, Object msg, int mode)
	{
		CBMessageCenter.riseCustomEvent(type, -1, msg, null, mode);
	}
	
	/**
	 * 触发当前类型的自定义事件
	 * @param eventtype 消息代号
	 * @param status 事件状态
	 * @param msg 提示消息
	 * @param data 消息包含的数据
	 * @param mode 分发消息模式选择
	 */
	public static void riseCustomEvent(int eventtype, int status, Object msg, Bundle data, int mode)
	{
		// what = 100000 routes to dispatchCustomEvent. The custom type travels in arg1, so custom
		// types may reuse framework event numbers without clashing.
		CBMessageCenter.riseEvent(1000 * 100, eventtype, status, msg, data, mode);
	}
	/**
	 * 触发当前类型的自定义事件
	 * @param eventtype 消息代号
	 * @param status 事件状态
	 * @param msg 提示消息
	 */
	public static void riseCustomEvent(int eventtype, int status, Object msg)
	{
		CBMessageCenter.riseEvent(1000 * 100, eventtype, status, msg, null, CBMessageCenter.MODE_MAINTHREAD);
	}

	/**
	 * 触发当前类型的事件
	 * @param what 事件类型编号
	 * @param arg1 重载参数1
	 * @param arg2 重载参数2
	 * @param obj 事件参数
	 * @param data 事件数据
	 * @param mode 模式设定, 详见定义
	 */
	public static void riseEvent(int what, int arg1, int arg2, Object obj, Bundle data, int mode)
	{
		// Taken from the global Message pool. Once queued, the message belongs to the handler, and
		// the caller must not keep or reuse it.
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.setData(data);
		msg.obj = obj;
		
		CBMessageCenter.dispatchMessage(msg, mode);
	}
	
	/**
	 * 触发当前类型的事件
	 * @param type 事件类型
	 */
	public static void riseFrameworkEvent(int type)
	{
		CBMessageCenter.riseFrameworkEvent(type, -1, null, null, CBMessageCenter.MODE_MAINTHREAD);
	}
	
	/**
	 * 触发当前类型的事件
	 * @param type 事件类型
	 * @param status 事件状态
	 */
	public static void riseFrameworkEvent(int type, int status)
	{
		CBMessageCenter.riseFrameworkEvent(type, status, null, null, CBMessageCenter.MODE_MAINTHREAD);
	}
	
	/**
	 * 触发当前类型的事件
	 * @param type 事件类型
	 * @param status 事件状态
	 * @param mode 分发模式
	 */
	public static void riseFrameworkEvent(int type, int status, int mode)
	{
		CBMessageCenter.riseFrameworkEvent(type, status, null, null, mode);
	}
	
	/**
	 * 触发当前类型的事件
	 * @param type 事件类型
	 * @param status 事件状态
	 * @param data 事件数据
	 */
	public static void riseFrameworkEvent(int type, int status, Bundle data)
	{
		CBMessageCenter.riseFrameworkEvent(type, status, null, data, CBMessageCenter.MODE_MAINTHREAD);
	}
	
	/**
	 * 触发当前类型的事件
	 * @param type 事件类型
	 * @param status 事件状态
	 * @param msg 提示消息
	 */
	public static void riseFrameworkEvent(int type, int status, Object msg)
	{
		CBMessageCenter.riseFrameworkEvent(type, status, msg, null, CBMessageCenter.MODE_MAINTHREAD);
	}
	
	/**
	 * 触发当前类型的事件
	 * @param type 事件类型
	 * @param data 事件数据
	 */
	public static void riseFrameworkEvent(int type, Bundle data)
	{
		CBMessageCenter.riseFrameworkEvent(type, -1, null, data, CBMessageCenter.MODE_MAINTHREAD);
	}
	
	/**
	 * 触发当前类型的事件
	 * @param type 事件类型
	 * @param data 事件数据
	 * @param mode 分发模式
	 */
	public static void riseFrameworkEvent(int type, Bundle data, int mode)
	{
		CBMessageCenter.riseFrameworkEvent(type, -1, null, data, mode);
	}

	/**
	 * 触发当前类型的事件
	 * @param type 事件类型
	 * @param msg 提示消息
	 */
	public static void riseFrameworkEvent(int type, Object msg)
	{
		CBMessageCenter.riseFrameworkEvent(type, -1, msg, null, CBMessageCenter.MODE_MAINTHREAD);
	}
	
	/**
	 * 触发当前类型的事件
	 * @param type 事件类型
	 * @param msg 提示消息
	 * @param mode 分发模式
	 */
	public static void riseFrameworkEvent(int type, Object msg, int mode)
	{
		CBMessageCenter.riseFrameworkEvent(type, -1, msg, null, mode);
	}
	
	/**
	 * 触发当前类型的事件
	 * @param eventtype 消息代号
	 * @param status 事件状态
	 * @param msg 提示消息
	 * @param data 消息包含的数据
	 * @param mode 分发消息模式选择
	 */
	public static void riseFrameworkEvent(int eventtype, int status, Object msg, Bundle data, int mode)
	{
		// what = 1000 routes to dispatchFrameworkEvent. eventtype must be one of the EVENT_ codes
		// to reach any listener.
		CBMessageCenter.riseEvent(1000, eventtype, status, msg, data, mode);
	}
	
}
