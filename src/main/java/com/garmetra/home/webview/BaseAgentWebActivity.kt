/*
 * Hosts a web page in an AgentWeb view inside the activity's binding container, and adds page
 * settings, a JavaScript bridge and reading-time reporting. Setup runs on every setContentView
 * call: it builds the AgentWeb, loads getUrl(), then tunes the WebView and registers the bridge
 * object. After each page finishes loading, a stored font preference is pushed to the page's
 * selectFont function. Pause, resume and destroy are forwarded to the AgentWeb lifecycle, and
 * onDestroy reports the URL with the time elapsed since onCreate.
 */
package com.garmetra.home.webview

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.annotation.LayoutRes

import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.filechooser.FileCompressor
import com.orhanobut.logger.Logger
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.net.sm4.SignUtil
import com.garmetra.common.utils.AppUtil
import com.garmetra.common.utils.SpUtils
import com.garmetra.common.utils.TimerUtils
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.utils.TongjiUtils
import com.garmetra.home.databinding.ActivityWebviewLayoutBinding
import com.garmetra.home.vm.HomeViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseAgentWebActivity : BaseActivity<ActivityWebviewLayoutBinding>(),
    FileCompressor.FileCompressEngine {
    /**
     * Null until setupAgentWeb succeeds; every use goes through ?. so lifecycle and key handling
     * do nothing when the URL was empty or the container was absent.
     */
    var agentWeb: AgentWeb? = null
    val mViewModel:HomeViewModel by viewModel()
    /**
     * 在类中自己定义Webview拦截
     */
    private val webChromeClient: com.just.agentweb.WebChromeClient = object: com.just.agentweb.WebChromeClient() {}
    private val webViewClient: com.just.agentweb.WebViewClient = object: com.just.agentweb.WebViewClient(){
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Reads the saved font choice, falling back to a default when unset, and passes it as
            // the single argument to the page's selectFont JavaScript function.
            val read_js = SpUtils.getString("key_read_js","标准")
            agentWeb?.jsAccessEntrace?.quickCallJs("selectFont",read_js);
          }
    }



    override fun compressFile(type: String?, uri: Array<out Uri>?, callback: ValueCallback<Array<Uri>>?) {
        Logger.d("type" + type)
    }

    open fun setupAgentWeb(){
        // Registered before the URL check, so it stays registered even when setup returns early;
        // onDestroy unregisters it.
        FileCompressor.getInstance().registerFileCompressEngine(this)
        var url = getUrl()
        // A null or empty URL shows a toast and leaves agentWeb null, so nothing is loaded.
        if(url.isNullOrEmpty()){
            ToastUtils.showShort("暂无详情信息")
            return
        }
        val container = binding?.webViewContainer
        // getUrl() is called again for go(), so subclasses should return the same value both
        // times; if binding is still null here, agentWeb stays null.
        agentWeb = if (container != null) AgentWeb.with(this)
            .setAgentWebParent(container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            .closeIndicator()//如果不想用进度条用这个
            .interceptUnkownUrl()//设置拦截
            .setWebChromeClient(webChromeClient)
            .setWebViewClient(webViewClient)
            .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setMainFrameErrorView(com.garmetra.common.R.layout.base_layout_error,com.garmetra.common.R.id.tv_reload)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//设置打开第三方应用的拦截方式的一个接口

            .createAgentWeb()
            .ready()
            .go(getUrl()) else null
        val web = agentWeb
        // These settings are applied after go() has already started loading the page.
        if (web != null) {
            val mWebObject = JXRBWebObject(this, web)
            val version = Build.VERSION.RELEASE // 设备的系统版本
            val deviceId = SignUtil.getUniqueId() //设备的唯一标识
            val versionName = AppUtil.getVersion(this) // 版本名称
//        webview添加属性
            web.agentWebSettings.webSettings.useWideViewPort = true
            web.agentWebSettings.webSettings.loadWithOverviewMode = true
            web.agentWebSettings.webSettings
                .userAgentString= "cpapp;zsxw;zsxw"+versionName+";"+deviceId+";MOBILE;Android;"+version
            // Exposes the bridge object to page JavaScript under its KEY_NAME.
            web.jsInterfaceHolder.addJavaObject(mWebObject.KEY_NAME, mWebObject)
        }
    }
    /**
     * -1 means onCreate has not yet recorded a start time.
     */
    private var startTime: Long=-1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = TimerUtils.getTimeSample()
    }
    abstract fun getWebContainer(): ViewGroup?

    abstract fun getUrl(): String?

    override fun onDestroy() {
        super.onDestroy()
        agentWeb?.webLifeCycle?.onDestroy()
        // Start and end samples from TimerUtils are sent with the URL as reading statistics.
        var endTime = TimerUtils.getTimeSample()
        TongjiUtils.read(
            this,
            getUrl(),
            startTime,endTime)
        FileCompressor.getInstance().unregisterFileCompressEngine(this)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // AgentWeb gets the key first, for example to step back through web history; if it does
        // not consume the key, the activity's default handling runs.
        return if(agentWeb?.handleKeyEvent(keyCode, event) == true){
            true
        }else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        agentWeb?.webLifeCycle?.onPause()
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
        // Each setContentView overload triggers setup, so calling more than one of them builds the
        // AgentWeb more than once.
        setupAgentWeb()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        setupAgentWeb()
    }
}
