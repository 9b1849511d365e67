/*
 * Shows the comments for one content item as a sectioned list, with a header row for each named
 * group. Page 1 stores the returned groups in normalList and records the names of the first two as
 * tagHot and tagNew. Later pages merge each group's comments into the stored entry whose name
 * matches. After every result, toSetData flattens normalList into dataList: one header per
 * non-empty group, followed by its comments. That flattened list replaces the adapter rows.
 * loadData sets page and sends contentId, page and a stored token to getCommentList.
 */
package com.garmetra.home.act

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garmetra.common.bean.CommentList
import com.garmetra.common.bean.MySection
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.SpUtils
import com.garmetra.common.utils.ext.condition
import com.garmetra.common.utils.ext.isNotNullAndEmpty
import com.garmetra.common.utils.ext.isNullOrEmpty
import com.garmetra.home.R
import com.garmetra.home.adapter.CommentListAdapter
import kotlin.jvm.JvmField

/**
 * @description 評論列表
 */
@Route(path = "/home/CommentListActivity")
class CommentListActivity : BaseQuickerRecyclerActivity() {
    /**
     * Injected by ARouter and passed to CommentListAdapter when the adapter is built.
     */
    @JvmField
    @Autowired
    var status = 0

    /**
     * The content item whose comments every getCommentList request asks for.
     */
    @JvmField
    @Autowired
    var contentId = 0
    private var mAdapter: CommentListAdapter? = null
    private var tagHot: String? = null
    private var tagNew: String? = null
    /**
     * Rebuilt from scratch on every call to toSetData, so it always mirrors the current
     * normalList.
     */
    private val dataList: MutableList<MySection> = ArrayList()
    /**
     * Collects the groups across pages. Page 1 replaces it, and later pages add their comments
     * into entries 0 and 1.
     */
    private val normalList: MutableList<CommentList> = ArrayList()
    override fun getAdapter(): BaseQuickAdapter<*, *> {

            mAdapter = CommentListAdapter(status, supportFragmentManager)
            return mAdapter!!
        }

    /**
     * A null list changes nothing: neither the rows nor the refresh state.
     */
    private fun toSetData(newsList: List<CommentList>?) {
        newsList?.let {
            dataList.clear()
            for (i in newsList.indices) {
                // Groups with no comments get no header. For example, groups A (2 comments) and B
                // (0) give three rows: header A, A1, A2.
                if (isNotNullAndEmpty(newsList[i].list)) {
                    dataList.add(MySection(true, newsList[i].name))
                    // The elvis operator falls back to the empty range 0 until 0 when the group's
                    // list is null.
                    for (k in newsList[i].list?.indices ?: 0 until 0) {
                        dataList.add(MySection(false, newsList[i].list?.get(k)))
                    }
                }
            }
            when (page) {
                1 -> {
                    // Checked after flattening, so page 1 shows the empty view when every group is
                    // empty, even if groups were returned.
                    if (isNullOrEmpty(dataList)) {
                        mAdapter?.setEmptyView(R.layout.base_layout_empty)
                    } else {
                        mAdapter?.setList(dataList)
                    }
                    mBinding?.refreshLayout?.finishRefresh()
                }
                else -> {
                    // dataList holds every group built from normalList, so it replaces the rows
                    mAdapter?.setList(dataList)
                    mBinding?.refreshLayout?.finishLoadMore()
                }
            }
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The title is fixed here, unlike ChannelActivity, which takes it from the activity.
        mBinding?.viewHead?.titleBar?.title = "评论"
        mViewModel.commentListLiveData.observe(this, object :
            IStateObserver<List<CommentList>?>() {

            override fun onDataChange(data: List<CommentList>?) {
                super.onDataChange(data)
                mBinding?.loadingLayout?.showContent()
                when (page) {
                    1 -> {
                        dataList.clear()
                        // Page 1 is read as hot first and new second; a missing group leaves
                        // its tag null.
                        tagHot = data?.getOrNull(0)?.name
                        tagNew = data?.getOrNull(1)?.name
                        // A refresh drops all comments merged from earlier pages.
                        normalList.clear()
                        if (data != null) {
                            normalList.addAll(data)
                        }
                    }

                    else -> {
                        // When this check yields true, meaning the page came back empty, load-more
                        // stops and page returns to the last page that had data.
                        when (data?.let { isNullOrEmpty(it) }.condition) {
                            true -> {
                                page--
                                mBinding?.refreshLayout?.finishLoadMoreWithNoMoreData()
                            }

                            else -> {
                                data?.run {
                                    for (l: CommentList in this) {
                                        // Groups without comments are skipped, so they cannot add
                                        // to either stored group.
                                        if (isNullOrEmpty(l.list)) {
                                            continue
                                        }
                                        // Names are compared case-sensitively against the page-1
                                        // tags. A group whose name matches neither tag is not
                                        // added.
                                        if (l.name.equals(tagHot, ignoreCase = false)) {
                                            l.list?.let {
                                                normalList[0].list?.addAll(
                                                    it
                                                )
                                            }
                                        } else if (l.name.equals(tagNew, ignoreCase = false)) {
                                            l.list?.let { normalList[1].list?.addAll(it) }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after every branch, so the rows are rebuilt from normalList even when no
                // new comments arrived.
                toSetData(normalList)
            }

            override fun onError(error: Throwable?) {
                super.onError(error)
                // Any failure, on any page, switches to the retry layout; page is left unchanged.
                mBinding?.loadingLayout?.showRetry()
            }
        })
        // Here the observer is attached before the first request is sent.
        loadData(true)
    }

    override fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        // The token is read again from SpUtils under "KEY_TOKEN" on each request.
        mViewModel.getCommentList(contentId, page, SpUtils.getString("KEY_TOKEN"))
    }
}
