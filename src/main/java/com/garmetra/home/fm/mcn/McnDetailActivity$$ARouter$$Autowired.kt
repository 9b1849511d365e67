package com.garmetra.home.fm.mcn

import android.content.Intent
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.garmetra.common.bean.Recommend

class `McnDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        // The target must be a McnDetailActivity, otherwise this cast throws.
        val substitute = target as McnDetailActivity
        val ex: Intent = substitute.intent
        // A missing extra yields null, and an extra of another type throws ClassCastException.
        substitute.info =
            ex.getSerializableExtra("info") as Recommend?
    }
}
