/*
 * Binds user posts in two layouts chosen by each item's type: type 1 shows a grid of pictures, and
 * type 2 shows an inline video with a cover. After the type-specific part, convert fills in the
 * text, counts, nickname and avatar that both layouts share, so both layouts need those view ids.
 * The adapter registers itself as its own item-click listener, and both picture taps and row taps
 * open the same detail route.
 */
package com.garmetra.home.ugc

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.UgcList
import com.garmetra.common.utils.centerLoad
import com.garmetra.common.utils.circleLoad
import com.garmetra.common.utils.ext.orElse
import com.garmetra.common.utils.normalLoad
import com.garmetra.common.widget.nineview.ImageAdapter
import com.garmetra.common.widget.nineview.NineGridView
import com.garmetra.home.R
import com.garmetra.home.view.ListVideo

class BlMultiAdapter: BaseMultiItemQuickAdapter<UgcList,BaseViewHolder>(),OnItemClickListener {

    init {
        setType()
        setOnItemClickListener(this)
    }

    private fun setType(){
        addItemType(2, R.layout.view_list_ugc_vedio_item_layout)
        addItemType(1, R.layout.view_nine_item)
    }

    override fun convert(holder: BaseViewHolder, item: UgcList) {

        when(holder.itemViewType){

            1 -> {
                //九宫格
                val adapter = ImageAdapter(item.pics, { imageView, url, _, _ ->
                    if (item.pics?.size == 1) {
                        // A single picture loads with normalLoad, and several load with
                        // centerLoad.
                        context.normalLoad(imageView, url)
                    } else {
                        context.centerLoad(imageView, url)
                    }
                })
                // Picture taps go to the detail page with the post id, or -1 when the id is null.
                adapter.setOnItemViewClick { _, _ ->
                    ARouter.getInstance().build("/home/BlFDetailActivity")
                        .withInt("key_id", item.id.orElse(-1))
                        .withString("key_title", "爆料详情")
                        .navigation()
                }
                holder.getView<NineGridView>(R.id.ry_nine).adapter = adapter
            }
            2 -> {
                //视频
                val videoView = holder.getView<ListVideo>(R.id.video_item_player)
                val grading = item.trans_video
                val cover = item.trans_fm
                // Only the first transcoded video and the first cover are used, a null list passes
                // null, and the item's adapter position is passed along.
                videoView.setSimpleInfo(grading?.get(0),cover?.get(0),getItemPosition(item))
            }
        }

        holder.setText(R.id.tv_content,item.content)
            ?.setText(R.id.tv_comment,item.commentNum.toString())
            ?.setText(R.id.tv_zan,item.zan.toString())
            ?.setText(R.id.tv_nick,item.member?.nickname.orElse("手机用户"))
            ?.setText(R.id.tv_time,item.createdAt)

        context.circleLoad(holder.getView(R.id.iv_user_avatar),item.member?.thumb)
    }
    /**
     * Row taps send id 0 when the post id is null, whereas picture taps send -1.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //item点击事件
        ARouter.getInstance().build("/home/BlFDetailActivity")
            .withInt("key_id", data[position].id.orElse(0))
            .withString("key_title", "爆料详情")
            .navigation()
    }
}
