/*
 * Shows two tab pages in a swipe-disabled ViewPager2, so pages change only through the TabLayout,
 * and the page shown first comes from the routed key_pos value. initData sets the title bar and
 * makes its left button finish the activity, then calls initTab. initTab builds the adapter,
 * attaches the TabLayoutMediator, and only then selects the start page.
 */
package com.garmetra.home.fm.mcn

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayoutMediator
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garmetra.common.base.BaseActivity
import com.garmetra.home.databinding.ActivityMcnMoreLayoutBinding
import kotlin.jvm.JvmField

@Route(path = "/home/McnMoreActivity")
class McnMoreActivity : BaseActivity<ActivityMcnMoreLayoutBinding>() {

    override fun getLayoutId(): ActivityMcnMoreLayoutBinding {
        return ActivityMcnMoreLayoutBinding.inflate(layoutInflater)
    }

    @Autowired(name = "key_title")
    @JvmField
    var title: String? = null

    /**
     * Filled by ARouter from the key_pos extra; stays 0 when the extra is missing.
     */
    @Autowired(name = "key_pos")
    @JvmField
    var pos = 0

    private var mediator: TabLayoutMediator? = null

    override fun initData(savedInstanceState: Bundle?) {
        binding?.viewHead?.titleBar?.title = "政务云"
        binding?.viewHead?.titleBar?.onTitleBarListener = object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        }
        initTab(pos)
    }

    private fun initTab(pos: Int) {
        val tabs = arrayOf("政务云", "企业云")
        // Turning off user input means a swipe cannot change pages; only a tab tap or currentItem
        // can.
        binding?.vpMcn?.offscreenPageLimit = -1
        binding?.vpMcn?.isUserInputEnabled = false
        binding?.vpMcn?.adapter = object : FragmentStateAdapter(
            supportFragmentManager,
            lifecycle
        ) {
            override fun createFragment(position: Int): Fragment {
                // Position 0 gets one number and every other position gets the other, which with
                // two tabs means position 1.
                if (position == 0) return McnSubMoreFragment(51141)
                return McnSubMoreFragment(51142)
            }

            override fun getItemCount(): Int {
                return tabs.size
            }

        }
        mediator = binding?.let {
            TabLayoutMediator(it.tabMcn, it.vpMcn) { tab, position ->
                tab.text = tabs[position]
            }
        }
        // TabLayoutMediator.attach throws if the ViewPager2 has no adapter, so the adapter must be
        // set before this call.
        mediator?.attach()
        // Set after attach so the selected tab follows the page; ViewPager2 clamps the index, so a
        // pos of 5 shows page 1.
        binding?.vpMcn?.currentItem = pos
    }

}
