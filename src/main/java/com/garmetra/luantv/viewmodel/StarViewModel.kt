/*
 * Exposes StateLiveData holders that a screen observes, and starts repository calls that fill
 * them. Each public method launches a coroutine on the IO dispatcher in viewModelScope, so the
 * work is cancelled when the view model is cleared. It hands one holder to the repository, which
 * posts the result into it.
 */
package com.garmetra.luantv.viewmodel

import androidx.lifecycle.viewModelScope
import com.garmetra.common.base.BaseViewModel
import com.garmetra.common.bean.BaseBean
import com.garmetra.common.bean.Info
import com.garmetra.common.bean.Start
import com.garmetra.common.bean.Version
import com.garmetra.common.net.StateLiveData
import com.garmetra.luantv.repo.StartRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StarViewModel(private val repo: StartRepository) : BaseViewModel() {
    private val pushLive = StateLiveData<BaseBean>()
    val startLive = StateLiveData<Start>()
    val versionLive = StateLiveData<Version>()
    val removeLive = StateLiveData<BaseBean>()
    /**
     * Each holder is filled by one method: info by getAppInfo, startLive by getStart, versionLive
     * by getUpdate, and removeLive by getRemoveUser.
     */
    val info = StateLiveData<Info>()

    fun getAppInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getAppInfo(info)
        }
    }

    fun getComRequest(account: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getUpdate(versionLive)
        }
    }

    fun getRemoveUser() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.removeUser(removeLive)
        }
    }

    fun getStart() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getSplash(startLive)
        }
    }

    fun getUpdate() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getUpdate(versionLive)
        }
    }
}
