package com.garmetra.common.net

import androidx.lifecycle.MutableLiveData

/** The live answer of one kind of request, with its state. */
class StateLiveData<T> : MutableLiveData<BaseResp<T>>()
