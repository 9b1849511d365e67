/*
 * Holds one account row for a BaseRecyclerViewAdapterHelper multi-type list, where itemType picks
 * the view type that renders it.
 */
package com.garmetra.home.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class RightVo : MultiItemEntity {
    override var itemType = 0
    var account_name: String? = null
    var account_info: String? = null
    var channel_id = 0
    var logo: String? = null
    var is_follow = 0
    var member_id = 0
    var media_name: String? = null
    var media_type = 0
    var title: String? = null
    var follow_num = 0
    var fakePosition = 0
}
