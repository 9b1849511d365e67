/*
 * Shows the matrix data as a four-column grid split into two titled sections. loadData asks the
 * view model for the matrix, and the observer flattens it into one list. In that list a McnMatrix
 * with a title and a null item is a section head, and one with a null title wraps an entry. The
 * observer then passes the list to SectionQuickAdapter.
 */
package com.garmetra.home.fm.mcn

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garmetra.common.bean.Matrix
import com.garmetra.common.bean.McnMatrix
import com.garmetra.common.net.IStateObserver
import com.garmetra.home.R
import com.garmetra.home.act.BaseQuickerRecyclerFragment
import com.garmetra.home.adapter.SectionQuickAdapter

class McnJzFragment : BaseQuickerRecyclerFragment() {

    private var mAdapter: SectionQuickAdapter? = null

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 4)
    }

    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        mAdapter = SectionQuickAdapter(R.layout.view_section_head, R.layout.view_mcn_platform_item_layout)
        return mAdapter
    }

    override fun initData() {
        super.initData()
        mBinding?.refreshLayout?.setEnableLoadMore(false)
        loadData(true)
    }

    override fun initObserver() {
        mViewModel.matrix.observe(this, object : IStateObserver<Matrix>() {
            override fun onError(error: Throwable?) {
                super.onError(error)
                mBinding?.loadingLayout?.showRetry()
            }

            override fun onDataChange(data: Matrix?) {
                super.onDataChange(data)
                // Both heads are added even when a cloud list is null or empty, so 2 government
                // entries and 0 enterprise entries give four rows: head, entry, entry, head.
                var list = mutableListOf<McnMatrix>()
                list.add(McnMatrix("政务云", null))
                data?.governmentCloud?.forEach {
                    list.add(McnMatrix(null,it))
                }
                list.add(McnMatrix("企业云", null))
                data?.enterpriseCloud?.forEach {
                    list.add(McnMatrix(null,it))
                }
                mBinding?.loadingLayout?.showContent()
                mAdapter?.setList(list)
                mBinding?.refreshLayout?.finishRefresh()
            }
        })
    }

    override fun loadData(isRefresh: Boolean) {
        // isRefresh is ignored; every call refetches the whole matrix, and the result arrives
        // through the matrix observer.
        mViewModel.getMatrix_2()
    }

}
