/*
 * Shows a paged feed of user posts, some with inline video, and stops list playback once the
 * playing row leaves the screen. initData builds the refresh layout, adapter and scroll listener,
 * then requests page 1. initObserver takes each result from HomeViewModel's ugcListLiveData and
 * uses the page counter to choose between replacing the list and appending to it. Failures and
 * empty pages set the counter back, so the next load-more asks for the same page again.
 */
package com.garmetra.home.ugc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.garmetra.common.base.BaseFragment
import com.garmetra.common.bean.UgcList
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.ext.isNullOrEmpty
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.home.R
import com.garmetra.home.databinding.FragmentBlChannelBinding
import com.garmetra.home.util.CustomDecoration
import com.garmetra.home.util.IntentUtil
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class BlFragment: BaseFragment<FragmentBlChannelBinding>() {

    private val mViewModel by viewModel<HomeViewModel>()
    /**
     * Holds the page last requested: it is reset to 1 on refresh, raised before each load-more,
     * and lowered again when a load-more comes back empty or fails.
     */
    private var page = 1
    private var mAdapter: BlMultiAdapter? = null


    private fun initRecyclerview() {
        mBinding?.refreshLayout?.apply {
            // Lets load-more fire even when the first page does not fill the screen.
            setEnableLoadMoreWhenContentNotFull(true)
            setOnRefreshListener { loadData(true) }
            setOnLoadMoreListener {loadData(false)}
        }

        mAdapter = BlMultiAdapter()

        mBinding?.myRecyclerView?.apply {
            adapter = mAdapter
            val manager = LinearLayoutManager(context)
            layoutManager = manager
            addItemDecoration(
                CustomDecoration(context, 1, R.drawable.divider)
            )

            // release the list video once it scrolls out of view
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                var firstVisibleItem = 0
                var lastVisibleItem = 0

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    firstVisibleItem = manager.findFirstVisibleItemPosition()
                    lastVisibleItem = manager.findLastVisibleItemPosition()
                    // A negative play position skips the check, and only a video tagged "list_tag"
                    // is considered.
                    if (GSYVideoManager.instance().playPosition >= 0) {
                        val position = GSYVideoManager.instance().playPosition
                        if (GSYVideoManager.instance().playTag == "list_tag") {
                            // The visible range is read again on every scroll event, e.g. with
                            // rows 3 to 7 visible, playback at row 9 releases all videos, while
                            // playback at row 5 is left alone.
                            if (position < firstVisibleItem || position > lastVisibleItem) {
                                // A video in full screen is never released here.
                                if (!GSYVideoManager.isFullState(activity)) {
                                    GSYVideoManager.releaseAllVideos()
                                }
                            }
                        }
                    }
                }
            })
        }

        mBinding?.loadingLayout?.run {
            mBinding?.loadingLayout?.showLoading()
            setOnRetryClickListener { loadData(true) }
        }
    }

    private fun loadData(isRefresh: Boolean){

        // e.g. page 3 becomes 4 on load-more.
        if(isRefresh) page = 1 else page++

        mViewModel.getUgcList(page)
    }

    override fun initData() {
        initRecyclerview()
        loadData(true)

        mBinding?.fab?.setOnThrottleClickListener {
            IntentUtil.goUgc()
        }
    }

    override fun initObserver() {
        mViewModel.ugcListLiveData.observe(this,object : IStateObserver<List<UgcList>>(){
            override fun onDataChange(data:List<UgcList>?) {
                super.onDataChange(data)
                mBinding?.loadingLayout?.showContent()
                mAdapter?.let {
                    // Page 1 means a refresh or the first load, so the new data replaces the whole
                    // list.
                    if (page == 1){
                        it.setList(data)
                        mBinding?.refreshLayout?.finishRefresh()
                    } else {
                        // An empty later page ends paging: if page 4 is empty, the counter goes
                        // back to 3 and the no-more-data footer is shown.
                        if (data.isNullOrEmpty()) {
                            //显示加载结束Footer
                            page -= 1
                            mBinding?.refreshLayout?.finishLoadMoreWithNoMoreData()
                        } else {
                            data?.let { list -> it.addData(list) }
                            mBinding?.refreshLayout?.finishLoadMore()
                        }
                    }
                }
            }

            override fun onError(error: Throwable?) {
                super.onError(error)
                if (page == 1){
                    mBinding?.refreshLayout?.finishRefresh(false)
                } else {
                    page -= 1
                    mBinding?.refreshLayout?.finishLoadMore(false)
                }

                // The retry view is shown for failed refreshes and failed load-mores alike, and
                // its retry action reloads from page 1.
                mBinding?.loadingLayout?.showRetry()
            }
        })
    }

    override fun getLayoutId(inflater: LayoutInflater, container: ViewGroup?): FragmentBlChannelBinding {
        return FragmentBlChannelBinding.inflate(inflater)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Videos are released on destroy and paused on pause, so list playback does not go on past
        // the fragment's lifetime or while it is paused.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }
}
