/*
 * Copies route extras into a BlFDetailActivity. The id comes from "key_id", with the field's
 * current value as the default. The title comes from "key_title".
 */
package com.garmetra.home.ugc

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `BlFDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        var substitute = target as BlFDetailActivity
        substitute.id = substitute.intent.getIntExtra("key_id", substitute.id)

        var substitute11 = target as BlFDetailActivity
        // The title becomes null when the extra is missing.
        substitute11.title = substitute11.intent.getStringExtra("key_title")
    }
}
