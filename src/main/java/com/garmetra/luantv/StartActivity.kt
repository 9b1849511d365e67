/*
 * Runs the launch screen: until the privacy notice is accepted it shows a ReadDialog, and after
 * acceptance it asks the view model for start configuration. The configuration result either sends
 * the user straight to the main screen or shows a splash image. A splash image that loads starts a
 * three-second skip countdown. Tapping the image opens its web page instead. Every path ends by
 * navigating away and finishing this activity. goMain and the image click both cancel
 * mCountdownJob so the countdown cannot navigate a second time.
 */
package com.garmetra.luantv

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.bean.Start
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.CountDown
import com.garmetra.common.utils.SpUtils
import com.garmetra.common.utils.ext.condition
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.common.widget.ReadDialog
import com.garmetra.luantv.databinding.ActivityStartBinding
import com.garmetra.luantv.viewmodel.StarViewModel
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.viewModel

class StartActivity: BaseActivity<ActivityStartBinding>() {

    //广告倒计时任务
    var mCountdownJob: Job? = null

    private val mViewModel: StarViewModel by viewModel()

    /**
     * Stays false unless the start data carries systemParams, in which case changeGray overwrites
     * it before it is passed to the main screen.
     */
    private var isGray: Boolean? = false
    private var readDialog: ReadDialog? = null
    override fun initData(savedInstanceState: Bundle?) {
        // Uses the same key as the event-bus channel below, so a fresh install reads false and
        // gets the dialog.
        if (!SpUtils.getBoolean("KEY_IS_READ_NOTICE_NEW", false)) {
            //未同意隐私
            readDialog = ReadDialog()
            readDialog?.show(this, "read")
        } else {
            //已同意隐私
            mViewModel.getStart()
        }
        // Registered in both branches, so the acceptance event and the start result are both
        // handled whichever branch ran.
        initObserver()
    }

    fun goMain() {
        // Without this cancel, a manual skip would leave onFinish to call goMain again after the
        // activity had finished.
        mCountdownJob?.cancel()
        ARouter.getInstance().build("/app/MainActivity")
            .withBoolean("isGray", isGray.condition)
            .navigation()
        finish()
    }

    private fun initObserver() {
        LiveEventBus.get("KEY_IS_READ_NOTICE_NEW", Boolean::class.java).observe(this) {
            // Only a true value acts; a false event leaves the dialog open and fetches nothing.
            if (it) {
                //用户已阅读隐私弹窗
                readDialog?.dismiss()
                mViewModel.getStart()
                (application as App).initWhenAgree()
            }
        }
        mViewModel.startLive.observe(this, object : IStateObserver<Start?>() {
            override fun onDataEmpty() {
                super.onDataEmpty()
                goMain()
            }

            override fun onError(error: Throwable?) {
                super.onError(error)
                goMain()
            }

            override fun onDataChange(data: Start?) {
                super.onDataChange(data)
                // A null systemParams leaves isGray and the two stored background keys unchanged.
                data?.systemParams?.let {
                    isGray = it.changeGray
                    SpUtils.put("key_bg_change", it.changeNav)
                    SpUtils.put("key_bg", it.navAndroid)
                }
                // Only status 1 shows the splash; a null startPage or any other status goes
                // straight to main.
                val status = data?.startPage?.status == 1
                if (status) {
                    setImg(data?.startPage?.photo)
                    // The click handler is attached only when a url exists; without one, the image
                    // is not clickable and only the countdown or skip leads on.
                    data?.startPage?.url?.let { url ->
                        mBinding?.ivSplash?.setOnThrottleClickListener {
                            // Stops the pending countdown so it cannot also open the main screen
                            // after the web page is launched.
                            mCountdownJob?.cancel()
                            ARouter.getInstance().build("/home/WebCustomActivity")
                                .withString("web_path", url)
                                .withBoolean("KEY_AD", true)
                                .withString("web_title", data?.startPage?.title)
                                .navigation()
                            finish()
                        }
                    }
                } else {
                    goMain()
                }
            }
        })
    }

    private fun initSpike() {
        // Counts down from 3, showing text such as 跳过3s, 跳过2s and so on. It runs in
        // lifecycleScope, so it stops with the activity.
        mCountdownJob = CountDown.countDownCoroutines(3, scope = lifecycleScope,
            onTick = { mBinding?.tvTg?.text = "跳过${it}s" },
            onStart = { mBinding?.tvTg?.visibility = View.VISIBLE },
            onFinish = {
                mBinding?.tvTg?.text = "结束"
                goMain()
            })
        mBinding?.tvTg?.setOnThrottleClickListener {
            goMain()
        }
    }

    private fun setImg(url: String?) {
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        mBinding?.ivSplash?.let {
            Glide.with(this)
                .setDefaultRequestOptions(options)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .addListener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A failed image skips the splash entirely. Returning false lets Glide
                        // continue its own failure handling on the target.
                        goMain()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The countdown starts only once the image is ready, so the skip timer
                        // never runs over an empty view.
                        initSpike() //倒计时
                        return false
                    }
                })
                .into(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        fullScreen()
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): ActivityStartBinding {
        return ActivityStartBinding.inflate(layoutInflater)
    }
}
