package com.garmetra.home.fm

import android.view.ViewGroup
import com.garmetra.home.webview.BaseAgentWebFragment

class WebFragment(var title: String? = "", private val webUrl:String?) : BaseAgentWebFragment() {

    override fun getWebContainer(): ViewGroup? {
        return mBinding?.viewRoot
    }

    override fun getUrl(): String? {
        return webUrl
    }

    override fun initObserver() {

    }

    override fun initData() {
        // The template turns a null title into the text "null" rather than an empty label.
        mBinding?.tvTitle?.text = "$title"
    }

}
