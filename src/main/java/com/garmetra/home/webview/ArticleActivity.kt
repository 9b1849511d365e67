/*
 * Shows an article in a web screen opened through the "/home/ArticleActivity" route. The web
 * content comes from the injected web_path, while the article's details are requested by
 * key_article_id through the view model. A null detail response closes the screen; any other
 * response shows the bottom bar filled with its data. Key presses go to the web view first.
 */
package com.garmetra.home.webview

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.orhanobut.logger.Logger
import com.garmetra.common.utils.TimerUtils
import com.garmetra.home.databinding.ActivityWebviewLayoutBinding
import com.garmetra.home.vm.HomeViewModel

import kotlin.jvm.JvmField

@Route(path = "/home/ArticleActivity")
class ArticleActivity :
    BaseAgentWebActivity() {
    private val startTime = TimerUtils.getTimeSample()
    @Autowired(name = "web_path")
    @JvmField
    var path: String? = null
    @Autowired(name = "web_title")
    @JvmField
    var title: String? = null
    @Autowired(name = "key_article_id")
    @JvmField
    var id = -1

    override fun initData(savedInstanceState: Bundle?) {
        mBinding?.apply {
            viewHead.titleBar.setTitle("详情")
            viewHead.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) {
                    finish()
                }

                override fun onRightClick(titleBar: TitleBar){
                }
            })
            val vm = mViewModel
            vm.getArticleDetail(id)
            vm.articleLiveData.observe(this@ArticleActivity) { resp ->
                if (resp == null) {
                    finish()
                    return@observe
                }
                mBinding?.viewBottomBarLayout?.apply {
                    visibility = View.VISIBLE
                    bindData(resp.data)
                }
            }
        }
    }

    override fun getWebContainer(): ViewGroup? {
        return mBinding?.webViewContainer
    }

    override fun getUrl(): String? {
        Logger.d(path)
        return path
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The web view gets the first chance at each key, for instance to step back through its
        // history, before the activity's default handling, which can close the screen on back.
        if (agentWeb != null && agentWeb!!.handleKeyEvent(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): ActivityWebviewLayoutBinding {
        return ActivityWebviewLayoutBinding.inflate(layoutInflater)
    }
}
