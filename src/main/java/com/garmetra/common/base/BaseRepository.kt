/*
 * Runs a suspend request that yields a BaseResp and reports its outcome by posting that response,
 * tagged with a DataState, to a StateLiveData. The Flow variant runs the block on the IO
 * dispatcher and marks states through flow operators. The try/catch variant also checks server
 * codes and can route to the login screen. Both reuse one mutable response object.
 */
package com.garmetra.common.base

import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.Logger
import com.garmetra.common.net.BaseResp
import com.garmetra.common.net.DataState
import com.garmetra.common.net.StateLiveData
import com.garmetra.common.utils.AccountHelperUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException

open class BaseRepository {

    suspend fun <T> executeReqWithFlow(
        block: suspend () -> BaseResp<T>,
        stateLiveData: StateLiveData<T>
    ) {
        var response=BaseResp<T>()
        flow {
            val t:BaseResp<T> = block()
            response=t
            t.dataState = DataState.STATE_SUCCESS
            // Success is posted here and again in collect, so observers may receive the same
            // object twice.
            stateLiveData.postValue(response)
            emit(t)
        }.flowOn(Dispatchers.IO)
            .onStart {
                // onStart runs before the block, so this posts the initial empty BaseResp in the
                // loading state.
                response.dataState=DataState.STATE_LOADING
                stateLiveData.postValue(response)
            }.onEmpty {
                response.dataState=DataState.STATE_EMPTY
                stateLiveData.postValue(response)
            }.catch {
                it.printStackTrace()
                response.dataState=DataState.STATE_ERROR
                // If the block threw, response is still the initial empty instance carrying only
                // the error.
                response.error=it
                stateLiveData.postValue(response)
            }.collect {
                stateLiveData.postValue(response)
            }
    }

    suspend fun <T> executeResp(
        block: suspend () -> BaseResp<T>?,
        stateLiveData: StateLiveData<T>
    ) {
        var response=BaseResp<T>()
        response.dataState=DataState.STATE_LOADING
        try{
            // The non-null assertion turns a null result into an exception, which the catch
            // reports as STATE_ERROR.
            response = block()!!
            if (response.errorCode != 200) {
                // For code 10001 dataState is left as the block returned it.
                if (response.errorCode == 10001) {
                    ARouter.getInstance().build("/login/LoginActivity").navigation()
                } else {
                    response.dataState = DataState.STATE_FAILED
                    Logger.e("code:" + response.errorCode + " / msg:" + response.errorMsg)
                }
            } else {
                val data: T? = response.data
                // A value whose toString is the text null also counts as empty.
                if (data == null||data.toString()=="null") {
                    response.dataState = DataState.STATE_EMPTY
                } else {
                    when(data){
                        is Array<*>->{
                            if (data.isEmpty()){
                                response.dataState = DataState.STATE_EMPTY
                            }else{
                                response.dataState = DataState.STATE_SUCCESS
                            }
                        }
                        else ->{
                            response.dataState = DataState.STATE_SUCCESS
                        }
                    }

                }
            }
        }catch (e:Exception){
            response.dataState = DataState.STATE_ERROR
            response.error=e
            Logger.e(e.message.toString())
            // A 401 clears the account before opening the login screen.
            if (e is HttpException && e.code() == 401) {
                AccountHelperUtils.getLoginOut()
                ARouter.getInstance().build("/login/LoginActivity").navigation()
            }
        }finally {
            // Runs on every path, so this method posts exactly once with the final state.
            stateLiveData.postValue(response)
        }
    }

}
