package com.garmetra.home.provider

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.garmetra.common.bean.NewsList

/**
 * videoStyle is passed to the video provider to pick its layout.
 */
class ProviderMultiAdapter(videoStyle: Int) :
    BaseProviderMultiAdapter<NewsList>() {

    /**
     * One provider for each item type NewsList gives: live 8, multi 99999, video 7 and MCN 10.
     */
    init {
        addItemProvider(LiveItemProvider())
        addItemProvider(MultiItemProvider())
        addItemProvider(VideoItemProvider(videoStyle))
        addItemProvider(McnItemProvider())
    }

    /**
     * The view type comes straight from each item's itemType.
     */
    override fun getItemType(data: List<NewsList>, position: Int): Int {
        return data[position].itemType
    }
}
