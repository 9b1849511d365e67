/*
 * Shows an about screen backed by StarViewModel. It requests app info and displays the local
 * version, and it offers an update check and account removal. Each request's result comes back
 * through its own LiveData observer, registered in initData, which updates the views, shows a
 * dialog or toasts.
 */
package com.garmetra.luantv

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.snackbar.Snackbar
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.dialog.UpdateDialog
import com.garmetra.common.utils.AccountHelperUtils
import com.garmetra.common.utils.AppUtil
import com.garmetra.common.utils.AppVersionUtil
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.utils.ext.orElse
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.home.databinding.ActivityAboutUsBinding
import com.garmetra.luantv.viewmodel.StarViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/main/AboutActivity")
class AboutActivity : BaseActivity<ActivityAboutUsBinding>() {

    private val module by viewModel<StarViewModel>()

    override fun initData(savedInstanceState: Bundle?) {
        // The app-info result comes back through module.info.
        module.getAppInfo()
        module.info.observe(this) { resp ->
            resp.data?.let {
                // The three lines are joined with newlines, so "a", "b" and "c" show as three
                // rows; when data is null, tvinfo keeps its current text.
                val String: String = it.line1 + "\n" + it.line2 + "\n" + it.line3
                vb?.tvinfo?.text = String
            }
        }
        vb?.apply {
            // The same local version string is used for display and for the update comparison
            // below.
            val versionLocal = AppUtil.getVersion(this@AboutActivity).toString()
            version.text = "$versionLocal"
            viewHead.titleBar.setTitle("关于我们")
            viewHead.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) {
                    finish()
                }

                override fun onRightClick(titleBar: TitleBar) {
                }
            })
            btnUp.setOnThrottleClickListener {
                module.getUpdate()
            }
            // Removal is requested only when the Snackbar action is tapped; letting it time out
            // does nothing.
            btnCancelUser.setOnThrottleClickListener {
                Snackbar.make(btnCancelUser, "确定要注销账号吗？", Snackbar.LENGTH_SHORT)
                    .setAction(
                        "确定"
                    ) { module.getRemoveUser() }.show()
            }
            module.removeLive.observe(this@AboutActivity) {
                // The server message is toasted for every response, but only errorCode 200 closes
                // the screen and logs out.
                ToastUtils.showShort("${it.errorMsg}")
                if (it.errorCode == 200) {
                    finishDelayed()
                    AccountHelperUtils.getLoginOut()
                }
            }

            module.versionLive.observe(this@AboutActivity) {
                // A missing appversion falls back to "1.0.0" for the comparison; with a positive
                // result but null data, no dialog and no toast appear.
                if (AppVersionUtil.compareVersion(it.data?.appversion.orElse("1.0.0"), versionLocal) > 0) {
                    it.data?.let { it1 -> UpdateDialog(it1).show(this@AboutActivity, "update") }
                } else {
                    ToastUtils.showShort("已是最新版本")
                }
            }
        }
    }

    override fun getLayoutId(): ActivityAboutUsBinding =
        ActivityAboutUsBinding.inflate(layoutInflater)

}
