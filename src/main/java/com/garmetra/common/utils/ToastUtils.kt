/*
 * Keeps the Application passed to init and shows short toasts with it; init must run first, or
 * reading the lateinit field throws.
 */
package com.garmetra.common.utils

import android.app.Application
import android.widget.Toast

object ToastUtils {

    private lateinit var mContext: Application

    fun init(context: Application) {
        mContext = context
    }


    fun showShort(str: String) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show()
    }

    fun showShort(str: Int) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show()
    }

}
