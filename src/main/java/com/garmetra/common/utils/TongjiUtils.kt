/*
 * Sends user-action events through AnalysysAgent.track, each with a HashMap of properties under
 * its event name. Each tracking method reads the current member through AccountHelperUtils. It
 * puts the member's mobile, run through orElse with a fixed fallback label, under "user", then
 * adds the url and timing values.
 */
package com.garmetra.common.utils

import android.content.Context
import com.analysys.AnalysysAgent
import com.garmetra.common.utils.ext.StringExt
import com.garmetra.common.utils.ext.orElse

object TongjiUtils {

    /**
     * 收藏
     */
    fun collect(context: Context, url:String?, time:Long){

        val map = HashMap<String, Any>()

        val memberEntity = AccountHelperUtils.getMemberEntity()

        map.put("user",memberEntity?.mobile.orElse("掌握六安"))

        // For a null url, toString yields the text "null" and the key is still sent.
        map.put("url", url.toString())

        map.put("time",time)

        AnalysysAgent.track(context, "collect", map)
    }
    /**
     * 点赞
     */
    fun like(context: Context, url:String?, time:Long){

        val map = HashMap<String, Any>()

        val memberEntity = AccountHelperUtils.getMemberEntity()

        map.put("user",memberEntity?.mobile.orElse("掌握六安"))

        map.put("url", url.toString())

        map.put("time",time)

        AnalysysAgent.track(context, "like", map)
    }

    /**
     * 阅读
     */
    fun read(context: Context, url:String?, starttime:Long ,endtime:Long){

        val map = HashMap<String, Any>()

        val memberEntity = AccountHelperUtils.getMemberEntity()

        map.put("user",memberEntity?.mobile.orElse("掌握六安"))

        map.put("url", StringExt.orEmpty(url,""))

        // Read events carry a start time and an end time instead of a single time.
        map.put("starttime",starttime)

        map.put("endtime",endtime)

        AnalysysAgent.track(context, "read", map)
    }
    /**
     * 分享
     */
    fun share(context: Context, url:String?,traget:String,time:Long){

        val map = HashMap<String, Any>()

        val memberEntity = AccountHelperUtils.getMemberEntity()

        map.put("user",memberEntity?.mobile.orElse("掌握六安"))

        map.put("url", url.toString())

        // The key is sent spelled as traget; renaming it changes the event property name.
        map.put("traget",traget)
        map.put("time",time)

        AnalysysAgent.track(context, "share", map)
    }
    /**
     * 评论
     */
    fun comment(context: Context, url:String, content:String? ,time:Long){

        val map = HashMap<String, Any>()

        val memberEntity = AccountHelperUtils.getMemberEntity()

        map.put("user",memberEntity?.mobile.orElse("掌握六安"))

        map.put("url", url)

        map.put("content",content.toString())

        // Unlike the other events, comment sends time as a String, not a Long.
        map.put("time",time.toString())

        AnalysysAgent.track(context, "comment", map)
    }


    /**
     * 下载
     */
    fun download(){

    }
}
