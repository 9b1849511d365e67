/*
 * Copies the "key_title" string extra from the activity's launch intent into its title field. This
 * injection must run before initData reads title.
 */
package com.garmetra.home.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BaseQuickerRecyclerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a BaseQuickerRecyclerActivity, or this cast throws.
        val substitute = target as BaseQuickerRecyclerActivity
        substitute.title =
            substitute.intent.getStringExtra("key_title")
    }
}
