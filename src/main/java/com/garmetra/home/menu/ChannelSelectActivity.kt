/*
 * Runs the channel management screen. It reads two channel lists from the "key_id" extra (index 0
 * for the user's channels, index 1 for the others) and shows each in a four-column grid. Channels
 * move between the lists through "key_id" bus events: move 1 appends to the user's list and move 2
 * inserts at the front of the other list. closeChannel posts both lists on "change_menu" and sends
 * the user's channel ids to the view model. The screen finishes when the view model's live data
 * emits.
 */
package com.garmetra.home.menu

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.bean.ChannelEvent
import com.garmetra.common.bean.Menu
import com.garmetra.common.utils.ext.isNotNullAndEmpty
import com.garmetra.home.databinding.ActivityMenuSelectBinding
import com.garmetra.home.vm.HomeViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 频道选择页面
 */
class ChannelSelectActivity : BaseActivity<ActivityMenuSelectBinding>() {
    private var mAdapter: ChannelSelectAdapter? = null
    private var otherAdapter: ChannelOtherAdapter? = null
    /**
     * The same list instance is handed to ChannelSelectAdapter, so edits made here show up after a
     * notify call.
     */
    private var userChannelList = mutableListOf<Menu>()
    /**
     * The same list instance is handed to ChannelOtherAdapter, which also removes items from it
     * directly.
     */
    private val otherChannelList = mutableListOf<Menu>()
    private val mViewModel : HomeViewModel by viewModel()
    private var data:MutableList<MutableList<Menu>> ?=null

    override fun getLayoutId(): ActivityMenuSelectBinding = ActivityMenuSelectBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {

        // The extra is expected to be a list of two lists, with the user's channels first and the
        // other channels second.
        data = intent.extras?.getSerializable("key_id") as MutableList<MutableList<Menu>>
        data?.let {
            initMyChannel(it[0])
            initOtherMyChannel(it[1])
        }
        initObserver()

        mBinding?.viewHead?.titleBar?.apply {
            title = "频道管理"
            setOnTitleBarListener(object :OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) {
                    // Outside edit mode, back publishes the lists with position -1, meaning no
                    // channel was tapped. In edit mode it finishes without publishing.
                    if (mAdapter == null || !mAdapter!!.isEditMode) {
                        closeChannel(-1)
                    }else{
                        finish()
                    }
                }
            })
        }

    }

    /**
     * 我的频道
     */
    private fun initMyChannel(data: MutableList<Menu>) {
        userChannelList.clear()
        userChannelList.addAll(data)
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View type 1 takes one of the four columns, and any other view type spans the
                // whole row.
                return if (mAdapter?.getItemViewType(position) == 1) {
                    1
                } else {
                    4
                }
            }
        })
        mBinding?.ryMyChannel?.setLayoutManager(layoutManager)
        mAdapter = ChannelSelectAdapter(this, userChannelList)

        mBinding?.ryMyChannel?.setAdapter(mAdapter)

        mAdapter?.setOnMyChannelItemClickListener(object :ChannelSelectAdapter.OnMyChannelItemClickListener{
            override fun onItemClick(v: View?, position: Int, is_edit: Boolean) {
                // A tap outside edit mode closes the screen and reports the tapped position. Taps
                // in edit mode do nothing here.
                if (!is_edit) {
                    closeChannel(position)
                }}
        })
    }

    /**
     * 其他频道
     */
    private fun initOtherMyChannel(data: MutableList<Menu>) {
        otherChannelList.clear()
        otherChannelList.addAll(data)
        otherAdapter  = ChannelOtherAdapter(this, otherChannelList,"更多频道")
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (otherAdapter?.getItemViewType(position) == ChannelOtherAdapter.TYPE_MY) {
                    1
                } else {
                    4
                }
            }
        })
        mBinding?.ryOtherChannel?.setLayoutManager(layoutManager)
        mBinding?.ryOtherChannel?.setAdapter(otherAdapter)
    }

    /**
     * 关闭频道
     */
    private fun closeChannel(position: Int) {
        // The order is user list first, then the other list, the same shape as the incoming extra.
        val list = mutableListOf<MutableList<Menu>>()
        val moveList = mutableListOf<Int>()

        list.add(userChannelList)
        list.add(otherChannelList)

        // Only non-null ids are collected, in list order. For example, ids 3, 7 and 9 are joined
        // as "3,7,9".
        userChannelList.forEach {
            it.id?.let {
                moveList.add(it)
            }
        }

        if (moveList.isNotNullAndEmpty()){
            mViewModel.getMenuMove(moveList.joinToString (","))
        }

        // position is -1 when the back button is used, and the tapped index when a channel is
        // tapped.
        LiveEventBus.get("change_menu", ChannelEvent::class.java).post(ChannelEvent(list, position))

    }

    /**
     * 一些观察者
     */
    private fun initObserver(){
        // Finishing waits for this emission rather than happening right after closeChannel posts.
        mViewModel.live.observe(this){
            finish()
        }
        LiveEventBus
            .get("key_id", Menu::class.java)
            .observe(this) {
                // Move 1 comes from ChannelOtherAdapter, which has already removed the item from
                // the other list. Any other move value is ignored. Both adapters are refreshed
                // because both lists may have changed.
                when(it.move){
                    1 ->{
                        userChannelList.add(it)
                        mAdapter?.notifyDataSetChanged()
                        otherAdapter?.notifyDataSetChanged()
                    }
                    2 ->{
                        otherChannelList.add(0,it)
                        mAdapter?.notifyDataSetChanged()
                        otherAdapter?.notifyDataSetChanged()
                    }
                }
                }

    }
}
