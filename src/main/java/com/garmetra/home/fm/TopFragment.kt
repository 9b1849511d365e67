/*
 * Loads a channel's news into a paged list, with a header of top headlines and a focus-image
 * banner above it. One observer on the view model's channel stream drives it all. A first page
 * sets the header and replaces the list, and a later page appends to it. Errors and empty pages
 * end the refresh or load-more state to match. page is shared with the parent and is taken back by
 * one when a later page fails or comes back empty. The header binding stays in headView, so a
 * refresh reuses it and onDestroy can release the headline view.
 */
package com.garmetra.home.fm

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.youth.banner.listener.OnBannerListener
import com.garmetra.common.bean.Channel
import com.garmetra.common.bean.FocusImage
import com.garmetra.common.bean.TopHeadlines
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.ext.isNotNullAndEmpty
import com.garmetra.common.utils.ext.isNullOrEmpty
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.home.databinding.ViewTopHeadLayoutBinding

/** channelId has a default, as ChannelFragment's, so the fragment manager can make it again after a recreation. */
class TopFragment(channelId: Int = -1) : ChannelFragment(channelId) {

    private var headView: ViewTopHeadLayoutBinding? = null
    override fun initObserver() {
        mViewModel.channelLive.observe(this, object : IStateObserver<Channel>(){
            override fun onError(error: Throwable?) {
                super.onError(error)
                // Page 1 is a refresh or first load, so a failure ends the refresh and shows the
                // retry screen instead of the list.
                if (page == 1){
                    mBinding?.refreshLayout?.finishRefresh(false)
                    mBinding?.loadingLayout?.showRetry()
                }else{
                    // A failed later page takes page back by one, e.g. 3 to 2, so the count
                    // matches the pages actually shown.
                    page -= 1
                    mBinding?.refreshLayout?.finishLoadMore(false)
                }
            }

            override fun onDataChange(data: Channel?) {
                super.onDataChange(data)
                mAdapter?.apply {
                    if (page == 1){
                        // An empty first page shows the empty layout; the header isn't built and
                        // the list isn't replaced.
                        if (data?.news_list.isNullOrEmpty()){
                            setEmptyView(com.garmetra.home.R.layout.base_layout_empty)
                        }else{
                            setHead(data?.focus_images,data?.top_headlines)
                            setList(data?.news_list)
                        }
                        // Runs for both first-page outcomes, so the loading screen and refresh
                        // spinner end either way.
                        mBinding?.loadingLayout?.showContent()
                        mBinding?.refreshLayout?.finishRefresh()
                    }else{
                        if (data?.news_list.isNullOrEmpty()){
                            // An empty later page ends paging: page goes back by one and the
                            // footer stops offering more.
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

    override fun onDestroy() {
        super.onDestroy()
        // The headline view is released here, when the fragment itself is destroyed.
        headView?.tvTopTitle?.destroy()
    }

    private fun setHead(headList: List<FocusImage>?, topList: List<TopHeadlines>?) {
        // The header already added to the adapter is reused, so a refresh updates the one shown;
        // a new one is inflated only while the adapter has none.
        val headBinding = headView?.takeIf { mAdapter?.hasHeaderLayout() == true } ?: ViewTopHeadLayoutBinding.inflate(layoutInflater)
        headView = headBinding
        headView?.apply {
            viewBar.visibility = View.VISIBLE
            if (topList.isNotNullAndEmpty()) {
                topNews.visibility = View.VISIBLE
                // The click opens the first headline of the list given to this call, passing its
                // id, url and title to the article screen.
                topNews.setOnThrottleClickListener { topList?.get(0)?.apply {
                    ARouter.getInstance()
                        .build("/home/ArticleActivity")
                        .withInt("key_article_id", this.metadata_id)
                        .withString("web_path", this.url)
                        .withString("web_title", this.title)
                        .navigation()
                }}
                tvTopTitle.setDataValue(topList)
            } else {
                topNews.visibility = View.GONE
            }

            if (headList.isNotNullAndEmpty()) {
                viewBannerHeadLayout.viewBanner.visibility = View.VISIBLE
                // A banner with an adapter has been set up before, so it only gets the new images
                // and a listener bound to the new list; otherwise setBanner sets it up.
                if (viewBannerHeadLayout.viewBanner.adapter != null) {
                    viewBannerHeadLayout.viewBanner
                        .setDatas(headList)
                        .setOnBannerListener(object : OnBannerListener<FocusImage> {
                            override fun OnBannerClick(data: FocusImage?, position: Int) {
                                goDetail(headList, position)
                            }
                        })
                } else {
                    setBanner(viewBannerHeadLayout.viewBanner, headList)
                }
            } else {
                viewBannerHeadLayout.viewBanner.visibility = View.GONE
            }
            mAdapter?.run {
                // The header is added once; later refreshes change the same binding in place.
                if (!hasHeaderLayout()) {
                    addHeaderView(headBinding.root)
                }
            }
        }
    }
}
