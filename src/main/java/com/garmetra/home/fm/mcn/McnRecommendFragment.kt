/*
 * Builds a channel page with a header of recommended accounts and a sectioned news list below it.
 * initData sets up the RecyclerView and pull-to-refresh, then makes one request through
 * getRecommend_2; refresh repeats the same request. The mcnbd observer rebuilds the whole section
 * list and ends the loading and refresh states. The recommend observer binds the header. A
 * key_follow bus event copies the follow flag into the matching header entry.
 */
package com.garmetra.home.fm.mcn

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garmetra.common.base.BaseFragment
import com.garmetra.common.bean.McnBd
import com.garmetra.common.bean.McnRecommend
import com.garmetra.common.bean.McnRecommendSection
import com.garmetra.common.bean.Recommend
import com.garmetra.common.net.IStateObserver
import com.garmetra.home.R
import com.garmetra.home.adapter.RecommendSectionQuickAdapter
import com.garmetra.home.databinding.FragmentMcnRecomndChannelBinding
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class McnRecommendFragment : BaseFragment<FragmentMcnRecomndChannelBinding>() {

    private val mViewModel: HomeViewModel by viewModel()
    private var mAdapter: RecommendSectionQuickAdapter? = null

    override fun initData() {
        initRecyclerview()
        loadData()
    }

    override fun initObserver() {
        mViewModel.mcnbd.observe(this, object : IStateObserver<McnBd>() {
            override fun onError(error: Throwable?) {
                super.onError(error)
                // On error the retry view is shown, and the refresh is not finished here.
                mBinding?.loadingLayout?.showRetry()
            }

            override fun onDataChange(data: McnBd?) {
                super.onDataChange(data)
                // The list is built in a fixed order: a title section, then each government item,
                // then a second title section, then each enterprise item. Two government items and
                // one enterprise item give five rows: title, g1, g2, title, e1. Null data still
                // gives the two title rows.
                val list: MutableList<McnRecommendSection> = ArrayList()
                list.add(McnRecommendSection("政务云", null))
                data?.governmentCloudNews?.forEach {
                    list.add(McnRecommendSection(null, it))
                }
                list.add(McnRecommendSection("企业云", null))
                data?.enterpriseCloudNews?.forEach {
                    list.add(McnRecommendSection(null, it))
                }
                // Replaces the whole list rather than appending, so repeated refreshes do not
                // duplicate rows.
                mAdapter?.setList(list)
                mBinding?.loadingLayout?.showContent()
                mBinding?.refreshLayout?.finishRefresh()
            }
        })
        mViewModel.recommend.observe(this,object : IStateObserver<McnRecommend>() {
            override fun onDataChange(data: McnRecommend?) {
                super.onDataChange(data)
                mBinding?.mcnRecommendHead?.bindData(data?.data)
            }

        })
        // Update the follow state of the matching recommended account in the header
        LiveEventBus.get("key_follow", Recommend::class.java).observe(this, {
            (try {
                // Reading data before the header has been bound throws
                // UninitializedPropertyAccessException; that case is treated as null, so the event
                // is ignored.
                mBinding?.mcnRecommendHead?.data
            } catch (e: UninitializedPropertyAccessException) {
                null
            })?.let { data ->
                data.forEachIndexed { index, mcnInfo ->
                    if (mcnInfo.id == it.id) {
                        // The matching entry is changed in place and the header is rebound.
                        // return@observe ends the handler after the first match, so later entries
                        // with the same id are left unchanged.
                        data[index].is_follow = it.is_follow
                        mBinding?.mcnRecommendHead?.bindData(data)
                        return@observe
                    }
                }
            }
        })
    }


    override fun getLayoutId(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMcnRecomndChannelBinding {
        return FragmentMcnRecomndChannelBinding.inflate(inflater)
    }

    private fun initRecyclerview() {
        mAdapter = RecommendSectionQuickAdapter(
            R.layout.view_section_head_more,
            R.layout.view_list_muti_style_layout
        )
        mBinding?.myRecyclerView?.apply {
            // Uses the RecyclerView's own context for its layout manager.
            mBinding?.myRecyclerView?.layoutManager = LinearLayoutManager(this.context)
            adapter = mAdapter
        }
        mBinding?.refreshLayout?.apply {
            setEnableLoadMoreWhenContentNotFull(true)
            // A pull-to-refresh repeats the same request; the refresh indicator is only stopped by
            // a successful mcnbd result.
            setOnRefreshListener {
                loadData()
            }
        }
    }

    private fun loadData() {
        mViewModel.getRecommend_2()
    }

}
