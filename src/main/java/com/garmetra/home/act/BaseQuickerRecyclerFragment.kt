/*
 * A fragment version of the list screen. initData wires refresh, load-more and retry to the
 * subclass's loadData(isRefresh), then installs the subclass's layout manager and adapter and
 * shows the loading state. Unlike the activity, it has no title bar or video handling, and each
 * subclass chooses its own layout.
 */
package com.garmetra.home.act

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garmetra.common.base.BaseFragment
import com.garmetra.home.databinding.FragmentChannelBinding
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseQuickerRecyclerFragment :
    BaseFragment<FragmentChannelBinding>() {
    val mViewModel by viewModel<HomeViewModel>()

    override fun getLayoutId(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentChannelBinding.inflate(inflater)


    override fun initData() {
        initRecyclerview()
    }

    /**
     * Page counter left entirely to subclasses.
     */
    var page = 1

    abstract fun getAdapter(): BaseQuickAdapter<*, *>?

    abstract fun loadData(isRefresh: Boolean)

    abstract fun getLayoutManager(): RecyclerView.LayoutManager

    private fun initRecyclerview() {
        mBinding?.refreshLayout?.apply {
            // Load-more stays off while the items do not fill the screen, so a short first page
            // does not trigger loadData(false).
            setEnableLoadMoreWhenContentNotFull(false)
            setOnRefreshListener {
                loadData(true)
            }
            setOnLoadMoreListener {
                loadData(false)
            }

        }
        mBinding?.myRecyclerView?.apply {
            // getLayoutManager is called once here, so the subclass chooses a linear, grid or
            // other layout.
            layoutManager = this@BaseQuickerRecyclerFragment.getLayoutManager()
            adapter = this@BaseQuickerRecyclerFragment.getAdapter()
        }
        mBinding?.loadingLayout?.run {
            // The loading state is shown until the subclass changes it, and the retry button
            // reloads as a refresh.
            mBinding?.loadingLayout?.showLoading()
            setOnRetryClickListener {
                loadData(true)
            }
        }
    }


}
