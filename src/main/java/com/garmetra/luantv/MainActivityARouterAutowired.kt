/*
 * Sets a MainActivity's isGray from the intent's "isGray" boolean extra, keeping the field's
 * current value when the extra is absent.
 */
package com.garmetra.luantv

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MainActivity$$ARouter$$Autowired` : ISyringe {
    /**
     * ARouter transport
     */
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)

        // A target that is not a MainActivity makes this cast throw ClassCastException.
        val t = target as MainActivity
        t.isGray = t.getIntent().getBooleanExtra("isGray", t.isGray!!)
    }
}
