/*
 * Shows an MCN ranking board. initData asks the shared HomeViewModel for the board, and the
 * observer registered in initObserver turns each result into two things: a three-card header and a
 * two-tab pager. The header cards come from the mcnInfluence list. The pages are ChannelFragment
 * instances with fixed ids, linked to the tab strip through a TabLayoutMediator kept in a field.
 */
package com.garmetra.home.fm.mcn

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.garmetra.common.base.BaseFragment
import com.garmetra.common.bean.McnBd
import com.garmetra.common.bean.Recommend
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.home.databinding.FragmentBdBinding
import com.garmetra.home.fm.ChannelFragment
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

//mcn榜单
class McnBdFragment : BaseFragment<FragmentBdBinding>() {

    private val mViewModel: HomeViewModel by viewModel()

    private var mediator: TabLayoutMediator? = null

    /**
     * The list needs at least three entries, because indices 0, 1 and 2 are read directly and a
     * shorter list throws IndexOutOfBoundsException. The tvCk link opens McnRankActivity, with
     * throttled clicks.
     */
    private fun initHead(data: MutableList<Recommend>) {
        mBinding?.let {
            it.viewHead.bdNo1.bindData(data[0])
            it.viewHead.bdNo2.bindData(data[1])
            it.viewHead.bdNo3.bindData(data[2])
            it.viewHead.tvCk.setOnThrottleClickListener {
                startActivity(Intent(context, McnRankActivity::class.java))
            }
        }

    }

    private fun initTab() {
        // The tab titles double as the page count: getItemCount and the mediator both read this
        // array.
        val arr = arrayOf("政务云", "企业云")

        // -1 is ViewPager2's default limit, so page retention is left to the RecyclerView cache
        // and neighbouring pages are not pre-created.
        mBinding?.vpBd?.offscreenPageLimit = -1;

        // Swiping is disabled, so pages change only through tab taps.
        mBinding?.vpBd?.isUserInputEnabled = false

        // Using the child fragment manager and this fragment's lifecycle ties the page fragments
        // to this fragment rather than to the hosting activity.
        mBinding?.vpBd?.adapter =
            object : FragmentStateAdapter(childFragmentManager, this.lifecycle) {
                override fun getItemCount() = arr.size

                override fun createFragment(position: Int): Fragment {
                    return when (position) {
                        0 -> {
                            ChannelFragment(51141)
                        }

                        1 -> {
                            ChannelFragment(51142)
                        }

                        else -> {
                            // This branch is not reached while getItemCount returns 2.
                            ChannelFragment(-1)
                        }
                    }
                }
            }

        mediator = mBinding?.let {
            TabLayoutMediator(it.tabBd, it.vpBd) { tab, position ->
                tab.text = arr[position]
            }
        }
        mediator?.attach()
    }

    override fun getLayoutId(inflater: LayoutInflater, container: ViewGroup?): FragmentBdBinding {
        return FragmentBdBinding.inflate(layoutInflater)
    }

    override fun initData() {
        mViewModel.getMcnBd()
    }

    override fun initObserver() {
        mViewModel.mcnbd.observe(this, object : IStateObserver<McnBd>() {
            override fun onDataChange(data: McnBd?) {
                super.onDataChange(data)
                data?.mcnInfluence?.let {
                    initHead(it)
                }
                // This runs even when data or mcnInfluence is null, so the tabs are still built
                // without the header.
                initTab()
            }

        })
    }
}
