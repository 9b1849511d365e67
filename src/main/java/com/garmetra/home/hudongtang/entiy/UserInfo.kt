/*
 * Pairs a mutable integer state with a member entity that may be null.
 */
package com.garmetra.home.hudongtang.entiy

import com.garmetra.common.bean.MemberEntity

data class UserInfo(
    var state :Int,
    var member: MemberEntity?
)
