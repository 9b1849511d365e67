/*
 * Shows a screen built from a view binding whose title bar's left button closes it, with a
 * HomeViewModel resolved through Koin.
 */
package com.garmetra.home.user

import android.os.Bundle
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garmetra.common.base.BaseActivity
import com.garmetra.home.databinding.ActivityUserInfoBinding
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserInfoActivity() : BaseActivity<ActivityUserInfoBinding>() {
    /**
     * Koin's viewModel delegate resolves lazily on first access, and nothing here reads vm.
     */
    val vm:HomeViewModel by viewModel()
    /**
     * Despite its name, this returns a newly inflated binding, not a layout id.
     */
    override fun getLayoutId(): ActivityUserInfoBinding {
        return ActivityUserInfoBinding.inflate(
            layoutInflater
        )

    }


    override fun initData(savedInstanceState: Bundle?) {
        // Only the back button is handled; title and right clicks keep the listener's defaults
        mBinding?.viewHead?.titleBar?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                // Closes this activity.
                finish()
            }
        })
    }

}
