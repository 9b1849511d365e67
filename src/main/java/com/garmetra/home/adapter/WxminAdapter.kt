/*
 * Lists news entries as rows showing the title and the first list picture, and serves as its own
 * item-click listener. A click builds a WeChat mini program launch request whose program id comes
 * from the tapped item's summary. The request is set to the release build type and sent through a
 * WeChat API instance created for that click.
 */
package com.garmetra.home.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.garmetra.common.bean.NewsList
import com.garmetra.common.utils.circleLoad
import com.garmetra.home.R

class WxminAdapter :BaseQuickAdapter<NewsList,BaseViewHolder>(R.layout.view_list_wx_layout),OnItemClickListener {

    init {
        // Registered in init, so every item click reaches onItemClick below without any setup by
        // the caller.
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        var req = WXLaunchMiniProgram.Req()
        req.userName = getItem(position).summary // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        iwxapi.sendReq(req)
    }




    /**
     * The title fills tv_wx_name, and the logo is loaded round through circleLoad.
     */
    override fun convert(holder: BaseViewHolder, item: NewsList) {
              holder.setText(R.id.tv_wx_name,item.title)
        // Only the first picture is used; an empty listpics gives null here.
        circleLoad(context,holder.getView(R.id.iv_wx_logo),item.listpics?.firstOrNull())
    }
}
