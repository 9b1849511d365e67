/*
 * Starts login requests for the UI: each public method launches a coroutine on the IO dispatcher
 * in viewModelScope and hands the repository the matching StateLiveData, which the UI observes for
 * the result.
 */
package com.garmetra.login

import androidx.lifecycle.viewModelScope
import com.garmetra.common.base.BaseViewModel
import com.garmetra.common.bean.BaseBean
import com.garmetra.common.bean.Login
import com.garmetra.common.net.StateLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginViewModel(private val repo: LoginRepository) : BaseViewModel() {
    fun getCode(mobile: String?, captcha: String?) {
        // The method returns at once, and viewModelScope cancels the request if the ViewModel is
        // cleared.
        viewModelScope.launch(Dispatchers.IO) {
            repo.getCode(mobile, captcha, codeLive)
        }
    }

    private val loginLive = StateLiveData<Login>()
    /**
     * Public, whereas the login LiveData is read through getLoginLive.
     */
    val codeLive = StateLiveData<BaseBean>()
    private val socialLoginLive = StateLiveData<Login>()
    fun getLoginLive(): StateLiveData<Login> {
        return loginLive
    }

    fun getSocial(user: String?, event: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getSocial(user, event, socialLoginLive)
        }
    }
    fun toLogin(mobil: String?, code: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.toLogin(mobil, code, getLoginLive())   //请求回来的数据会在STateLiveData回调到UI中去
        }
    }
}
