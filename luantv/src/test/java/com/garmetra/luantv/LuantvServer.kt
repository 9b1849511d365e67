package com.garmetra.luantv

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.HttpUrlFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import org.robolectric.RuntimeEnvironment
import stub.server.StubServer
import java.io.InputStream

/**
 * The stand-in server of luantv's runs and tests. The setting luantv.api points the program's Retrofit at it;
 * where the code writes the program's own host out (https://api.example/client/auth/captcha, loaded by Glide),
 * the device's network routes that host to the same place.
 */
object LuantvServer {
    private const val HOST = "https://api.example/client/"

    fun start(): StubServer {
        // All routes are registered, and luantv.api then points Retrofit at this server.
        val server = StubServer.startAll()
        System.setProperty("luantv.api", server.url() + "luantv/")
        // Replaces Glide's loader for GlideUrl, so images under HOST are fetched from this server
        // too.
        Glide.get(RuntimeEnvironment.getApplication()).registry
            .replace(GlideUrl::class.java, InputStream::class.java, Routed)
        return server
    }

    private object Routed : ModelLoaderFactory<GlideUrl, InputStream>, ModelLoader<GlideUrl, InputStream> {
        override fun build(factory: MultiModelLoaderFactory) = this
        override fun teardown() {}
        override fun handles(model: GlideUrl) = true
        override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
            val url = model.toStringUrl()
            val api = System.getProperty("luantv.api")
            // Only URLs under HOST are rewritten, keeping their path and headers. For example HOST
            // + "auth/captcha" becomes api + "auth/captcha". Other URLs load unchanged.
            val routed = if (api != null && url.startsWith(HOST)) GlideUrl(api + url.removePrefix(HOST), Headers { model.headers }) else model
            // The LoadData keeps the original model, so cache keys stay the original URL. Each
            // fetch times out after 2500 ms.
            return ModelLoader.LoadData(model, HttpUrlFetcher(routed, 2500))
        }
    }
}
