/*
 * Makes an image view that toggles an article's collected state on the server. setCollectData
 * stores the id, the current state and the url, then shows the matching icon. A throttled click
 * sends setCollect with the stored id, but only for logged-in users. On a status-200 reply the
 * local state and icon flip. The same request serves both collecting and uncollecting, and the
 * local state decides which icon follows.
 */
package com.garmetra.home.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.garmetra.common.R
import com.garmetra.common.bean.Article
import com.garmetra.common.bean.BaseBean
import com.garmetra.common.net.RetrofitManager
import com.garmetra.common.utils.AccountHelperUtils
import com.garmetra.common.utils.TimerUtils
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.utils.TongjiUtils
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.home.api.HomeService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @Description: 收藏自定义View
 */
class CollectView : AppCompatImageView {
    /**
     * id
     */
    private var mId = 0

    /**
     * 是否收藏
     */
    private var isCollect = 0
    /**
     * 文章url
     */
    private var url: String? = ""

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        this.setOnThrottleClickListener {
            onClick()
        }
    }

    /**
     * Before setCollectData runs, the request is sent with id 0.
     */
    internal fun onClick() {
        if (AccountHelperUtils.isLogin()) {
            RetrofitManager.initRetrofit()
                .getService(HomeService::class.java)
                .setCollect(mId)
                .enqueue(object : Callback<BaseBean> {
                    // A network failure toasts the throwable's message and leaves the state and
                    // icon unchanged.
                    override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                        ToastUtils.showShort(t.message.toString())
                    }

                    override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                        val respond = response.body()
                        // Example: with isCollect 0, status stays true, the collect icon is set
                        // and isCollect becomes 1. With isCollect 1, status turns false, the
                        // uncollect icon is set and isCollect becomes 0.
                        var status: Boolean = true
                        if (null != respond && 200 == respond.status) {
                            if (isCollect == 0) {
                                // Only a change from uncollected to collected is reported to
                                // TongjiUtils, along with the url and a time value.
                                TongjiUtils.collect(context,url, TimerUtils.getTimeSample())
                            }
                            if (isCollect == 1) {
                                status = false
                                setImageResource(R.mipmap.ic_bottom_uncollect)
                            } else {
                                setImageResource(R.mipmap.ic_bottom_collect)
                            }
                            isCollect = if (status) 1 else 0
                        }
                        // The server message is toasted for every response, including non-200
                        // ones. With a null body, toString turns the null into the text null.
                        ToastUtils.showShort(respond?.message.toString())
                    }

                })
        }
    }

    fun setCollectData(info: Article, contented: Int) {
        mId = contented
        // Any value other than 1 shows the uncollect icon, and the next successful click treats it
        // as a collect.
        isCollect = info.iscollection
        url = info.url
        if (isCollect == 1) {
            this.setImageResource(R.mipmap.ic_bottom_collect)
        } else {
            this.setImageResource(R.mipmap.ic_bottom_uncollect)
        }
    }
}
