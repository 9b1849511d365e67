/*
 * Sets up the GSY player for a list row. setInfo takes a NewsList's title, video and first
 * picture, and setSimpleInfo builds the options and applies them to this player.
 */
package com.garmetra.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.garmetra.common.bean.NewsList
import com.garmetra.common.utils.normalLoad
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** A video in a list row: its cover until it is started, one playing at a time ("list_tag"). */
class ListVideo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {

    fun setInfo(item: NewsList, position: Int) {
        titleTextView.text = item.title
        setSimpleInfo(item.attachvideo, item.listpics?.firstOrNull(), position)
    }

    fun setSimpleInfo(url: String?, cover: String?, position: Int) {
        // A new cover view is made on each call; a missing first picture passes null to
        // normalLoad.
        val thumb = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        normalLoad(context, thumb, cover)
        // The play tag and position tell the player which row is playing. Touch gestures are off
        // and nothing is cached while playing.
        GSYVideoOptionBuilder()
            .setIsTouchWiget(false)
            .setThumbImageView(thumb)
            .setUrl(url)
            .setCacheWithPlay(false)
            .setPlayTag("list_tag")
            .setPlayPosition(position)
            .setNeedLockFull(true)
            .build(this)
    }
}
