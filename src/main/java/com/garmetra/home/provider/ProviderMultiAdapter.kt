package com.garmetra.home.provider

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.garmetra.common.bean.NewsList

/**
 * videoStyle is passed to the video provider to pick its layout.
 */
class ProviderMultiAdapter(videoStyle: Int) :
    BaseProviderMultiAdapter<NewsList>() {

    /**
     * Only the live, multi and video providers are registered here, so only types 8, 99999 and 7
     * have a provider.
     */
    init {
        addItemProvider(LiveItemProvider())
        addItemProvider(MultiItemProvider())
        addItemProvider(VideoItemProvider(videoStyle))
    }

    /**
     * The view type comes straight from each item's itemType.
     */
    override fun getItemType(data: List<NewsList>, position: Int): Int {
        return data[position].itemType
    }
}
