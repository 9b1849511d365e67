/*
 * Renders a sectioned feed of McnRecommendSection items: header rows carry a title and content
 * rows carry a body. A tap on a header opens the channel screen, and a tap on content goes through
 * IntentUtil.goModule. convert picks one of three image layouts from the body's style.
 */
package com.garmetra.home.adapter

import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.McnRecommendSection
import com.garmetra.common.utils.ext.isNullOrEmpty
import com.garmetra.common.utils.ext.orElse
import com.garmetra.common.utils.normalLoad
import com.garmetra.common.widget.ThreeImageViewLayout
import com.garmetra.home.R
import com.garmetra.home.util.IntentUtil

class RecommendSectionQuickAdapter(sectionHeadResId: Int, layoutResId: Int) :
        BaseSectionQuickAdapter<McnRecommendSection, BaseViewHolder>(sectionHeadResId, layoutResId),
        OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (getItem(position).isHeader) {
            ARouter.getInstance().build("/home/ChannelActivity")
                    .withInt("key_id", if (getItem(position).title.equals("企业云")) 51142 else 51141)
                    .withString("key_title", getItem(position).title).navigation()
        } else {
            IntentUtil.goModule(getItem(position).body)
        }
    }

    override fun convert(holder: BaseViewHolder, item: McnRecommendSection) {
        // Everything below runs only when the row has a body.
        item.body?.also { inItem ->
            val title = inItem.title?.trim()
            //发布时间
            val docpubtime = inItem.docpubtime
            holder.setText(R.id.tv_item_title, title)
            // The tag is hidden when doctype equals one fixed value; otherwise it shows the
            // doctype text itself.
            holder.setGone(R.id.tv_tag, inItem.doctype.equals("新闻"))
                    .setText(R.id.tv_tag, inItem.doctype)
            holder.setText(R.id.tv_time, docpubtime)
            // The small cover shows only for style 0 with a non-empty picture list, and every
            // other style hides it. For example, style 1 hides iv_cover and iv_big_cover and shows
            // view_three_image. A style such as 2 hides all three.
            holder.setGone(
                    R.id.iv_cover, if (inItem.style == 0) {
                inItem.listpics?.isNullOrEmpty() == true
            } else
                true
            )
            holder.setGone(R.id.view_three_image, inItem.style != 1)
            holder.setGone(R.id.iv_big_cover, inItem.style != 3)
            val ivBigCover = holder.getView<ImageView>(R.id.iv_big_cover) //样式3 大图
            val viewThreeImage =
                    holder.getView<ThreeImageViewLayout>(R.id.view_three_image)   //样式1
            when (inItem.style) {
                0 -> {
                    val ivCover = holder.getView<ImageView>(R.id.iv_cover)
                    // getOrNull(0) takes the first picture if there is one, and orElse is given an
                    // empty string as the fallback before loading.
                    context.normalLoad(ivCover, inItem.listpics?.getOrNull(0).orElse(""))
                }
                1 -> {
                    viewThreeImage.bindData(inItem.listpics)
                }
                3 -> {
                    context.normalLoad(ivBigCover, inItem.listpics?.getOrNull(0).orElse(""))
                }
                else -> {
                }
            }

        }

    }

    override fun convertHeader(holder: BaseViewHolder, item: McnRecommendSection) {
        holder.setText(R.id.tv_head, item.title)
    }
}
