/*
 * Shows one channel's news feed as a paged list, with an optional banner of focus images as its
 * header, pull-to-refresh and load-more. initData shows the optional title, sets up the list
 * through initRecyclerview and then calls loadData(true); loadData asks HomeViewModel for a page,
 * and the result comes back through the channelLive observer set up in initObserver. The shared
 * page field decides both which page is asked for and how the observer uses the reply: page 1
 * replaces the header and the list, and a higher page appends to it. A scroll listener and the
 * lifecycle overrides release or pause the shared GSYVideoManager player.
 */
package com.garmetra.home.fm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.config.IndicatorConfig
import com.garmetra.common.base.BaseFragment
import com.garmetra.common.bean.Channel
import com.garmetra.common.bean.FocusImage
import com.garmetra.common.bean.NewsList
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.DisplayUtil
import com.garmetra.common.utils.ext.isNotNullAndEmpty
import com.garmetra.common.utils.ext.isNullOrEmpty
import com.garmetra.home.R
import com.garmetra.home.adapter.ImageResourceAdapter
import com.garmetra.home.databinding.FragmentChannelBinding
import com.garmetra.home.databinding.ViewBannerHeadLayoutBinding
import com.garmetra.home.provider.ProviderMultiAdapter
import com.garmetra.home.util.CustomDecoration
import com.garmetra.home.util.IntentUtil
import com.garmetra.home.view.CircleWithRecIndicator
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * channelId goes unchanged into every request; a non-empty showTitle makes the title and status
 * views visible.
 */
open class ChannelFragment(
    private var channelId: Int = -1,
    private val showTitle: String? = ""
) : BaseFragment<FragmentChannelBinding>() {

    var mAdapter: ProviderMultiAdapter? = null
    val mViewModel by viewModel<HomeViewModel>()
    /**
     * Number of the last page asked for. Refresh resets it to 1 and load-more raises it by one; it
     * is stepped back when a load-more fails or returns no items, so the next load-more asks for
     * the same page again.
     */
    var page: Int = 1

    override fun getLayoutId(inflater: LayoutInflater, container: ViewGroup?): FragmentChannelBinding {
        return FragmentChannelBinding.inflate(inflater)
    }

    private fun initRecyclerview() {
        mBinding?.refreshLayout?.run {
            // Load-more can fire even when the list is shorter than the screen.
            setEnableLoadMoreWhenContentNotFull(true)
            setOnRefreshListener { loadData(true) }
            setOnLoadMoreListener { loadData(false) }
        }
        mAdapter = ProviderMultiAdapter(700002)
        mBinding?.myRecyclerView?.run {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context)
            // The divider height is 7 dp, converted to pixels for this context.
            addItemDecoration(
                CustomDecoration(
                    this.context,
                    LinearLayoutManager.VERTICAL,
                    R.drawable.divider,
                    DisplayUtil.dip2px(this.context, 7f)
                )
            )
            this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var firstVisibleItem = 0
                private var lastVisibleItem = 0
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The visible range is read again on every scroll. For example, with rows 3 to
                    // 8 visible and a playing list video at position 10, 10 > 8, so the video is
                    // released.
                    firstVisibleItem = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    lastVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    if (GSYVideoManager.instance().playPosition >= 0) {
                        val position: Int = GSYVideoManager.instance().playPosition
                        if (GSYVideoManager.instance().playTag == "list_tag") {
                            // release the list video once it scrolls out of view, unless it is fullscreen
                            if (position < firstVisibleItem || position > lastVisibleItem) {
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
            // The loading view stays until the first reply; retry loads page 1 again.
            showLoading()
            setOnRetryClickListener { loadData(true) }
        }
    }

    private fun setHead(headList: List<FocusImage>?) {
        // A null or empty list leaves any current header in place.
        if (headList.isNullOrEmpty()) return
        // A new header binding is inflated on every call.
        ViewBannerHeadLayoutBinding.inflate(layoutInflater).also { headBinding ->
            if (headBinding.viewBanner.adapter != null) {
                headBinding.viewBanner.setDatas(headList)
                    .setOnBannerListener { _, position ->
                        goDetail(headList, position)
                    }
            } else {
                headBinding.viewBanner.setBanner(headList)
            }
            // Any header already shown is replaced, so later refreshes show the new images and
            // click handler.
            if (mAdapter?.hasHeaderLayout() == true) mAdapter?.removeAllHeaderView()
            mAdapter?.addHeaderView(headBinding.root)
        }
    }

    /**
     * Builds a NewsList from the focus image at the clicked banner position and hands it to
     * IntentUtil.goModule. A missing metadataid becomes 1 and a missing doctypeid becomes type 0.
     */
    fun goDetail(headList: List<FocusImage>?, position: Int) {
        NewsList().also {
            it.url = headList?.get(position)?.url
            it.metadataid = headList?.get(position)?.metadataid ?: 1
            it.type = headList?.get(position)?.doctypeid ?: 0
            it.summary = headList?.get(position)?.focusimagedesc
            it.title = headList?.get(position)?.focusimgtitle
        }.also {
            IntentUtil.goModule(it)
        }
    }

    override fun initData() {
        if (showTitle.isNotNullAndEmpty()) {
            mBinding?.tvTitle?.run {
                visibility = View.VISIBLE
                text = showTitle
            }
            mBinding?.tvStatus?.visibility = View.VISIBLE
        }
        initRecyclerview()
        loadData(true)
    }

    override fun initObserver() {

        // The observer is bound to this fragment's lifecycle.
        mViewModel.channelLive.observe(this, object : IStateObserver<Channel>() {
            override fun onError(error: Throwable?) {
                super.onError(error)
                // page is already 1 after a pull-to-refresh or the first load and greater than 1
                // after a load-more, so this ends whichever spinner is running. On a failed
                // load-more page is stepped back so the same page is asked for again.
                if (page == 1) {
                    mBinding?.refreshLayout?.finishRefresh(false)
                    mBinding?.loadingLayout?.showRetry()
                } else {
                    mBinding?.refreshLayout?.finishLoadMore(false)
                    page--
                }
            }

            override fun onDataChange(data: Channel?) {
                super.onDataChange(data)

                mAdapter?.run {
                    // On page 1 an empty news list shows the empty layout and sets no header. In
                    // both cases the loading view switches to content and the refresh spinner
                    // stops.
                    if (page == 1) {
                        if (data?.news_list.isNullOrEmpty()) {
                            setEmptyView(R.layout.base_layout_empty)
                        } else {
                            setHead(data?.focus_images)
                            setList(data?.news_list)
                        }
                        mBinding?.loadingLayout?.showContent()
                        mBinding?.refreshLayout?.finishRefresh()
                    } else {
                        // An empty load-more steps page back and marks the footer as having no
                        // more data.
                        if (data?.news_list.isNullOrEmpty()) {
                            page--
                            mBinding?.refreshLayout?.finishLoadMoreWithNoMoreData()
                        } else {
                            addData(data?.news_list!!)
                            mBinding?.refreshLayout?.finishLoadMore()
                        }
                    }
                }
            }
        })
    }

    /**
     * Only sends the request; the data arrives later through channelLive. For example, after page
     * 2 has loaded, loadData(false) asks for page 3, and loadData(true) asks for page 1.
     */
    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        mViewModel.getChannelFlow(channelId, page)
    }

    /**
     * 视频页面销毁回调
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases every video in the shared player when the view goes away.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the shared player whenever the fragment is paused.
        GSYVideoManager.onPause()
    }

    /**
     * JvmName is needed because this member and the extension setBanner below compile to the same
     * JVM signature, setBanner(Banner, List).
     */
    @JvmName("setBannerOf")
    fun setBanner(banner: Banner<Any, BannerAdapter<Any, *>>, headList: List<FocusImage>?) = banner.setBanner(headList)

    fun Banner<Any, BannerAdapter<Any, *>>.setBanner(headList: List<FocusImage>?) {
        // Binds the banner to this fragment's lifecycle and puts a CircleWithRecIndicator on the
        // right.
        this.addBannerLifecycleObserver(this@ChannelFragment)
            .setIndicator(CircleWithRecIndicator(this@ChannelFragment.context))
            .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        // With no context the adapter passed is null. A click on any banner item opens its detail
        // through goDetail with the same list.
        setAdapter(this@ChannelFragment.context?.let {
            ImageResourceAdapter(it, headList)
        } as BannerAdapter<Any, *>?).setOnBannerListener { _, position ->
            goDetail(headList, position)
        }
    }
}
