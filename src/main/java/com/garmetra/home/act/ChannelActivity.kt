/*
 * Shows one channel's news as a paged list, with pull-to-refresh and load-more. initData sets the
 * title, requests page 1 through loadData and then subscribes to channelLive. Results for page 1
 * replace the list, or show the empty view when there are no items. Later pages are appended to
 * the list. The shared page counter is changed by loadData before each request, and the observer
 * steps it back when a later page is empty or fails.
 */
package com.garmetra.home.act

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garmetra.common.bean.Channel
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.ext.isNullOrEmpty
import com.garmetra.home.R
import com.garmetra.home.provider.ProviderMultiAdapter
import kotlin.jvm.JvmField

/**
 * @description 頻道列表
 */
@Route(path = "/home/ChannelActivity")
class ChannelActivity : BaseQuickerRecyclerActivity() {
    /**
     * ARouter fills this from the "key_id" extra, and the value is sent with every getChannelFlow
     * request; it stays -1 when nothing is injected.
     */
    @JvmField
    @Autowired(name = "key_id")
    var channelId = -1

    private var mAdapter: ProviderMultiAdapter? = null

    override fun getAdapter(): BaseQuickAdapter<*, *> {
            // The adapter is kept in mAdapter so the observer can fill it; each call builds a new
            // adapter and overwrites the field.
            mAdapter = ProviderMultiAdapter(700001)
            return mAdapter!!
        }


    private fun initObserver() {
        mViewModel.channelLive.observe(this, object : IStateObserver<Channel?>() {

            override fun onDataChange(data: Channel?) {
                super.onDataChange(data)
                // Results that arrive before getAdapter has created the adapter are dropped.
                if (mAdapter == null) return
                // page already holds the number that was requested, because loadData changes it
                // before calling the view model.
                when (page) {
                    1 -> {
                        if (isNullOrEmpty(data?.news_list)) {
                            mAdapter?.setEmptyView(R.layout.base_layout_empty)
                        } else {
                            mAdapter?.setList(data?.news_list ?: null)
                        }
                        mBinding?.loadingLayout?.showContent()
                        mBinding?.refreshLayout?.finishRefresh()//傳入false表示刷新失敗
                    }
                    else -> {
                        if (isNullOrEmpty(data?.news_list)) {
                            // Undoes the increment from loadData. For example, if page 3 comes
                            // back empty, page returns to 2, so another load-more would ask for 3
                            // again.
                            page--
                            mBinding?.refreshLayout?.finishLoadMoreWithNoMoreData()
                        } else {
                            mAdapter?.addData(data?.news_list!!)
                            mBinding?.refreshLayout?.finishLoadMore()//傳入false表示加載失敗
                        }
                    }
                }
            }

            override fun onError(error: Throwable?) {
                super.onError(error)
                if (page == 1) {
                    mBinding?.refreshLayout?.finishRefresh(false)
                    mBinding?.loadingLayout?.showRetry()
                } else {
                    mBinding?.refreshLayout?.finishLoadMore(false)
                    // A failed page is not counted, so retrying load-more requests the same page
                    // number.
                    page--
                }
            }
        })

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mBinding?.viewHead?.titleBar?.title = title
        loadData(true)
        // The observer is attached after the first request; LiveData hands it the latest value
        // once it starts observing.
        initObserver()
    }

    override fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        mViewModel.getChannelFlow(channelId, page)
    }
}
