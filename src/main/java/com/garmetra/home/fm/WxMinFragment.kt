/*
 * Shows one channel's news as a paged four-column grid inside a pull-to-refresh layout, with a
 * banner header above the list when the channel has focus images. initData sets up the list and
 * calls loadData(true). loadData moves the shared page counter and asks HomeViewModel for that
 * page. The channelLive observer reads the same counter to decide whether a result replaces the
 * list or is appended. An empty or failed load-more rolls page back, and tapping a banner slide
 * opens its focus image through IntentUtil.goModule.
 */
package com.garmetra.home.fm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.garmetra.home.adapter.WxminAdapter
import com.garmetra.home.databinding.FragmentChannelBinding
import com.garmetra.home.databinding.ViewBannerHeadLayoutBinding
import com.garmetra.home.util.CustomDecoration
import com.garmetra.home.util.IntentUtil
import com.garmetra.home.view.CircleWithRecIndicator
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * channelId is passed unchanged to getChannelFlow on every load; a non-empty showTitle makes the
 * title and status views visible.
 */
class WxMinFragment(private var channelId: Int = -1, private val showTitle: String? = "") :
    BaseFragment<FragmentChannelBinding>() {
    val mViewModel: HomeViewModel by viewModel()
    var mAdapter: WxminAdapter? = null
    /**
     * Page of the most recent request, where 1 means a refresh; loadData writes it and the
     * observer lowers it after an empty or failed load-more.
     */
    var page = 1
    /**
     * Cleared when a new adapter is built, so that adapter gets a freshly inflated header.
     */
    private var headBinding: ViewBannerHeadLayoutBinding? = null


    override fun getLayoutId(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChannelBinding {
        return FragmentChannelBinding.inflate(inflater)
    }

    // banner的点击监听

    private fun goDetail(headList: List<FocusImage>?, position: Int) {
        // If the focus image is missing, metadataid falls back to 1 and type to 0, while url,
        // summary and title stay null.
        val list = NewsList()
        list.url = headList?.get(position)?.url
        list.metadataid = headList?.get(position)?.metadataid ?: 1
        list.type = headList?.get(position)?.doctypeid ?: 0
        list.summary = headList?.get(position)?.focusimagedesc
        list.title = headList?.get(position)?.focusimgtitle
        IntentUtil.goModule(list)
    }


    private fun initRecyclerview() {
        mBinding?.refreshLayout?.apply {
            // Lets load-more fire even when the first page does not fill the screen, so short
            // channels can still page.
            setEnableLoadMoreWhenContentNotFull(true)
            setOnRefreshListener { loadData(true) }
            setOnLoadMoreListener { loadData(false) }
        }
        mAdapter = WxminAdapter()
        headBinding = null
        mBinding?.myRecyclerView?.apply {
            adapter = mAdapter
            layoutManager = GridLayoutManager(context, 4)
            addItemDecoration(
                CustomDecoration(
                    context, RecyclerView.VERTICAL,
                    R.drawable.divider,
                    DisplayUtil.dip2px(context, 7f)
                )
            )
        }

        mBinding?.loadingLayout?.apply {
            // The loading state stays until the observer's first callback switches to content or
            // retry.
            mBinding?.loadingLayout?.showLoading()
            setOnRetryClickListener { loadData(true) }
        }
    }

    private fun setHead(headList: List<FocusImage>?) {
        // With no focus images, no header is built or added, and any header already shown is left
        // unchanged.
        if (headList.isNullOrEmpty()) return
        // The header binding is inflated once per list adapter and reused, so later refreshes
        // update the banner that is already shown.
        val headViewBinding = headBinding
            ?: ViewBannerHeadLayoutBinding.inflate(layoutInflater).also { headBinding = it }

        // banner 已有适配器时只更新数据，否则初始化 banner
        if (headViewBinding.viewBanner.adapter != null) {
            headViewBinding.viewBanner.setDatas(headList)
                .setOnBannerListener { data, position ->
                    goDetail(headList, position)
                }
        } else {
            setBanner(headViewBinding.viewBanner, headList)
        }
        // Keeps the adapter to a single header across repeated refreshes.
        if (mAdapter?.hasHeaderLayout() == false) {
            mAdapter?.addHeaderView(headViewBinding.root)
        }
    }

    override fun initData() {
        if (showTitle.isNotNullAndEmpty()) {
            mBinding?.tvTitle?.apply {
                visibility = View.VISIBLE
                text = showTitle
            }
            mBinding?.tvStatus?.isVisible = true
        }
        // The adapter and listeners must exist before the first load, or the observer's
        // mAdapter?.run block would skip the result.
        initRecyclerview()
        loadData(true)
    }

    override fun initObserver() {
        mViewModel.channelLive.observe(this, object : IStateObserver<Channel>() {
            override fun onDataChange(data: Channel?) {
                super.onDataChange(data)
                mAdapter?.run {
                    // Page 1 means the result replaces the list; any other page is appended.
                    if (page == 1) {
                        if (data?.news_list.isNullOrEmpty()) {
                            // An empty first page shows the empty layout, and the banner header is
                            // not touched.
                            setEmptyView(R.layout.base_layout_empty)
                        } else {
                            // 设置头部
                            setHead(data?.focus_images)
                            setList(data?.news_list)
                            // 已移除的条目会使后续下标前移
                            var removed = 0
                            // Example: if items 2 and 4 match, the first removal takes position 2,
                            // and the second takes 4 - 1 = 3, which is where original item 4 now
                            // sits.
                            data?.news_list?.forEachIndexed { index, list ->
                                if (list.metadataid==7270725){
                                    removeAt(index - removed)
                                    removed++
                                }
                            }
                        }

                        mBinding?.loadingLayout?.showContent()
                        mBinding?.refreshLayout?.finishRefresh()
                    } else {
                        if (data?.news_list.isNullOrEmpty()) {
                            // Reverting page keeps the counter on the last page actually loaded,
                            // and further load-more is turned off.
                            page -= 1
                            mBinding?.refreshLayout?.finishLoadMoreWithNoMoreData()
                        } else {
                            // The non-null assertion relies on the empty case being handled just
                            // above.
                            addData(data?.news_list!!)
                            mBinding?.refreshLayout?.finishLoadMore()
                        }
                    }
                }
            }

            override fun onError(error: Throwable?) {
                super.onError(error)
                // A failed refresh or load-more is marked unsuccessful, and the retry view is
                // shown in both cases.
                if (page == 1) {
                    mBinding?.refreshLayout?.finishRefresh(false)
                } else {
                    // Reverting page makes the next load-more request the same page again.
                    page -= 1
                    mBinding?.refreshLayout?.finishLoadMore(false)
                }
                mBinding?.loadingLayout?.showRetry()

            }
        })
    }

    // 更新数据
    fun loadData(isRefresh: Boolean) {
        // Load-more increments before the request, so the observer sees the page that was asked
        // for.
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        // The result arrives later through channelLive and is handled in initObserver.
        mViewModel.getChannelFlow(channelId, page)
    }


    fun setBanner(
        banner: Banner<Any, BannerAdapter<Any, *>>,
        headList: List<FocusImage>?
    ) {
        // Ties banner playback to this fragment's lifecycle. The adapter is built only when a
        // context is available; otherwise null is passed. Clicks use the same headList that built
        // the adapter.
        banner.addBannerLifecycleObserver(this)
            .setIndicator(CircleWithRecIndicator(context))
            .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            .setAdapter(context?.let { ImageResourceAdapter(it, headList) } as BannerAdapter<Any, *>?)
            .setOnBannerListener { data, position ->
                goDetail(headList, position)
            }
    }
}
