/*
 * Wraps each LoginService request in a lambda and passes it, with the caller's StateLiveData, to
 * the inherited executeResp, so results reach observers through that LiveData rather than as a
 * return value.
 */
package com.garmetra.login

import com.garmetra.common.base.BaseRepository
import com.garmetra.common.bean.BaseBean
import com.garmetra.common.bean.Login
import com.garmetra.common.net.StateLiveData

class LoginRepository(private val service: LoginService) : BaseRepository() {

    suspend fun getCode(mobile: String?, captcha: String?, codeLiveData: StateLiveData<BaseBean>) {
        return executeResp({
            // The service takes captcha before mobile, the reverse of this method's parameter
            // order.
            service.getVerCode(captcha, mobile)
        }, codeLiveData)
    }

    suspend fun getSocial(user: String?, event: String?, codeLiveData: StateLiveData<Login>) {
        executeResp({ service.socialLogin(user, event) }, codeLiveData)
    }

    suspend fun toLogin(mobile: String?, code: String?, loginLiveData: StateLiveData<Login>) {
        return executeResp({
            service.toLogin(mobile, code)
        }, loginLiveData)
    }

}
