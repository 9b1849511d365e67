package com.garmetra.common.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.garmetra.common.bean.MemberEntity
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The signed-in account: the token (KEY_TOKEN) and the member, both kept in SpUtils. isLogin()
 * opens the login screen when there is no token; isWebLogin() only answers.
 */
object AccountHelperUtils {
    private const val KEY_MEMBER = "KEY_MEMBER"

    fun isWebLogin(): Boolean = !SpUtils.getString("KEY_TOKEN").isNullOrEmpty()

    fun isLogin(): Boolean {
        if (isWebLogin()) return true
        // Asking has a side effect: it opens the login screen. Callers that only need the answer
        // use isWebLogin().
        ARouter.getInstance().build("/login/LoginActivity").navigation()
        return false
    }

    /**
     * 0 stands for no stored member, or a stored text that could not be decoded.
     */
    fun getUserId(): Int = getMemberEntity()?.id ?: 0

    fun getMemberEntity(): MemberEntity? = decodeMemberEntity(SpUtils.getString(KEY_MEMBER))

    fun setAccountEntity(memberEntity: MemberEntity) {
        SpUtils.put(KEY_MEMBER, Gson().toJson(memberEntity))
    }

    /** The member as the login answer gives it: a JSON text; null when it is not one. */
    fun decodeMemberEntity(member: String?): MemberEntity? {
        if (member.isNullOrEmpty()) return null
        return try {
            Gson().fromJson(member, MemberEntity::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    /** Forgets the token and the member and tells the screens that no one is signed in. */
    fun getLoginOut() {
        // A null value removes the key, so isWebLogin() returns false as soon as this runs.
        SpUtils.put("KEY_TOKEN", null)
        SpUtils.put(KEY_MEMBER, null)
        LiveEventBus.get("ACCOUNT_INFO", MemberEntity::class.java).post(null)
    }
}
