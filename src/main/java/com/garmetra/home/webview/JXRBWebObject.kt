/*
 * Exposes native calls to web pages through a JavaScript bridge object that holds the activity
 * context and an AgentWeb instance. Each zjrb_cp_ method receives a JSON string from the page,
 * gathers account, device or client values, and passes them as key/value pairs to callSDK. callSDK
 * builds one JSON object, copies the page's _cp_event value into it, and triggers
 * cloudplate.trigger with an event name through AgentWeb's JS entry. The event name comes from
 * getMethodName, which reads the calling frame and drops the zjrb_cp_ prefix, so zjrb_cp_is_login
 * answers as "is_login".
 */
package com.garmetra.home.webview

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import com.orhanobut.logger.Logger
import com.tencent.mmkv.MMKV
import com.garmetra.common.net.sm4.SignUtil
import com.garmetra.common.utils.AccountHelperUtils
import com.garmetra.common.utils.AppUtil
import com.garmetra.home.bean.PreviewOption
import org.json.JSONArray
import org.json.JSONObject

class JXRBWebObject(var context: Context, var webView: AgentWeb?) {
    val KEY_NAME = "appJSBridge"
    private val PREFIX = "zjrb_cp_"
    private val CP_EVENT = "_cp_event"
    /**
     * Optional overrides keyed by the full calling method name; a hit replaces the prefix-stripped
     * name.
     */
    private val methodNameMap: MutableMap<String, String> = HashMap()

    /**
     * Does nothing when no AgentWeb was supplied.
     */
    private fun callJS(js: String) {
        if (webView!=null) {
            webView!!.jsAccessEntrace?.callJs(js)
        }
    }

    /**
     * Expects args as alternating keys and values; with an odd count only a log is written, and
     * the loop bound args.size - 1 drops the trailing key (size 3 runs only i = 0).
     */
    private fun callSDK(params: String, method: String, vararg args: String?) {
        getMethodName()
        if (args.size % 2 == 1) {
            Logger.d("zzz callSDK args 必须是双数")
        }
        var resultJson = JSONObject()
        try {
            var i = 0
            while (i < args.size - 1) {
                val value = args[i + 1]
                val key = args[i]
                // 带 key_json_array_star / key_json_object_star 前缀的值按 JSON 写入
                if (value?.startsWith("key_json_array_star") == true) {
                    resultJson.put(key, JSONArray(value.substring(19)))
                } else if (value?.startsWith("key_json_object_star") == true) {
                    resultJson.put(key, JSONObject(value.substring(20)))
                } else {
                    resultJson.put(key, value)
                }
                i += 2
            }
            // Defaults _cp_event to an empty string so the page always gets the field, then
            // overwrites it with the caller's value when params carries one.
            resultJson.put(CP_EVENT, "")
            if (!TextUtils.isEmpty(params)) {
                val paramJson = JSONObject(params)
                if (paramJson.has(CP_EVENT)) {
                    resultJson.put(CP_EVENT, paramJson.get(CP_EVENT).toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val dataValue: String = resultJson.toString()
        // The method name is wrapped in single quotes and the data is inserted as a literal
        // object, e.g. cloudplate && cloudplate.trigger('is_login',
        // {"is_login":"1","_cp_event":""});
        val exe = String.format("cloudplate && cloudplate.trigger(%s, %s);", "'${method}'", dataValue)
        val js = String.format("javascript:(function(){%s})()", exe)
        callJS(js)
    }

    /**
     * Takes the method name from stack frame 3 and strips PREFIX, e.g. zjrb_cp_get_unique_id
     * becomes get_unique_id; it must be called directly from the bridge method to name the right
     * frame.
     */
    private fun getMethodName(): String {
        val elements = Thread.currentThread().stackTrace
        val oldMethodName = elements[3].methodName
        val methodName = if (oldMethodName.startsWith(PREFIX)) {
            oldMethodName.substring(PREFIX.length)
        } else oldMethodName
        return if (methodNameMap.containsKey(oldMethodName)) {
            methodNameMap[oldMethodName].toString()
        } else methodName
    }

    @JavascriptInterface
    fun zjrb_cp_get_account_id(params: String) {
        Log.d("zjrb_cp_get_account_id", params)
        // Logged-out users are reported as account id "-1".
        val uid = if (AccountHelperUtils.isWebLogin()) AccountHelperUtils.getUserId().toString() else "-1"
        callSDK(params, getMethodName(), "account_id", uid)
    }

    @JavascriptInterface
    fun zjrb_cp_get_client_info(params: String) {
        Logger.d("zjrb_cp_get_client_info============$params")
        val versionCode = AppUtil.getVersion(context)
        callSDK(
            params, getMethodName(), "client_code", "zsxw",  //客户端编号
            "version", "$versionCode",  //版本号
            "detail", "",  //更新说明
            "siteid", "1011",  //站点ID
            "Device", SignUtil.getUniqueId(),  //设备号
            "sign", SignUtil.getSign(),  //签名
            "type", "android",  //客户端类型
            "KEY_TOKEN", MMKV.defaultMMKV().getString("KEY_TOKEN", "")!!
        )
    }

    /**
     * When logged out, account_id is "-1" and the member fields stay empty; a null params string
     * throws at params!!.
     */
    @JavascriptInterface
    fun zjrb_cp_get_customer_info(params: String?) {
        val isLogin = AccountHelperUtils.isWebLogin()
        var uid: String? = ""
        var imgUrl: String? = ""
        var userName: String? = ""
        var mobile: String? = ""
        var token: String? = ""
        var uUserName: String? = ""
        var refUserCode: String? = ""
        if (isLogin) {
            val memberEntity = AccountHelperUtils.getMemberEntity()
            // toString on a null id yields the text "null", so refUserCode is never null here.
            uid = memberEntity?.id.toString()
            uUserName = memberEntity?.nickname
            imgUrl = memberEntity?.thumb
            userName = memberEntity?.nickname
            mobile = memberEntity?.mobile
            refUserCode = memberEntity?.id.toString()
            token = MMKV.defaultMMKV().getString("KEY_TOKEN", "")
        } else {
            uid = "-1"
        }
        callSDK(params!!, getMethodName(),
                "account_id", uid!!,
                "username", uUserName.toString(),
                "head_img", imgUrl.toString(),
                "nick_name", userName.toString(),
                "score", "",
                "mobile", mobile.toString(),
                "ref_code", "",
                "ref_user_uid", "",
                "ref_user_code", refUserCode!!,
                "invitation_number", "",
                "token", token!!)
    }

    @JavascriptInterface
    fun zjrb_cp_get_device_info(params: String) {
        Logger.d("zjrb_cp_get_device_info$params")
        val deviceNo = SignUtil.getUniqueId()
        val system = "android"
        val systemVersion = "android " + Build.VERSION.RELEASE
        val deviceType = Build.BRAND + " " + Build.MODEL
        // Milliseconds since the epoch, as text.
        val timestamp = System.currentTimeMillis().toString() + ""
        val sign = SignUtil.getSign()
        callSDK(params, getMethodName(),
                "device_no", deviceNo,
                "system", system,
                "system_version", systemVersion,
                "device_type", deviceType,
                "timestamp", timestamp,
                "statusBarHeight", "0",
                "mobile", "networkType",
                "signature", sign)
    }

    @JavascriptInterface
    fun zjrb_cp_get_unique_id(params: String) {
        Log.d("zjrb_cp_get_unique_id", params)
        val unique_id = SignUtil.getUniqueId()
        callSDK(params, getMethodName(), "unique_id", unique_id)
    }

    @JavascriptInterface
    fun zjrb_cp_is_login(params: String) {
        Logger.d("zjrb_cp_is_login====$params")
        val isLogin = if (AccountHelperUtils.isWebLogin()) "1" else "0"
        callSDK(params, getMethodName(), "is_login", isLogin)
    }

    /**
     * Opens the image viewer route with the parsed image list and target; if parsing fails both
     * extras are null. No event is sent back to the page.
     */
    @JavascriptInterface
    fun zjrb_cp_preview(params: String) {
        Logger.d("zjrb_cp_preview==$params")
        var option: PreviewOption? = null
        try {
            option = Gson().fromJson(params, PreviewOption::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        option?.params = params
        ARouter.getInstance().build("/home/AtlasActivity")
            .withStringArrayList("imageList", option?.imageList)
            .withString("tag", option?.target)
            .navigation()
    }

    @JavascriptInterface
    fun zjrb_cp_show_login(params: String) {
        Logger.d("zjrb_cp_show_login$params")
        // Sends a "reset" event with unique id, account id and is_login "1" only when already
        // logged in; when logged out nothing happens.
        if (AccountHelperUtils.isWebLogin()) {
            callSDK(
                params,
                "reset",
                "unique_id",
                SignUtil.getUniqueId(),
                "account_id",
                AccountHelperUtils.getUserId().toString(),
                "is_login",
                "1"
            )

            Logger.d("已经登录过了")
        }
    }
}
