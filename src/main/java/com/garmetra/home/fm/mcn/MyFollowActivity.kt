/*
 * Lists the accounts the user follows in a three-column grid with pull-to-refresh and load-more.
 * The base class holds the page counter and calls loadData. Each result from myMcnLive is handled
 * by page: page 1 replaces the list or shows the empty view, and later pages either append items
 * or end paging.
 */
package com.garmetra.home.fm.mcn

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garmetra.common.bean.MyFollow
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.ext.isNullOrEmpty
import com.garmetra.home.R
import com.garmetra.home.act.BaseQuickerRecyclerActivity
import com.garmetra.home.adapter.McnFollowAdapter

@Route(path = "/home/MyFollowActivity")
class MyFollowActivity : BaseQuickerRecyclerActivity() {
    var mAdapter: McnFollowAdapter? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mBinding?.myRecyclerView?.layoutManager = GridLayoutManager(this, 3)
        loadData(true)
        mViewModel.myMcnLive.observe(this, object : IStateObserver<MyFollow>() {

            override fun onError(error: Throwable?) {
                super.onError(error)
                // On failure, the refresh or load-more animation that matches the page ends as
                // failed, and the retry view is shown in both cases.
                if (page == 1) {
                    mBinding?.refreshLayout?.finishRefresh(false)
                } else {
                    mBinding?.refreshLayout?.finishLoadMore(false)
                }
                mBinding?.loadingLayout?.showRetry()
            }

            override fun onDataChange(data: MyFollow?) {
                super.onDataChange(data)
                // Results reach the list only through mAdapter, so nothing is shown until
                // getAdapter has stored an adapter.
                mAdapter?.run {
                    if (page == 1) {
                        mBinding?.loadingLayout?.showContent()
                        // An empty first page clears the list and shows the empty view.
                        if (data?.body.isNullOrEmpty()) {
                            this.setList(null)
                            mAdapter?.setEmptyView(R.layout.base_layout_empty)
                            mBinding?.refreshLayout?.finishRefresh()
                        } else {
                            this.setList(data?.body)
                            mBinding?.refreshLayout?.finishRefresh()
                        }
                    } else {
                        if (data?.body.isNullOrEmpty()) {
                            // An empty later page steps page back by one, so the counter stays at
                            // the last page that had data, and paging is then marked finished.
                            page--
                            mBinding?.refreshLayout?.finishLoadMoreWithNoMoreData()
                        } else {
                            this.addData(data?.body!!)
                            mBinding?.refreshLayout?.finishLoadMore()
                        }
                    }
                }
            }
        })
    }

    override fun loadData(isRefresh: Boolean) {
        // isRefresh is not used; getMyFollow is called with no page argument.
        mViewModel.getMyFollow()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        // Each call makes a new adapter and keeps it in mAdapter for the observer to fill.
        mAdapter = McnFollowAdapter()
        return mAdapter as McnFollowAdapter
    }
}
