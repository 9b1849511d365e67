/*
 * Collects a contact and feedback text, submits them through HomeViewModel and closes the screen
 * after a successful reply. A click on the submit button goes through a one-second guard into
 * sendInfo, which checks both fields before calling vm.sendFeedback. The reply arrives later on
 * ugcLiveData, whose observer is registered in initData before the button listener.
 */
package com.garmetra.home.act

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garmetra.common.R
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.utils.ToastUtils
import com.garmetra.home.databinding.ActivityFeedbackBinding
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/FeedBackActivity")
class FeedBackActivity : BaseActivity<ActivityFeedbackBinding>() {

    /**
     * Resolved lazily through Koin, so the first access in initData creates it.
     */
    val vm: HomeViewModel by viewModel()

    override fun getLayoutId() = ActivityFeedbackBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        // Bound to this activity's lifecycle, so results are only delivered while the screen is
        // active.
        vm.ugcLiveData.observe(this) {
            ToastUtils.showShort(it.errorMsg.toString())
            // The server message is shown for every result; only code 200 goes on to finishDelayed().
            if (it.errorCode == 200) {
                finishDelayed()
            }
        }
        mBinding?.viewHead?.titleBar?.setTitle("意见反馈")
        mBinding?.viewHead?.titleBar?.setOnTitleBarListener(object :OnTitleBarListener{
            override fun onLeftClick(titleBar: TitleBar) {
                finish()
            }
        })
        mBinding?.btnCommit?.let { btnCommit ->
            btnCommit.setOnClickListener {
                // ignore clicks within 1000 ms of the last accepted one
                val lastClick = btnCommit.getTag(R.id.base_view_click_tag) as? Long ?: 0L
                val now = System.currentTimeMillis()
                // The tag holds the last accepted time; with no tag it counts as 0, so the first
                // click passes. Clicks at 5000 and 5800 differ by 800, so the second is ignored,
                // while one at 6100 is accepted.
                if (now - lastClick > 1000L) {
                    sendInfo()
                    // Stored even when sendInfo rejected empty fields.
                    btnCommit.setTag(R.id.base_view_click_tag, now)
                }
            }
        }
    }

    fun sendInfo() {
        val content:String = mBinding?.edBrokeContent?.text.toString()
        val contact = mBinding?.edContact?.text.toString()
        // Both fields are required; only emptiness is checked, so whitespace passes.
        if (contact.isEmpty() || content.isEmpty()){
            ToastUtils.showShort("必要参数不能为空")
            return
        }
        vm.sendFeedback(contact,content)
    }
}
