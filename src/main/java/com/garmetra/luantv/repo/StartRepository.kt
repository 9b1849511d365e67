/*
 * Passes each StartService request to BaseRepository.executeResp as a suspend lambda, together
 * with the StateLiveData supplied by the caller; none of these methods returns a value, so callers
 * read outcomes from the LiveData they passed in.
 */
package com.garmetra.luantv.repo

import com.garmetra.common.base.BaseRepository
import com.garmetra.common.bean.BaseBean
import com.garmetra.common.bean.Info
import com.garmetra.common.bean.Start
import com.garmetra.common.bean.Version
import com.garmetra.common.net.StateLiveData

class StartRepository(private val service: StartService) : BaseRepository() {

    suspend fun getAppInfo(live : StateLiveData<Info>) {
        executeResp({ service.getAppInfo() }
            , live)
    }
    suspend fun getSplash(stateLiveData: StateLiveData<Start>) {
        executeResp({service.getSplash()},stateLiveData)
    }

    /**
     * 获取版本更新
     * @param menuLiveData StateLiveData<Version>
     */
    suspend fun getUpdate(menuLiveData: StateLiveData<Version>) {
        executeResp({ service.getVersion() }, menuLiveData)
    }

    suspend fun removeUser(live : StateLiveData<BaseBean>) {
        executeResp({ service.removeUser() }
            , live)
    }

    /**
     * A null account is passed to the service unchanged.
     */
    suspend fun setPush(account : String?,pushLive : StateLiveData<BaseBean>) {
        executeResp({ service.setPush(account) }
            , pushLive)
    }
}
