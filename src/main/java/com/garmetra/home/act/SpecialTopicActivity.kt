/*
 * Shows one special topic as a header image, a scrollable row of tabs and a vertical list of
 * groups, and keeps the tabs and the list in step in both directions. A tap on a tab
 * smooth-scrolls the list so that group sits at the top. Scrolling the list selects the tab of the
 * first fully visible item. The shared isScroll flag tells these two paths apart, so neither one
 * restarts the other. initData wires up the tabs, the list and the title bar, then requests the
 * topic by id and rebuilds dataList, the tabs and the header on each emission.
 */
package com.garmetra.home.act

import android.graphics.PointF
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.bean.Groups
import com.garmetra.common.bean.Share
import com.garmetra.common.bean.Special
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.utils.normalLoad
import com.garmetra.common.utils.ext.orElse
import com.garmetra.home.R
import com.garmetra.home.adapter.SpecialTopicAdapter
import com.garmetra.home.databinding.ActivitySpecialBinding
import com.garmetra.home.view.ShareBottomDialog
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/SpecialActivity")
class SpecialTopicActivity:BaseActivity<ActivitySpecialBinding>() {

    /**
     * ARouter fills this from the route extra named id, and it is passed to getSpecial; it stays 0
     * when the caller supplies none.
     */
    @Autowired
    @JvmField
    var id = 0

    @Autowired(name = "share")
    @JvmField
    var share: Share? = null

    private val mViewModel by viewModel<HomeViewModel>()

    /**
     * Tab i is created from dataList[i], so both listeners treat a tab index and an adapter
     * position as the same number.
     */
    private val dataList = arrayListOf<Groups>()

    private var mManager: LinearLayoutManager? = null

    /**
     * One scroller is reused for every tab tap, and only its targetPosition changes between runs.
     */
    private var mSmoothScroller: RecyclerView.SmoothScroller? = null

    /**
     * This is true while the list is dragged or settling, including the settling started by a tab
     * tap, so tab selections made from onScrolled during that motion never start another smooth
     * scroll.
     */
    private var isScroll = false

    override fun getLayoutId() = ActivitySpecialBinding.inflate(layoutInflater)


    private fun initRv() {
       mBinding?.apply {
            mManager = LinearLayoutManager(this@SpecialTopicActivity)
           mSmoothScroller = object : LinearSmoothScroller(this@SpecialTopicActivity) {
                // 实现RecyclerView的平滑滚动
                override fun getVerticalSnapPreference() = SNAP_TO_START

                // This hands direction to the layout manager so the scroller knows whether the
                // target lies above or below the visible items.
                override fun computeScrollVectorForPosition(targetPosition: Int): PointF? = mManager?.computeScrollVectorForPosition(targetPosition)
            }

            rySpecial.layoutManager = mManager
            rySpecial.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    //newState == RecyclerView.SCROLL_STATE_IDLE 表示View不再滑动
                    //isScroll为了点击不会执行此方法导致tab滑动跳动
                    isScroll = newState != RecyclerView.SCROLL_STATE_IDLE
                }

                // 在这个方法里面, 子选项第一个View看见的时候, 我们获取他的position, 来选中Tab
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    //获取第一个完全可见的position
                    val firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager?)?.findFirstCompletelyVisibleItemPosition() ?:0
                    //指定跳转标签（通过 位置 获取标签）
                    val tabAt = tlSpecial.getTabAt(firstVisibleItem)
                    // getTabAt returns null for an index outside the tabs, which covers the -1
                    // given when no item is fully visible; the isSelected check avoids selecting
                    // the same tab again on every scroll step.
                    if (tabAt != null && !tabAt.isSelected) {// 当前第一个可见的Item的position, 对应的Tab被选中
                        tabAt.select()
                    }
                }
            })
            // dataList is handed over here and is later refilled in place by onDataChange, which
            // then calls notifyDataSetChanged.
            rySpecial.adapter = SpecialTopicAdapter(this@SpecialTopicActivity,dataList)
        }
    }

    private fun initTab() {
        mBinding?.apply {
            //标签可左右滑动
            tlSpecial.tabMode = TabLayout.MODE_SCROLLABLE
            tlSpecial.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                //当这个Tab被选中
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Adding the first tab in setBody also selects it and arrives here with
                    // position 0, so a rebuild while the list is idle scrolls back to the start.
                    val position = tab.position
                    // 判断是否是滚动来触发Tab颜色变化的
                    // 点击导航标签才会执行滑动动作（防止滑动本身导致导航标签跳动）
                    if (!isScroll) {
                        // Example: tapping tab 3 while the list is idle sets targetPosition 3, and
                        // SNAP_TO_START settles item 3 at the top.
                        mSmoothScroller?.targetPosition = position//设置要滚动的位置
                        mManager?.startSmoothScroll(mSmoothScroller)//滑到指定位置
                    }
                }
                //当这个Tab在选中时被再次选中
                override fun onTabReselected(tab: TabLayout.Tab) {}
                //当前这个Tab从选中变成未选中
                override fun onTabUnselected(tab: TabLayout.Tab) {}
            })
        }

    }

    /**
     * The header comes from the first figure's srcpicurl and is skipped when data, the figure list
     * or the url is null.
     */
    private fun setBody(data: Special?) {
        data?.let {
            it.figure?.firstOrNull()?.let { figure ->
                figure.srcpicurl?.let { url ->
                    normalLoad(this, mBinding?.ivTop, url)
                }
            }
        }
        // Old tabs are removed first, so each emission of specialLive leaves exactly one full
        // set of tabs.
        mBinding?.tlSpecial?.removeAllTabs()
        if (dataList.isNotEmpty()) {
            dataList.forEach {
                mBinding?.tlSpecial?.newTab()?.let { tab ->
                    tab.text = it.specialgroupname
                    mBinding?.tlSpecial?.addTab(tab)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initTab()
        initRv()
        mBinding?.viewHead?.titleBar?.apply {
            setTitle("专题")
            setRightIcon(R.mipmap.ic_bottom_share)
            setOnTitleBarListener(object : OnTitleBarListener{
                override fun onLeftClick(titleBar: TitleBar) {
                    finish()
                }

                override fun onTitleClick(titleBar: TitleBar?) {
                    super.onTitleClick(titleBar)
                }

                override fun onRightClick(titleBar: TitleBar?) {
                    super.onRightClick(titleBar)
                    // When the route carried no share extra, only a toast is shown and no dialog
                    // opens.
                    if (share == null) {
                        ToastUtils.showShort("无法分享")
                        return
                    }
                    ShareBottomDialog(
                        this@SpecialTopicActivity,
                        "专题",
                        "专题",
                        share?.link.orElse(""),
                        share?.shareimg
                    ).show(this@SpecialTopicActivity, "share")
                }
            })
        }
        mViewModel.getSpecial(id)
        mViewModel.specialLive.observe(this, object : IStateObserver<Special>() {
                override fun onDataChange(data: Special?) {
                    super.onDataChange(data)
                    // dataList is cleared on every emission, but the adapter refresh and the tab
                    // rebuild below run only when data is non-null.
                    dataList.clear()
                    data?.let {
                        // When groups is null the list stays empty, and setBody is still reached.
                        it.groups?.let { groups -> dataList.addAll(groups) }
                        mBinding?.rySpecial?.adapter?.notifyDataSetChanged()
                        // This runs after dataList is refilled, because setBody builds the tabs
                        // from that list.
                        setBody(it)
                    }
                }
            })
    }
}
