/*
 * Loads images into ImageViews with Glide, one top-level function per display style, each pairing
 * the load with freshly built RequestOptions that set placeholder, error image, scaling, size cap
 * and disk caching. Each loader does nothing when the context or view is null. The Context
 * extensions forward to the same loaders. loadWithHead fetches an uncached image with a device
 * header.
 */
package com.garmetra.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.garmetra.common.R
import com.garmetra.common.net.sm4.SignUtil

/**
 * 加载网络图
 */
fun normalLoad(context: Context?, imageView: ImageView?, url: String?) {
    if (context != null && imageView != null) {
        Glide.with(context)
            .load(url)
            .apply(getDefaultOptions())
            .into(imageView)
    }
}

/**
 * 加载网络缩略图
 */
fun centerLoad(context: Context?, imageView: ImageView?, url: String?) {
    if (context != null && imageView != null) {
        Glide.with(context)
            .load(url)
            .apply(getCenterOptions())
            .into(imageView)
    }
}

/**
 * 加载 banner 网络图
 */
fun bannerLoad(context: Context?, imageView: ImageView?, url: String?) {
    if (context != null && imageView != null) {
        Glide.with(context)
            .load(url)
            .apply(getBannerOptions())
            .into(imageView)
    }
}

/**
 * 加载没有圆角的网络视频第一帧
 */
fun normalVideoLoad(context: Context?, imageView: ImageView?, url: String?) {
    // Shares getDefaultOptions with normalLoad, so a call here builds the same request as
    // normalLoad with the same arguments.
    if (context != null && imageView != null) {
        Glide.with(context)
            .load(url)
            .apply(getDefaultOptions())
            .into(imageView)
    }
}

/**
 * 加载圆形网络图
 */
fun circleLoad(context: Context?, imageView: ImageView?, url: String?) {
    if (context != null && imageView != null) {
        Glide.with(context)
            .load(url)
            .apply(circleOptions)
            .into(imageView)
    }
}

/**
 * 加载圆角网络图
 */
fun roundelLoad(context: Context?, imageView: ImageView?, url: String?) {
    if (context != null && imageView != null) {
        Glide.with(context)
            .load(url)
            .apply(getRoundedDefaultOptions())
            .into(imageView)
    }
}

/** The same loaders called on the context. */
@JvmName("normalLoadOn")
fun Context?.normalLoad(imageView: ImageView?, url: String?) = normalLoad(this, imageView, url)

/**
 * Each extension compiles to a static method with the same JVM parameters (Context, ImageView,
 * String) as its top-level counterpart in this file class, so a distinct JvmName is needed to
 * avoid a clash; a null receiver is passed on and hits the loader's null check.
 */
@JvmName("centerLoadOn")
fun Context?.centerLoad(imageView: ImageView?, url: String?) = centerLoad(this, imageView, url)

@JvmName("bannerLoadOn")
fun Context?.bannerLoad(imageView: ImageView?, url: String?) = bannerLoad(this, imageView, url)

@JvmName("circleLoadOn")
fun Context?.circleLoad(imageView: ImageView?, url: String?) = circleLoad(this, imageView, url)

/**
 * fitCenter with override(300, 300) keeps the aspect ratio inside a 300x300 pixel box, e.g. a
 * 1200x800 source becomes 300x200.
 */
private fun getDefaultOptions(): RequestOptions {
    return RequestOptions()
        .placeholder(R.mipmap.ic_empty)
        .error(R.mipmap.ic_error)
        .fitCenter()
        .override(300, 300)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
}

/**
 * centerCrop with the same 300x300 cap fills the whole box and crops the overflow, e.g. 1200x800
 * is scaled to 450x300 and trimmed to 300x300.
 */
private fun getCenterOptions(): RequestOptions {
    return RequestOptions()
        .placeholder(R.mipmap.ic_empty)
        .error(R.mipmap.ic_error)
        .centerCrop()
        .override(300, 300)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
}

/**
 * A getter rather than a stored value, so every access builds new options, as the helper functions
 * do.
 */
private val circleOptions: RequestOptions
    get() {
        return RequestOptions()
            .placeholder(R.mipmap.ic_empty_circle)
            .error(R.mipmap.ic_error_round)
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

/**
 * Without override the decode size follows the target view, so banners are not capped at 300
 * pixels.
 */
private fun getBannerOptions(): RequestOptions {
    return RequestOptions()
        .placeholder(R.mipmap.ic_empty)
        .error(R.mipmap.ic_error)
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
}

/**
 * Same sizing as the default options, plus RoundedCorners with a 10-pixel radius.
 */
private fun getRoundedDefaultOptions(): RequestOptions {
    return RequestOptions()
        .placeholder(R.mipmap.ic_empty)
        .error(R.mipmap.ic_error)
        .fitCenter()
        .override(300, 300)
        .transform(RoundedCorners(10))
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
}

/**
 * Skipping the memory cache and using DiskCacheStrategy.NONE makes every load fetch the image
 * again, so a repeated URL still returns a fresh image.
 */
private fun getNoCacheOptions(): RequestOptions {
    return RequestOptions()
        .placeholder(R.mipmap.ic_captch_loading)
        .error(R.mipmap.ic_captch)
        .dontAnimate()
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
}

/**
 * 不做缓存使用这种方式 自定义请求头，测试获取验证码
 */
@SuppressLint("CheckResult")
fun loadWithHead(context:Context?, imageView:ImageView?, url:String?) {
    // The view is checked before the context; either being null ends the call without loading.
    if (imageView == null) return
    if (context != null) {
        // The Device header value comes from SignUtil.getUniqueId() and is sent with the request;
        // override(150, 60) then caps the decoded size at 150x60 pixels.
        Glide.with(context)
            .load(GlideUrl(
                url, LazyHeaders.Builder()
                    .addHeader("Device", SignUtil.getUniqueId())
                    .build()))
            .apply(getNoCacheOptions())
            .override(150,60)
            .addListener(object: RequestListener<Drawable>{
                // Returning false from both callbacks keeps Glide's normal handling: the error
                // drawable is shown on failure and the loaded drawable is set on the view on
                // success.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    return false
                }

            })
            .into(imageView)
    }
}
