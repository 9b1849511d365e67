/*
 * Hosts two header images and a tabbed ViewPager2. The header images open McnMoreActivity with
 * different extras. initData wires the headers and requests the tab menu from the view model. When
 * the menu arrives, the observer builds the pager adapter and attaches a TabLayoutMediator. As a
 * result, the number and titles of the tabs come from the fetched list, while the fragment shown
 * on each page is fixed by its position.
 */
package com.garmetra.home.fm.mcn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayoutMediator
import com.garmetra.common.R
import com.garmetra.common.base.BaseFragment
import com.garmetra.common.bean.ZqyMenu
import com.garmetra.common.net.IStateObserver
import com.garmetra.home.databinding.FragmentMcnLuAnBinding
import com.garmetra.home.fm.ChannelFragment
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class McnLuAnFragment : BaseFragment<FragmentMcnLuAnBinding>() {

    private val mViewModel: HomeViewModel by viewModel()
    private var mediator: TabLayoutMediator? = null


    /**
     * 处理头部点击事件
     */
    private fun initHead() {
        mBinding?.ivZqy?.setOnThrottleClickListener {
            // The two header buttons differ only in the key_pos and key_title extras handed to
            // McnMoreActivity.
            ARouter.getInstance().build("/home/McnMoreActivity").apply {
                this.withInt("key_pos", 0)
                this.withString("key_title", "政务云")
            }.navigation()
        }
        mBinding?.ivQyy?.setOnThrottleClickListener {
            ARouter.getInstance().build("/home/McnMoreActivity").apply {
                this.withInt("key_pos", 1)
                this.withString("key_title", "企业云")
            }.navigation()
        }
    }

    /**
     * Ignores clicks that come within [interval] ms of the last handled one.
     */
    private fun View.setOnThrottleClickListener(interval: Long = 1000L, action: () -> Unit) {
        val view = this
        setOnClickListener {
            if (interval > 0L) {
                // The last handled time lives in a view tag, so each view throttles on its own; an
                // untagged view reads 0, so its first click always passes.
                val lastClick = view.getTag(R.id.base_view_click_tag) as? Long ?: 0L
                val now = System.currentTimeMillis()
                if (now - lastClick > interval) {
                    action()
                    // The time is stored only when the action runs, so the window is measured from
                    // the last handled click and dropped clicks do not extend it.
                    view.setTag(R.id.base_view_click_tag, now)
                }
            } else {
                action()
            }
        }
    }

    /**
     * 初始化TAB
     */
    private fun initTab(tabs: List<ZqyMenu>) {
        mBinding?.vpMcn?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        mBinding?.vpMcn?.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                // Positions 0 to 2 get fixed fragments and every later tab gets
                // ChannelFragment(-1); a five-item menu, for example, builds positions 3 and 4 the
                // same way.
                return when (position) {
                    0 -> McnBdFragment()
                    1 -> McnJzFragment()
                    2 -> McnRecommendFragment()
                    else -> ChannelFragment(-1)
                }
            }

            override fun getItemCount(): Int {
                return tabs.size
            }

        }
        // Tab titles are read from the same list that sets getItemCount, so each page index has a
        // matching name.
        mediator = mBinding?.let { binding ->
            TabLayoutMediator(binding.tabMcn, binding.vpMcn) { tab, position ->
                tab.text = tabs[position].name
            }
        }
        mediator?.attach()
    }


    override fun initData() {
        initHead()
        mViewModel.getZqyMenu()
    }

    override fun initObserver() {
        mViewModel.zqyMenuLive.observe(this, object : IStateObserver<List<ZqyMenu>>() {
            override fun onDataChange(data: List<ZqyMenu>?) {
                super.onDataChange(data)
                data?.apply {
                    initTab(this)
                }
            }
        })
    }

    override fun getLayoutId(inflater: LayoutInflater, container: ViewGroup?): FragmentMcnLuAnBinding {
        return FragmentMcnLuAnBinding.inflate(inflater, container, false)
    }
}
