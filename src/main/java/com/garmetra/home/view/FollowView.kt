/*
 * Wraps one follow-toggle button in a LinearLayout and keeps its selected state, label and
 * background in step with the is_follow flag of a bound Recommend. setAddSub binds the item and
 * its id and paints the current state. A click is throttled to one per second and needs a login.
 * It then calls onClick, which sends addFollow with 1 or -1. On errorCode 200 it flips the button
 * and is_follow and posts the updated item on the "key_follow" LiveEventBus channel. At
 * construction the view also registers itself as a lifecycle observer of its host.
 */
package com.garmetra.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garmetra.common.bean.CallBack
import com.garmetra.common.bean.Recommend
import com.garmetra.common.net.RetrofitManager
import com.garmetra.common.utils.AccountHelperUtils
import com.garmetra.common.utils.ToastUtils
import com.garmetra.home.R
import com.garmetra.home.api.HomeService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FollowView : LinearLayout, DefaultLifecycleObserver {

    /**
     * Copied from infoEntity.id in setAddSub; until then it stays 0, and onClick sends whatever it
     * holds.
     */
    private var mId: Int = 0
    /**
     * Shared state: setAddSub sets it, and onClick reads is_follow to choose the request and
     * writes it back on success.
     */
    internal var infoEntity: Recommend? = null
    internal var mAddSub: TextView? = null

    /**
     * Every constructor calls initView, so inflation, click wiring and lifecycle registration
     * happen whichever one the framework uses.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    // Observe the lifecycle of the fragment hosting this view, and of the host itself
    private fun autoBindLifecycle(context: Context) {
        if (context is FragmentActivity) {
            // A fragment matches only when its view already holds this exact instance under this
            // view's id; with no match, no fragment observer is added.
            context.supportFragmentManager.fragments.firstOrNull { it.view?.findViewById<View>(id) == this }?.also { fragment ->
                fragment.lifecycle.addObserver(this)
            }
        }
        // A FragmentActivity is itself a LifecycleOwner, so both the matching fragment and the
        // activity can end up observing this view.
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(this)
        }
    }

    private fun initView(context: Context) {
        // attachToRoot is true, so the inflated layout becomes children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_add_sub, this, true)
        mAddSub = findViewById(R.id.tv_add_sub)
        mAddSub?.let { view ->
            view.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    // Ignore clicks arriving within the throttle interval of the last handled one
                    val throttleMillis = 1000L
                    if (throttleMillis > 0) {
                        // The last handled click time is kept as a tag on the button itself; with
                        // no tag it counts as 0, so the first click always passes.
                        val tag = view.getTag(com.garmetra.common.R.id.base_view_click_tag)
                        val lastClickTime = (tag as? Long) ?: 0L
                        val currentTime = System.currentTimeMillis()
                        // With clicks at 5000, 5800 and 6100 ms, the second is ignored (800 is not
                        // over 1000) and the third passes (1100). The timestamp is stored even
                        // when logged out, so the throttle applies then too.
                        if (currentTime - lastClickTime > throttleMillis) {
                            if (AccountHelperUtils.isLogin()) {
                                this@FollowView.onClick()
                            }
                            view.setTag(
                                com.garmetra.common.R.id.base_view_click_tag,
                                currentTime
                            )
                        }
                    } else {
                        if (AccountHelperUtils.isLogin()) {
                            this@FollowView.onClick()
                        }
                    }
                }
            })
        }

        autoBindLifecycle(context)
    }

    internal fun onClick() {
        // is_follow 1 gives -1 (unfollow); any other value, or no bound entity, gives 1 (follow).
        // For example, is_follow -1 sends 1.
        val followType: Int =
            if (infoEntity?.is_follow != null && infoEntity?.is_follow == 1) -1 else 1
        val service = RetrofitManager.initRetrofit().getService(HomeService::class.java)
        service.addFollow(mId, followType).enqueue(object : Callback<CallBack> {
            override fun onFailure(call: Call<CallBack>, t: Throwable) {
                ToastUtils.showShort(t.message.toString())
            }

            override fun onResponse(call: Call<CallBack>, response: Response<CallBack>) {
                // Only errorCode 200 changes state; any other code leaves the button as it was.
                var tag: Boolean = response.body()?.errorCode == 200
                if (tag) {
                    if (followType == 1) {
                        mAddSub?.isSelected = true
                        mAddSub?.text = "已关注"
                        mAddSub?.background =
                            context?.let { ContextCompat.getDrawable(it, R.drawable.shape_red) }
                        // Updating the flag makes the next click send the opposite request.
                        infoEntity?.is_follow = 1
                    } else {
                        mAddSub?.isSelected = false
                        infoEntity?.is_follow = -1
                        mAddSub?.text = "关注"
                        mAddSub?.background =
                            context?.let { ContextCompat.getDrawable(it, R.drawable.shape_blue) }
                    }
                    // Posts the same bound object, now carrying the new flag, to any observers of
                    // "key_follow".
                    LiveEventBus.get("key_follow", Recommend::class.java)
                        .post(infoEntity)
                }
                // Shown for every response, successful or not.
                ToastUtils.showShort(response.body()?.errorMsg.toString())
            }

        })
    }

    /**
     * Does nothing if the button was not found; a null context clears the background instead of
     * setting a drawable.
     */
    fun setAddSub(context: Context?, infoEntity: Recommend) {
        mAddSub?.let {
            this.infoEntity = infoEntity
            mId = infoEntity.id
            // Any value other than 1, such as -1 or 0, is shown as not followed.
            if (infoEntity.is_follow == 1) {
                it.isSelected = true
                mAddSub?.text = "已关注"
                it.background = context?.let { c -> ContextCompat.getDrawable(c, R.drawable.shape_red) }
            } else {
                it.isSelected = false
                mAddSub?.text = "关注"
                it.background = context?.let { c -> ContextCompat.getDrawable(c, R.drawable.shape_blue) }
            }
        }
    }
}
