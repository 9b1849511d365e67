/*
 * Shows a channel's news as a paged list under a header of top headlines and a banner, driven by
 * one observer on the view model's channel stream. A first page builds the header and replaces the
 * list. Later pages append, and an empty later page takes page back by one and marks the end. Any
 * error ends the current refresh or load-more and shows the retry screen. headView keeps the
 * latest header binding so onDestroyView can release its headline view.
 */
package com.garmetra.home.fm

import android.view.View
import com.garmetra.common.bean.Channel
import com.garmetra.common.bean.FocusImage
import com.garmetra.common.bean.TopHeadlines
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.ext.isNotNullAndEmpty
import com.garmetra.common.utils.ext.isNullOrEmpty
import com.garmetra.home.databinding.ViewTopStyleHeadLayoutBinding

/** channelId has a default, as ChannelFragment's, so the fragment manager can make it again after a recreation. */
class TopStyleFragment(channelId: Int = -1) : ChannelFragment(channelId) {

    private var headView: ViewTopStyleHeadLayoutBinding? = null
    override fun initObserver() {
        mViewModel.channelLive.observe(this, object : IStateObserver<Channel>(){
            override fun onError(error: Throwable?) {
                super.onError(error)
                if (page == 1){
                    mBinding?.refreshLayout?.finishRefresh(false)
                }else{
                    // A failed later page leaves page as it is.
                    mBinding?.refreshLayout?.finishLoadMore(false)
                }
                // The retry screen shows for any error, on a later page too.
                mBinding?.loadingLayout?.showRetry()
            }

            override fun onDataChange(data: Channel?) {
                super.onDataChange(data)
                mAdapter?.apply {
                    if (page == 1){
                        if (data?.news_list.isNullOrEmpty()){
                            // An empty first page shows the empty layout without building a header
                            // or replacing the list.
                            setEmptyView(com.garmetra.home.R.layout.base_layout_empty)
                        }else{
                            setHead(data?.focus_images,data?.top_headlines)
                            setList(data?.news_list)
                        }
                        mBinding?.loadingLayout?.showContent()
                        mBinding?.refreshLayout?.finishRefresh()
                    }else{
                        if (data?.news_list.isNullOrEmpty()){
                            // E.g. an empty page 3 sets page back to 2, and the footer stops
                            // offering more.
                            page -= 1
                            mBinding?.refreshLayout?.finishLoadMoreWithNoMoreData()
                        }else{
                            addData(data?.news_list!!)
                            mBinding?.refreshLayout?.finishLoadMore()
                        }
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The headline view is released with the view, not with the fragment.
        headView?.topNews?.destroy()
    }

    private fun setHead(headList: List<FocusImage>?,topList: List<TopHeadlines>?) {
        // A new binding is inflated on each call and becomes headView.
        val headBinding = ViewTopStyleHeadLayoutBinding.inflate(layoutInflater)
        headView = headBinding
        headView?.apply {
            viewBar.visibility = View.VISIBLE
            if (topList.isNotNullAndEmpty()){
                topNews.setDataValue(topList)
            }else{
                topNews.visibility = View.GONE
            }

            if (headList.isNotNullAndEmpty()){
                viewBanner.visibility = View.VISIBLE
                // A banner that already has an adapter only takes the new images; otherwise
                // setBanner sets it up.
                if (viewBanner.adapter != null){
                    viewBanner.setDatas(headList)
                }else{
                    setBanner(viewBanner, headList)
                }
            }else{
                viewBanner.visibility = View.GONE
            }

            mAdapter?.run {
                // The binding is added only while the adapter has no header.
                if (!hasHeaderLayout()){
                    addHeaderView(headBinding.root)
                }
            }
        }
    }
}
