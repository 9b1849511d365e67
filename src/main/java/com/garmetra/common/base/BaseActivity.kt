/*
 * Provides a generic activity base that builds its view binding in onCreate, exposes it through
 * three aliases and clears it in onDestroy. Subclasses supply the binding and initData. onCreate
 * injects ARouter fields, sets the binding's root as the content view, then calls initData.
 * ensurePermissions issues a request under code 100, and onRequestPermissionsResult passes the
 * permissions denied in that request to the registered PermissionCallback. Helpers cover
 * edge-to-edge layout, delayed finishing and the loading dialog.
 */
package com.garmetra.common.base

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

import com.alibaba.android.arouter.launcher.ARouter
import com.garmetra.common.utils.StatusUtil
import com.garmetra.common.widget.LoadingViewUtil


abstract class BaseActivity<VB : ViewBinding> : FragmentActivity() {
    /**
     * Null before onCreate and after onDestroy; vb and binding only read this field.
     */
    var mBinding: VB? = null
    val vb: VB? get() = mBinding
    val binding: VB? get() = mBinding
    private var permissionCallback: PermissionCallback? = null

    interface PermissionCallback {
        /**
         * Receives the permissions denied under request code 100; the list is empty when all were
         * granted.
         */
        fun noPermission(permissions: List<String?>?)
    }

    open fun setPermissionCallback(callback: PermissionCallback?) {
        permissionCallback = callback
    }

    /**
     * 检查权限，缺少时申请
     */
    open fun ensurePermissions(perms: Array<String>): Boolean {
        // Returns true only when every permission is already granted; false means a request is
        // pending and its answer arrives in onRequestPermissionsResult.
        var permissionGranted = false
        val noPermissions = buildList<String?> {
            for (perm in perms) {
                if (ContextCompat.checkSelfPermission(
                        this@BaseActivity,
                        perm
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    add(perm)
                }
            }
        }
        if (noPermissions.size > 0) {
            // Requests the whole perms array, not only the missing ones, so the result callback
            // reports on all of them.
            ActivityCompat.requestPermissions(this, perms, 100) // 100是自定义状态码
        } else {
            permissionGranted = true
        }
        return permissionGranted
    }

    /**
     * 权限申请结果的回调
     */
    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only answers to the code used by ensurePermissions are handled; grantResults[i] belongs
        // to permissions[i].
        if (requestCode == 100) {
            val deniedPermissions = buildList<String?> {
                for (i in grantResults.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        add(permissions[i])
                    }
                }
            }
            // Runs even when the list is empty, and does nothing when no callback was set.
            permissionCallback?.noPermission(deniedPermissions)
        }
    }

    /***
     * 全屏并设置透明状态栏
     */
    fun fullScreen() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT

        val content: FrameLayout = findViewById(android.R.id.content)
        // Posting defers the padding until the content view has been attached.
        content.post {
            content.setPadding(
                0, 0, 0, StatusUtil.getNavigationBarsHeight(
                    this
                )
            )
        }
    }

    /**
     * 900毫秒后关闭页面
     */
    open fun finishDelayed() {
        // Returns at once; finish() runs about 900 ms later on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 900)
    }

    /**
     * Must return an inflated binding; its root becomes the content view.
     */
    abstract fun getLayoutId(): VB
    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * 设置TextView的文字
     */
    fun setViewText(view: TextView, title: String) {
        view.text = title
    }

    /**
     * 设置ImageView的背景资源
     */
    fun setViewBackground(view: ImageView, resourceId: Int) {
        view.setBackgroundResource(resourceId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so injected fields are filled before initData reads them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        mBinding = getLayoutId()
        setContentView(mBinding?.root)
        initData(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mBinding = null
    }

    fun showLoading() {
        LoadingViewUtil.showLoadingDialog(this, true)
    }

    fun dismissLoading() {
        LoadingViewUtil.dismissLoadingDialog()
    }
}
