/*
 * Lists followed Menu entries with a name, a circular avatar and a FollowView control, and opens
 * the detail screen on tap. The detail screen and FollowView both take a Recommend. Each Menu is
 * therefore copied field by field into one, with 0 in the fifth slot.
 */
package com.garmetra.home.adapter

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.Menu
import com.garmetra.common.bean.Recommend
import com.garmetra.common.utils.circleLoad
import com.garmetra.home.R
import com.garmetra.home.view.FollowView

class MyFollowListAdapter : BaseQuickAdapter<Menu, BaseViewHolder>(R.layout.view_platfrom_sub_accout),
    OnItemClickListener {
    init {
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The Recommend built here repeats the mapping used in convert. Changing one without the
        // other would give the detail screen and the follow control differently built objects.
        ARouter.getInstance().build("/home/McnDetailActivity")
            .withSerializable(
                "info",
                Recommend(
                    getItem(position).id, getItem(position).chnlimg, getItem(position).name,
                    getItem(position).influence, 0, getItem(position).is_follow
                )
            )
            .navigation()


    }

    override fun convert(holder: BaseViewHolder, item: Menu) {
        holder.setText(R.id.tv_sub_account_name, item.name)
        context.circleLoad(holder.getView(R.id.iv_sub_logo_avatar), item.chnlimg)
        // A new Recommend is built on every bind and handed to setAddSub along with the context,
        // so the control receives the current item's is_follow value.
        holder.getView<FollowView>(R.id.tv_attention_state).setAddSub(
            context, Recommend(
                item.id,
                item.chnlimg,
                item.name,
                item.influence,
                0,
                item.is_follow
            )
        )
    }
}
