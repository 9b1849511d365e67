/*
 * Runs a search screen: text typed in the header drives HomeViewModel.getSearch with a page number
 * and a token stored in preferences, and results come back through the searchLive observer. The
 * observer replaces the list when the page is 1 and appends otherwise, then ends the refresh or
 * load-more state of the refresh layout. The page field is shared by the request and response
 * sides, so it must be set before each request is issued for the response to be routed correctly.
 */
package com.garmetra.home.act

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.bean.Search
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.SpUtils
import com.garmetra.common.utils.ext.isNullOrEmpty
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.home.R
import com.garmetra.home.adapter.DiffDemoCallback
import com.garmetra.home.databinding.ActivitySearchBinding
import com.garmetra.home.provider.ProviderMultiAdapter
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * @Description: 搜索
 */
@Route(path = "/home/SearchActivity")
class SearchActivity : BaseActivity<ActivitySearchBinding>() {

    private var mAdapter: ProviderMultiAdapter? = null
    /**
     * Read once in initData and sent unchanged with every search request.
     */
    private var token: String = ""
    /**
     * One-based page of the request in flight; the observer compares it with 1 to choose between
     * replacing and appending.
     */
    private var page = 1
    private val mViewModel: HomeViewModel by viewModel()

    /**
     * A refresh always restarts at page 1, while load-more moves on from the current page, for
     * example from 3 to 4.
     */
    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            // page is bumped before the response arrives; a failed load-more steps it back,
            // so the retry asks for the same page again.
            page++
        }
        // The query is read from the text field at call time, not from the last submitted search.
        mViewModel.getSearch(mBinding?.searchHead?.edBarSearch?.text.toString(), page, token)
    }

    override fun initData(savedInstanceState: Bundle?) {
        token = SpUtils.getString("KEY_TOKEN").toString()
        mBinding?.apply {
            //标题栏
            titleBar.setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) {
                    finish()
                }
            })

            //下拉刷新组件
            refreshLayout.apply {
                // Lets load-more fire even when the results do not fill the screen.
                setEnableLoadMoreWhenContentNotFull(true)
                setOnRefreshListener {
                    loadData(true)
                }
                setOnLoadMoreListener {
                    loadData(false)
                }
            }

            //adapter
            mAdapter = ProviderMultiAdapter(700001).apply {
                setDiffCallback(DiffDemoCallback())
            }

            //recyclerview
            myRecyclerView.apply {
                adapter = mAdapter
                layoutManager = LinearLayoutManager(context)
            }

            searchHead.apply {
                root.visibility = View.VISIBLE

                ivClearSearch.setOnThrottleClickListener {
                    searchHead.edBarSearch.setText("")
                }

                edBarSearch.apply {
                    // Pressing the keyboard's search key restarts at page 1, so the observer
                    // treats the response as a new result list.
                    setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            page = 1
                            mViewModel.getSearch(
                                searchHead.edBarSearch.text.toString(),
                                1, token
                            )
                        }
                        // Returning false means the action is not reported as consumed.
                        false
                    }

                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        // The clear button shows only while there is text; INVISIBLE keeps its
                        // layout space, so the field does not shift.
                        override fun afterTextChanged(s: Editable?) {
                            if (!TextUtils.isEmpty(s)) {
                                searchHead.ivClearSearch.visibility = View.VISIBLE
                            } else {
                                searchHead.ivClearSearch.visibility = View.INVISIBLE
                            }
                        }
                    })
                }
            }

        }

        mViewModel.searchLive.observe(this, object : IStateObserver<Search>() {
            override fun onDataChange(data: Search?) {
                super.onDataChange(data)
                mAdapter?.apply {
                    if (page == 1) {
                        // An empty first page clears rows from an earlier query and shows the
                        // empty layout.
                        if (data?.news_list.isNullOrEmpty()) {
                            setList(null)
                            setEmptyView(R.layout.base_layout_empty)
                        } else {
                            setList(data?.news_list)
                        }
                        // Ends the pull-to-refresh state on either first-page outcome.
                        mBinding?.refreshLayout?.finishRefresh()
                    } else {
                        // An empty later page ends paging, and the incremented page is left as it
                        // is.
                        if (data?.news_list.isNullOrEmpty()) {
                            mBinding?.refreshLayout?.finishLoadMoreWithNoMoreData()
                        } else {
                            addData(data?.news_list!!)
                            mBinding?.refreshLayout?.finishLoadMore()
                        }
                    }
                }
            }

            override fun onError(error: Throwable?) {
                super.onError(error)
                // A failed first page marks the refresh as failed and leaves the current list in
                // place.
                if (page == 1) {
                    mBinding?.refreshLayout?.finishRefresh(false)
                } else {
                    page--
                    mBinding?.refreshLayout?.finishLoadMore(false)
                }
            }
        })
    }

    /**
     * Supplies the inflated view binding that BaseActivity exposes as mBinding.
     */
    override fun getLayoutId(): ActivitySearchBinding {
        return ActivitySearchBinding.inflate(layoutInflater)
    }
}
