/*
 * Shows the logged-in member's avatar, nickname and mobile number, with a title bar whose left
 * button closes the screen.
 */
package com.garmetra.home.act

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.utils.AccountHelperUtils
import com.garmetra.common.utils.roundelLoad
import com.garmetra.home.databinding.ActivityUserCollectBinding

@Route(path = "/home/UserCollectActivity")
class UserCollectActivity : BaseActivity<ActivityUserCollectBinding>() {
	override fun getLayoutId() = ActivityUserCollectBinding.inflate(layoutInflater)

	override fun initData(savedInstanceState: Bundle?) {
		// When getMemberEntity returns null the apply block is skipped and the views keep their
		// layout contents; thumb is drawn through roundelLoad.
		AccountHelperUtils.getMemberEntity()?.apply {
			roundelLoad(this@UserCollectActivity, mBinding?.ivUserAvatar, thumb)
			mBinding?.tvLoginName?.text = nickname
			mBinding?.tvLoginPhone?.text = mobile
		}
		mBinding?.titleBar?.setOnTitleBarListener(object : OnTitleBarListener {
			override fun onLeftClick(titleBar: TitleBar) {
				finish()
			}

			override fun onTitleClick(titleBar: TitleBar?) {
				super.onTitleClick(titleBar)
			}

			override fun onRightClick(titleBar: TitleBar?) {
				super.onRightClick(titleBar)
			}
		})
	}
}
