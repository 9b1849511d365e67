package com.garmetra.common.net

import android.os.Handler
import android.os.Looper
import com.garmetra.common.net.sm4.SignUtil
import com.garmetra.common.utils.SpUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one Retrofit of the program. Its base URL is the system property "luantv.api" when that is
 * set, else the program's own host. Each request carries the device id, the sign and the token.
 */
object RetrofitManager {
    private const val BASE_URL = "https://api.example/client/"
    private var retrofit: Retrofit? = null

    fun initRetrofit(): RetrofitManager {
        val baseUrl = System.getProperty("luantv.api") ?: BASE_URL
        // Rebuilt only when the base URL differs, so a changed luantv.api takes effect on the next
        // call and otherwise the client is reused.
        if (retrofit?.baseUrl()?.toString() != baseUrl) {
            // Headers are read per request, so a token saved later is sent without rebuilding; no
            // saved token is sent as an empty header.
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    chain.proceed(
                        chain.request().newBuilder()
                            .header("Device", SignUtil.getUniqueId())
                            .header("sign", SignUtil.getSign())
                            .header("token", SpUtils.getString("KEY_TOKEN", "").orEmpty())
                            .build()
                    )
                }
                .build()
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the main thread, as Retrofit gives them on Android
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
        }
        return this
    }

    /**
     * Throws unless initRetrofit() has run first.
     */
    fun <T> getService(service: Class<T>): T = retrofit!!.create(service)
}
