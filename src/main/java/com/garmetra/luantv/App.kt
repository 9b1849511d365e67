/*
 * onCreate starts the services in order. MMKV comes first, since SpUtils reads the notice flag
 * from it at the end. Then come toasts, logging, routing, the picture selector's app hook, and
 * Koin with the main, login and home modules.
 */
package com.garmetra.luantv

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.garmetra.common.utils.SpUtils
import com.garmetra.common.utils.ToastUtils
import com.garmetra.home.di.moduleHome
import com.garmetra.login.di.moduleLogin
import com.garmetra.luantv.di.moduleMain
import com.luck.picture.lib.app.IApp
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.engine.PictureSelectorEngine
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The Application: the store (MMKV) behind SpUtils, toasts, logging, routes and Koin; the share
 * SDK starts only once the user has agreed to the privacy notice (initWhenAgree).
 */
class App : Application(), IApp {
    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        ToastUtils.init(this)
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            // Logs print only when BuildConfig.LOG_DEBUG is true, whatever their priority.
            override fun isLoggable(priority: Int, tag: String?) = BuildConfig.LOG_DEBUG
        })
        ARouter.init(this)
        // Gives the picture selector this app through IApp, so it can reach getAppContext.
        PictureAppMaster.getInstance().app = this
        startKoin {
            androidContext(this@App)
            modules(moduleMain, moduleLogin, moduleHome)
        }
        // At launch, initWhenAgree runs only when the flag is stored as true.
        if (SpUtils.getBoolean("KEY_IS_READ_NOTICE_NEW")) initWhenAgree()
    }

    fun initWhenAgree() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "")
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "")
    }

    override fun getAppContext(): Context = this

    /**
     * No selector engine is supplied here.
     */
    override fun getPictureSelectorEngine(): PictureSelectorEngine? = null
}
