/*
 * Wires login dependencies in Koin: a single LoginService from the Retrofit set up by
 * RetrofitManager feeds a single LoginRepository, which feeds LoginViewModel.
 */
package com.garmetra.login.di

import com.garmetra.common.net.RetrofitManager
import com.garmetra.login.LoginRepository
import com.garmetra.login.LoginService
import com.garmetra.login.LoginViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val moduleLogin = module {
    single { RetrofitManager.initRetrofit().getService(LoginService::class.java) }
    single { LoginRepository(get()) }
    viewModel { LoginViewModel(get()) }
}
