/*
 * Koin wiring: one shared StartService from Retrofit feeds one shared StartRepository, which each
 * StarViewModel receives through get().
 */
package com.garmetra.luantv.di

import com.garmetra.common.net.RetrofitManager
import com.garmetra.luantv.repo.StartRepository
import com.garmetra.luantv.repo.StartService
import com.garmetra.luantv.viewmodel.StarViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val moduleMain = module {
    // Koin builds singles lazily, so initRetrofit runs on first resolution.
    single { RetrofitManager.initRetrofit().getService(StartService::class.java) }
    single { StartRepository(get()) }
    viewModel { StarViewModel(get()) }
}
