/*
 * Lists the child menus of one parent in a single column and keeps their follow state in step with
 * follow changes posted elsewhere. loadData asks the view model for the children of mId, and the
 * menuChild observer either fills MyFollowListAdapter or sets an empty view. A LiveEventBus
 * subscription on "key_follow" updates the is_follow of the matching row and redraws only that
 * row.
 */
package com.garmetra.home.fm.mcn

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garmetra.common.bean.Menu
import com.garmetra.common.bean.Recommend
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.ext.isNotNullAndEmpty
import com.garmetra.home.R
import com.garmetra.home.act.BaseQuickerRecyclerFragment
import com.garmetra.home.adapter.MyFollowListAdapter

/**
 * mId selects which menu children getMenuChild loads, and the list is fetched once with
 * pull-to-refresh and load-more turned off. mId has a default, so the fragment manager can make it
 * again after a recreation.
 */
class McnListFragment(private val mId: Int = -1) : BaseQuickerRecyclerFragment() {

    var mAdapter: MyFollowListAdapter? = null
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        mAdapter = MyFollowListAdapter()
        return mAdapter!!
    }

    override fun initData() {
        super.initData()
        loadData(true)
        mBinding?.refreshLayout?.apply {
            this.setEnableLoadMore(false)
            this.setEnableRefresh(false)
        }
    }

    override fun initObserver() {

        mViewModel.menuChild.observe(this, object : IStateObserver<List<Menu>>() {
            override fun onDataChange(data: List<Menu>?) {
                super.onDataChange(data)
                // A null or empty result does not clear rows already in the adapter; it only sets
                // the empty view.
                if (data != null && data.isNotNullAndEmpty()) {
                    mAdapter?.setList(data)
                }else{
                    mAdapter?.setEmptyView(R.layout.base_layout_empty)
                }
                mBinding?.loadingLayout?.showContent()
                mBinding?.refreshLayout?.finishRefresh()
            }

            override fun onError(error: Throwable?) {
                super.onError(error)
                mBinding?.loadingLayout?.showRetry()
            }
        })

        // Rows are matched by id, and only the first row with the posted id is changed;
        // return@observe leaves the lambda, so later rows are not scanned.
        LiveEventBus.get("key_follow", Recommend::class.java).observe(this) { recommend ->
            mAdapter?.data?.forEachIndexed { index, menu ->
                if (menu.id == recommend.id) {
                    menu.is_follow = recommend.is_follow
                    mAdapter?.notifyItemChanged(index)
                    return@observe
                }
            }
        }
    }

    override fun loadData(isRefresh: Boolean) {
        // isRefresh is ignored, since refresh and load-more are both turned off in initData.
        mViewModel.getMenuChild(mId)
    }
}
