package com.garmetra.home.act

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garmetra.common.bean.NewsList
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.ext.isNullOrEmpty
import com.garmetra.home.R
import com.garmetra.home.provider.ProviderMultiAdapter

/**
 * @description 收藏
 */
@Route(path = "/home/CollectActivity")
class CollectActivity : BaseQuickerRecyclerActivity() {
    private var mAdapter: ProviderMultiAdapter? = null
    override fun getAdapter(): BaseQuickAdapter<*, *> {
            mAdapter = ProviderMultiAdapter(700001)
            return mAdapter!!
        }

    /**
     * Overrides a base hook, so the subscription is set up by the base class rather than by
     * initData in this class.
     */
    override fun loadObserver() {
        mViewModel.collectLive.observe(
            this,
            object : IStateObserver<List<NewsList>?>() {
                override fun onDataChange(data: List<NewsList>?) {
                    super.onDataChange(data)
                    when (page) {
                        1 -> {
                            // On page 1 the content layout is shown before the data is checked, so
                            // the empty view appears inside the content layout rather than in
                            // place of it.
                            mBinding?.loadingLayout?.showContent()
                            // Only a non-null empty list clears the rows and shows the empty view;
                            // a null result instead goes to setList(null) without the empty view.
                            if (data != null && isNullOrEmpty(data)) {
                                mAdapter?.setList(null)
                                mAdapter?.setEmptyView(R.layout.base_layout_empty)
                            } else {
                                mAdapter?.setList(data)
                            }
                            mBinding?.refreshLayout?.finishRefresh()//传入false表示刷新失败
                        }
                        else -> {
                            // On later pages, both null and empty results end load-more and bring
                            // page back to the last page that had data.
                            if (isNullOrEmpty(data)) {
                                page--
                                mBinding?.refreshLayout?.finishLoadMoreWithNoMoreData()
                            } else {
                                // This branch is reached only when data is non-empty, so the
                                // non-null assertion holds here.
                                mAdapter?.addData(data!!)
                                mBinding?.refreshLayout?.finishLoadMore()
                            }
                        }
                    }
                }

                // Failures close whichever refresh or load-more is active as unsuccessful; a failed
                // first page switches the whole layout to the retry state.
                override fun onError(error: Throwable?) {
                    super.onError(error)
                    if (page == 1) {
                        mBinding?.refreshLayout?.finishRefresh(false)
                        mBinding?.loadingLayout?.showRetry()
                    } else {
                        mBinding?.refreshLayout?.finishLoadMore(false)
                        page--
                    }
                }
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadData(true)
    }

    override fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            // Load-more moves to the next page before asking getCollect for it.
            page++
        }
        mViewModel.getCollect(page)
    }
}
