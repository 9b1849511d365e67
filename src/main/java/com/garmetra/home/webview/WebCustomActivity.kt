/*
 * Shows a web page in an ARouter-routed activity built on BaseAgentWebActivity. ARouter fills the
 * page address, title, ad flag and share data from the route extras. getUrl and getWebContainer
 * give the base class the address and container to load into, and initData sets up the title bar's
 * back and share actions. Key presses go first to AgentWeb, so the page can use them before the
 * activity does.
 */
package com.garmetra.home.webview

import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garmetra.common.bean.Share
import com.garmetra.common.utils.ext.orElse
import com.garmetra.home.R
import com.garmetra.home.databinding.ActivityWebviewLayoutBinding
import com.garmetra.home.view.ShareBottomDialog
import kotlin.jvm.JvmField

@Route(path = "/home/WebCustomActivity")
class WebCustomActivity : BaseAgentWebActivity() {

    override fun getLayoutId(): ActivityWebviewLayoutBinding {
        return ActivityWebviewLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Throws if the view binding has not been created yet.
     */
    override fun getWebContainer(): ViewGroup = binding?.webViewContainer!!

    /**
     * Null when the route carried no web_path extra.
     */
    override fun getUrl(): String? = path

    @JvmField
    @Autowired(name = "web_path")
    var path: String? = null

    @JvmField
    @Autowired(name = "web_title")
    var title: String? = null

    @JvmField
    @Autowired(name = "KEY_AD")
    var isAd: Boolean = false

    @JvmField
    @Autowired(name = "share")
    var share: Share? = null

    override fun initData(savedInstanceState: Bundle?) {
        binding?.run {
            // Uses the fixed fallback title when web_title is missing or empty.
            viewHead.titleBar.setTitle(if (title.isNullOrEmpty()) "详情" else title)
            viewHead.titleBar.setRightIcon(R.mipmap.ic_bottom_share)
            viewHead.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) {
                    // For ad pages, opens the main activity route before closing this one.
                    if (isAd) ARouter.getInstance().build("/app/MainActivity").navigation()
                    finish()
                }

                override fun onRightClick(titleBar: TitleBar) {
                    // Passes the title as both dialog texts, and the share link with path as its
                    // orElse argument.
                    ShareBottomDialog(
                        this@WebCustomActivity,
                        title.orElse(getString(R.string.title)),
                        title.orElse(getString(R.string.title)),
                        share?.link.orElse(path),
                        share?.shareimg
                    ).show(this@WebCustomActivity, "share")
                }
            })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (agentWeb != null) {
            // A true result means AgentWeb consumed the key, so the activity's default handling is
            // skipped.
            if (agentWeb!!.handleKeyEvent(keyCode, event)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
