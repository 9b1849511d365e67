/*
 * Shows a ranked list where the first three entries are drawn as a podium header and the rest fill
 * the adapter list. Refresh and load-more are both disabled, so the single loadData call in
 * initData is the only request. The influence observer reads mAdapter, which is created and stored
 * when getAdapter is called.
 */
package com.garmetra.home.fm.mcn

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garmetra.common.bean.Recommend
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.ext.isNullOrEmpty
import com.garmetra.home.R
import com.garmetra.home.act.BaseQuickerRecyclerActivity
import com.garmetra.home.adapter.McnRankAdapter
import com.garmetra.home.databinding.ViewBdNo3Binding

class McnRankActivity : BaseQuickerRecyclerActivity() {

    /**
     * Kept so the observer can reach the same adapter instance that getAdapter returned.
     */
    var mAdapter: McnRankAdapter? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding?.viewHead?.titleBar?.title = "政企云"
        binding?.refreshLayout?.setEnableRefresh(false)
        binding?.refreshLayout?.setEnableLoadMore(false)
        loadData(true)
        mViewModel.influence.observe(this,object : IStateObserver<List<Recommend>>(){
            override fun onDataChange(data: List<Recommend>?) {
                super.onDataChange(data)
                // Null or empty data shows the empty layout and builds no header.
                if (data.isNullOrEmpty()) {
                    mAdapter?.setEmptyView(R.layout.base_layout_empty)
                    return
                }
                // The first three entries go into the header, the rest into the list
                val binding = ViewBdNo3Binding.inflate(layoutInflater)
                binding.tvCk.visibility = View.GONE
                binding.ivGrey.visibility = View.GONE
                // get(0) cannot fail here because the list is known to be non-empty, while
                // getOrNull lets lists of one or two entries leave the later slots null.
                binding.bdNo1.bindData(data?.get(0))
                binding.bdNo2.bindData(data?.getOrNull(1))
                binding.bdNo3.bindData(data?.getOrNull(2))
                mAdapter?.setHeaderView(binding.root)
                val size = data?.size
                // With 5 entries, subList(3, 5) puts items 3 and 4 in the list; with 3 or fewer
                // entries the list is left unset.
                if (size != null && size > 3){
                    mAdapter?.setList(data.subList(3, size))
                }
            }

        })
    }

    override fun loadData(isRefresh: Boolean) {
        mViewModel.getMcnInfluence()
        // The content view is shown as soon as the request starts, not when the data arrives.
        binding?.loadingLayout?.showContent()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        // Each call makes a new adapter and replaces the stored one.
        mAdapter = McnRankAdapter()
        return mAdapter
    }
}
