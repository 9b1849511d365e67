/*
 * Grays out a view by giving it a hardware layer whose paint carries a zero-saturation color
 * matrix filter; setLayerGrayType calls init first, so each call builds a new matrix and paint.
 */
package com.garmetra.common.utils

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View

class GrayManager {
    /**
     * 灰度实现原理
     */

    private var mGrayPaint: Paint? = null
    private var mGrayMatrix: ColorMatrix? = null

    companion object {
        /**
         * DCL 创建 GrayManager 实例
         */
        val mInstance: GrayManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GrayManager()
        }
    }

    fun init() {
        mGrayMatrix = ColorMatrix()
        mGrayPaint = Paint()
        mGrayMatrix?.run {
            // Saturation 0 reduces every pixel to its luminance, which is what makes the layer
            // draw in gray.
            setSaturation(0F) // saturation 表示饱和度
            mGrayPaint?.run {
                colorFilter = ColorMatrixColorFilter(mGrayMatrix)
            }
        }
    }

    /**
     *设置灰度开关
     */
    fun setLayerGrayType(view: View?) {
        init()
        view?.setLayerType(View.LAYER_TYPE_HARDWARE, mGrayPaint)
    }
}
