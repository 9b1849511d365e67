/*
 * Copies the key_title string extra from the launching intent of the given UgcActivity into its
 * titleStr field. inject casts its argument, so a target of any other type throws
 * ClassCastException.
 */
package com.garmetra.home.ugc

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UgcActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as UgcActivity
        substitute.titleStr = substitute.intent.getStringExtra("key_title")
    }
}
