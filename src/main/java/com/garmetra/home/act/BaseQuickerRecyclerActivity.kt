/*
 * A base activity for a single list screen. initData sets the title bar from the routed title and
 * installs the subclass adapter. It also wires pull-to-refresh, load-more and the retry button to
 * the subclass's loadData(isRefresh), then shows the loading state. A scroll listener releases the
 * shared video player when the playing row tagged "list_tag" scrolls off screen, unless the player
 * is in full screen. onPause pauses video and onDestroy releases all players, while loadObserver
 * runs in onCreate right after super.onCreate.
 */
package com.garmetra.home.act

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.utils.ext.orElse
import com.garmetra.home.databinding.ActivityListBinding
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseQuickerRecyclerActivity : BaseActivity<ActivityListBinding>() {

    /**
     * Filled from the "key_title" intent extra by this activity's injector class; initData falls
     * back to an empty title when it is null.
     */
    @JvmField
    @Autowired(name = "key_title")
    var title: String? = null

    val mViewModel by viewModel<HomeViewModel>()
    /**
     * Page counter for subclasses to use when paging; nothing in this class reads or changes it.
     */
    var page = 1

    override fun getLayoutId() = ActivityListBinding.inflate(layoutInflater)

    /**
     * May return null, in which case the RecyclerView is left without an adapter.
     */
    abstract fun getAdapter(): BaseQuickAdapter<*, *>?

    abstract fun loadData(isRefresh: Boolean)

    override fun initData(savedInstanceState: Bundle?) {
        mBinding?.viewHead?.titleBar?.apply {
            setTitle(this@BaseQuickerRecyclerActivity.title.orElse(""))
            setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) {
                    // The left title-bar button just closes the screen.
                    finish()
                }
            })
        }
        initRecyclerview()
    }

    /**
     * Empty hook, called from onCreate right after super.onCreate, so subclasses can override it
     * to observe mViewModel.
     */
    open fun loadObserver() {
    }

    open fun initRecyclerview() {
        mBinding?.refreshLayout?.apply {
            // Refresh and retry call loadData(true), load-more calls loadData(false); the subclass
            // decides how that maps to page.
            setOnRefreshListener {
                loadData(true)
            }
            setOnLoadMoreListener {
                loadData(false)
            }
        }
        mBinding?.myRecyclerView?.apply {
            adapter = this@BaseQuickerRecyclerActivity.getAdapter()
            // The scroll listener below casts layoutManager to LinearLayoutManager, so a subclass
            // replacing it with another type would make scrolling throw.
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // The visible range is recomputed on every scroll event.
                var firstVisibleItem = 0
                var lastVisibleItem = 0
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    firstVisibleItem =
                        (this@apply.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    lastVisibleItem =
                        (this@apply.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    // Acts only when the video manager reports a non-negative play position.
                    if (GSYVideoManager.instance().playPosition >= 0) {
                        // 当前播放的位置
                        val position: Int = GSYVideoManager.instance().playPosition
                        // Only players playing under "list_tag" are handled here, so players with
                        // other tags are not released.
                        if (GSYVideoManager.instance().playTag == "list_tag") {
                            //对应的播放列表TAG
                            if ((position < firstVisibleItem || position > lastVisibleItem)) {

                                //播放项滑出了可见范围
                                //是否处于全屏
                                if (!GSYVideoManager.isFullState(this@BaseQuickerRecyclerActivity)) {
                                    // Example: with rows 3 to 8 visible and row 10 playing, the
                                    // video is released; the same case in full screen keeps
                                    // playing.
                                    GSYVideoManager.releaseAllVideos()
                                }
                            }
                        }
                    }
                }
            })
        }
        mBinding?.loadingLayout?.run {
            // The loading state is shown before the first load, and the retry button reloads as a
            // refresh.
            mBinding?.loadingLayout?.showLoading()
            setOnRetryClickListener {
                loadData(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadObserver()
    }

    override fun onPause() {
        super.onPause()
        // Pauses video playback whenever the activity leaves the foreground.
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases all video players when the activity is destroyed.
        GSYVideoManager.releaseAllVideos()
    }
}
