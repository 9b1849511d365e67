/*
 * Shows a voice-clip icon with its duration and runs a frame animation on the icon from `play`
 * until a "key_audio_time" event arrives whose pos equals this view's mId. The view is its own
 * LifecycleOwner: attaching, window visibility and detaching drive its LifecycleRegistry, and that
 * lifecycle bounds the sticky LiveEventBus observer set up in `onFinishInflate`. `bind` must come
 * before `play`, because `bind` loads the animation that `play` starts and the event stops.
 */
package com.garmetra.home.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.jeremyliao.liveeventbus.LiveEventBus
import com.garmetra.common.bean.Audio
import com.garmetra.home.R

class VoiceReadPlayView : RelativeLayout, LifecycleOwner {
    private val mRegistry = LifecycleRegistry(this)
    private var voice: ImageView? = null
    private var time: TextView? = null
    private var url: String? = null
    private var duration: String? = null
    /**
     * Starts at -99 so the first `play` never posts an event; after that it holds the last pos
     * given to `play`.
     */
    private var mCurrent = -99
    private var mId: Int? = null
    private var animationDrawable: AnimationDrawable? = null

    fun bind(url: String?, mId: Int?, duration: String?) {
        this.url = url
        this.duration = duration
        time?.text = duration
        this.mId = mId
        voice?.setImageResource(R.drawable.voice_read_play_anim)
        // The cast gives null when the icon has no drawable and throws if the resource is not an
        // AnimationDrawable; rebinding replaces the animation that `play` and the observer act on.
        animationDrawable = voice?.drawable as AnimationDrawable?
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Because it is sticky, an event posted before this observer registers is still delivered
        // and may stop a matching animation; delivery follows the lifecycle states set below.
        LiveEventBus.get("key_audio_time", Audio::class.java)
            .observeSticky(this) {
                if (it.pos == mId) {
                    animationDrawable?.stop()
                }
            }
    }

    private fun init(context: Context?) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_voice_layout, null)
        view.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        voice = view.findViewById(R.id.view_voice)
        time = view.findViewById(R.id.tv_time)
        addView(view)
    }

    fun play(pos: Int) {
        // Posts this view's mId only if an earlier `play` got a positive pos; a pos of 0 or less
        // keeps the next call from posting.
        if (mCurrent > 0) {
            LiveEventBus.get("key_audio_time", Audio::class.java).post(Audio(mId))
        }
        animationDrawable?.start()
        mCurrent = pos
    }

    override val lifecycle: Lifecycle
        get() = mRegistry

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Visible moves the lifecycle to RESUMED, and invisible or gone move it back to CREATED,
        // so the observer gets no events while the window is hidden.
        when (visibility) {
            VISIBLE -> {
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }
            INVISIBLE -> {
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
            GONE -> {
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
            else -> {

            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attach sets CREATED and detach sets DESTROYED, which ends the lifecycle-bound
        // observation.
        mRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
