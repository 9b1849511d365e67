/*
 * Koin module for the home feature: one Retrofit-created service feeds one repository, which each
 * view model receives through get().
 */
package com.garmetra.home.di

import com.garmetra.common.net.RetrofitManager
import com.garmetra.home.api.HomeRepository
import com.garmetra.home.api.HomeService
import com.garmetra.home.vm.HomeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val moduleHome = module {
    single {
        RetrofitManager.initRetrofit().getService(HomeService::class.java)
    }

    single {
        HomeRepository(get())
    }

    // Unlike the singles above, this builds a view model per owner.
    viewModel {
        HomeViewModel(get())
    }
}
