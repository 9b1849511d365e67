/*
 * Runs a five-tab screen: the bottom bar reports taps through getPosition, which stops any playing
 * video and passes the index to switchFragment, which hides the previous fragment and adds or
 * shows the new one in fm_content. initData must run before any switch, since it clears restored
 * fragments, builds fragmentList and shows tab 0. oldFragmentIndex is the shared state naming the
 * visible tab. Back needs two presses within two seconds to exit.
 */
package com.garmetra.luantv

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.dialog.UpdateDialog
import com.garmetra.common.utils.AppUtil
import com.garmetra.common.utils.AppVersionUtil
import com.garmetra.common.utils.GrayManager
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.utils.ext.condition
import com.garmetra.common.utils.ext.orElse
import com.garmetra.home.fm.ChannelFragment
import com.garmetra.home.fm.HomeFragment
import com.garmetra.home.fm.UserCenterFragment
import com.garmetra.home.fm.WxMinFragment
import com.garmetra.home.fm.mcn.McnLuAnFragment
import com.garmetra.luantv.databinding.ActivityMainBinding
import com.garmetra.luantv.viewmodel.StarViewModel
import com.garmetra.luantv.widget.BottomPositionListener
import kotlin.jvm.JvmField
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/app/MainActivity")
class MainActivity : BaseActivity<ActivityMainBinding>(), BottomPositionListener {
    private val mViewModel by viewModel<StarViewModel>()
    @Autowired
    @JvmField
    var isGray: Boolean? = false
    /**
     * Index into fragmentList of the visible fragment; starting at 0 makes the first
     * switchFragment(0) treat the same fragment as both old and new.
     */
    private var oldFragmentIndex = 0
    /**
     * Time of the last back press that showed the toast; starting at 0 means the first press
     * always shows it.
     */
    private var exitTime: Long = 0
    private lateinit var fragmentList: List<Fragment>

    /**
     * 切换Fragment
     */
    private fun switchFragment(position: Int) {
        // Each fragment is added once and afterwards only hidden or shown, so tabs keep their
        // state; if position equals oldFragmentIndex, the hide and show in one transaction leave
        // it visible, and an out-of-range position throws.
        val fragment = fragmentList[position]
        val fragmentOld = fragmentList[oldFragmentIndex]
        oldFragmentIndex = position
        val fm = supportFragmentManager
        fm.beginTransaction().apply {
            if (fragmentOld.isAdded) {
                hide(fragmentOld)
            }
            if (!fragment.isAdded) {
                add(R.id.fm_content, fragment)
            }
            // Allowing state loss keeps a switch made after the activity saved its state from
            // throwing.
            show(fragment).commitAllowingStateLoss()
        }
    }


    override fun getPosition(pos: Int) {
        //释放所有
        if (GSYVideoManager.instance().isPlaying) {
            GSYVideoManager.releaseAllVideos()
        }
        switchFragment(pos)
    }

    override fun initData(savedInstanceState: Bundle?) {
        //灰色主题
        if (isGray.condition) {
            GrayManager.mInstance.setLayerGrayType(window.decorView)
        }
        mBinding?.navBottom?.apply {
            setBottomListener(this@MainActivity)
        }
        mViewModel.getComRequest((""))
        mViewModel.versionLive.observe(this) {
            val nowVersion = AppUtil.getVersion(this).toString()
            // A missing appversion is compared as 1.0.0; the dialog appears only when
            // compareVersion returns a positive value for the server version against the installed
            // one.
            if (AppVersionUtil.compareVersion(it.data?.appversion.orElse("1.0.0"), nowVersion) > 0) {
                it.data?.run {
                    UpdateDialog(this).show(this@MainActivity,"update")
                }
            }
        }
        // After a recreation the fragment manager has put back the old tabs; they are removed, as
        // the new ones below take their place.
        supportFragmentManager.beginTransaction().apply {
            // commitNow removes them synchronously, so the isAdded checks in switchFragment no
            // longer see the restored copies.
            supportFragmentManager.fragments.filter { it.id == R.id.fm_content }.forEach { remove(it) }
        }.commitNow()
        fragmentList = mutableListOf(
            HomeFragment(),
            ChannelFragment(51426, "\u89c6\u9891"),
            McnLuAnFragment(),
            WxMinFragment(51171, "\u751f\u6d3b"),
            UserCenterFragment()
        )
        switchFragment(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.fullScreen()
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With a toast shown at t, a press at t+1500 ms finishes the activity, while one
                // at t+2500 ms shows the toast again and resets exitTime.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtils.showShort("\u518d\u6309\u4e00\u6b21\u9000\u51fa")
                    exitTime = System.currentTimeMillis()
                } else {
                    finish()
                }
            }

        })
    }

    override fun getLayoutId(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)
}
