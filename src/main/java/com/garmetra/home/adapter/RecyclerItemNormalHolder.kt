/*
 * Holds one list row's DyVideo player and sets it up for a given URL and row position each time
 * onBind runs. The single GSYVideoOptionBuilder field is reused, so every bind overwrites the
 * previous URL, position and callback before build applies them to the player. Mute state lives in
 * the shared GSYVideoManager instance, so the full-screen callbacks affect every player using that
 * manager.
 */
package com.garmetra.home.adapter

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.home.R
import com.garmetra.home.video.DyVideo

class RecyclerItemNormalHolder(var context: Activity?, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    var player: DyVideo = itemView.findViewById(R.id.video_vp_item_player)// 播放器
    /**
     * 创建所需监听事件
     */
    private var gsyVideoOptionBuilder: GSYVideoOptionBuilder = GSYVideoOptionBuilder()

    fun onBind(position: Int, url: String?) {
        val backButton = player.backButton
        // The back button finishes the hosting activity; with a null context the click does
        // nothing.
        backButton.setOnThrottleClickListener {
            context?.finish()
        }


        // 创建监听事件
        gsyVideoOptionBuilder.setIsTouchWiget(false)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag("list_video_tag")
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onPrepared(url: String, vararg objects: Any) {
                        super.onPrepared(url, *objects)
                    }

                    override fun onEnterFullscreen(url: String, vararg objects: Any) {
                        super.onEnterFullscreen(url, *objects)
                        // Entering full screen unmutes and leaving it mutes again. Both calls
                        // change the shared manager, not only this player.
                        GSYVideoManager.instance().setNeedMute(false)
                        // The first extra callback argument is cast to String and shown as the
                        // full-screen player's title.
                        player.currentPlayer.titleTextView.text = (objects[0] as String)
                    }

                    override fun onQuitFullscreen(url: String, vararg objects: Any) {
                        super.onQuitFullscreen(url, *objects)
                        GSYVideoManager.instance().isNeedMute = true
                    }
                }).build(player)
    }

}
