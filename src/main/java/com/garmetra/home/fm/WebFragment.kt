package com.garmetra.home.fm

import android.view.ViewGroup
import com.garmetra.home.webview.BaseAgentWebFragment

/** Every parameter has a default, so the fragment manager can make it again after a recreation. */
class WebFragment(var title: String? = "", private val webUrl:String? = "") : BaseAgentWebFragment() {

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
