package net.obtefen.tv.extra

import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

/** Builds an OkHttp client with a limited dispatcher, no cache and fixed timeouts. */
object HttpClientFactory {
    fun create(): OkHttpClient = OkHttpClient.Builder()
        .dispatcher(Dispatcher().apply {
            // At most six requests run at once, and at most three per host.
            maxRequests = 6
            maxRequestsPerHost = 3
        })
        .cache(null)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(22, TimeUnit.SECONDS)
        .writeTimeout(12, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .followRedirects(true)
        .followSslRedirects(true)
        .build()
}
