/*
 * Lets the user pick a reading text size from three radio buttons, preselecting the one that
 * matches the stored preference. The value saved under "key_read_js" is compared with TextUtil.big
 * and TextUtil.small, and any other value selects the middle button. Later selections pass the
 * chosen button's label to TextUtil.getTextSize.
 */
package com.garmetra.home.act

import android.os.Bundle
import android.widget.RadioButton
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.utils.SpUtils
import com.garmetra.home.R
import com.garmetra.home.databinding.ActivityReadBinding
import com.garmetra.home.util.TextUtil

class ReadActivity : BaseActivity<ActivityReadBinding>() {
    override fun getLayoutId() = ActivityReadBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        val textSize = SpUtils.getString("key_read_js", "")
        when (textSize) {
            // The initial check runs before the change listener is attached, so restoring the
            // stored choice does not call getTextSize.
            TextUtil.big -> mBinding?.radioGroup?.check(R.id.radio_lage)
            TextUtil.small -> mBinding?.radioGroup?.check(R.id.radio_small)
            else -> mBinding?.radioGroup?.check(R.id.radio_middle)
        }
        mBinding?.viewHead?.titleBar?.setTitle("阅读设置")
        mBinding?.viewHead?.titleBar?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                finish()
            }
        })
        // The checked id is read back from the group, and the visible label is passed instead of
        // the id.
        mBinding?.radioGroup?.setOnCheckedChangeListener { group, checkedId ->
            mBinding?.radioGroup?.checkedRadioButtonId?.let { id ->
                val text = findViewById<RadioButton>(id).text.toString()
                TextUtil.getTextSize(text)
            }
        }
    }
}
