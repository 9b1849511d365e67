/*
 * Holds one member's profile as mutable String and Int fields, and implements Serializable so it
 * can be written into a Java object stream.
 */
package com.garmetra.common.bean

import java.io.Serializable

class MemberEntity : Serializable {

    var area: String? = null
    var weibo: String? = null
    var truename: String? = null
    /**
     * Every Int field defaults to 0 and every String field to null until it is set.
     */
    var memberGroupId: Int = 0
    var idcard: String? = null
    var point: Int = 0
    var birthday: String? = null
    var nickname: String? = null
    var invite_from: String? = null
    var createdAt: String? = null
    var sex: Int = 0
    var salt: String? = null
    var address: String? = null
    var city: String? = null
    var inviteCode: String? = null
    var qq: String? = null
    var mobile: String? = null
    var state: Int = 0
    var thumb: String? = null
    var id: Int = 0
    var province: String? = null
    var wx: String? = null
    var email: String? = null

}
