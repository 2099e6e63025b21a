package net.obtefen.tv.extra

import android.os.Build
import strings.protect.runtime.kit.core.decoder.StringDecoder
import app.callbacks.AppUtils
import callbacks.ErrorCallbackRunnable
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class HttpClientProvider {

    val cacheFile: File =
        File(
            AppUtils.getAppContext().cacheDir,
            StringDecoder.decode(
                "ScKit-a8ab8b280e1ea32567a314ce56cfb9f7",
                "ScKit-2b7156fb732d77e6"
            )
        )

    // Builds the shared client once, using double-checked locking.
    fun getClient(): OkHttpClient {
        client?.let { return it }

        // Locks on the class rather than the instance because the client lives in the companion
        // and is shared by every instance.
        synchronized(HttpClientProvider::class.java) {
            // Checked again under the lock because another thread may have built the client while
            // this one waited; without it two clients would be created.
            client?.let { return it }

            val builder = OkHttpClient.Builder()

            val dispatcher = Dispatcher().apply {
                // Calls beyond 6 in total, or 3 to one host, wait in the queue.
                maxRequests = 6
                maxRequestsPerHost = 3
            }

            builder.dispatcher(dispatcher)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .connectTimeout(12, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .callTimeout(30, TimeUnit.SECONDS)

            // On Android 6.0 and older, a dedicated SSL context is used with the platform's default certificate checks.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                val trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory load the platform's default trust store.
                trustManagerFactory.init(null as KeyStore?)
                val defaultTrust = trustManagerFactory.trustManagers
                    .filterIsInstance<X509TrustManager>()
                    .first()
                val sslContext = SSLContext.getInstance(
                    StringDecoder.decode(
                        "ScKit-6fcfb4f29eb7b088ee3877e655b957b3",
                        "ScKit-cdf8223864f4e137"
                    )
                )
                sslContext.init(null, arrayOf(defaultTrust), SecureRandom())
                builder.sslSocketFactory(sslContext.socketFactory, defaultTrust)
            }

            val logging = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            }
            builder.addInterceptor(logging)
                .addInterceptor(RequestHeaderInterceptor())

            // The background thread starts at most once per process, even if client is set back to
            // null and rebuilt.
            if (warmupStarted.compareAndSet(false, true)) {
                Thread(ErrorCallbackRunnable(19, this), StringDecoder.decode(
                    "ScKit-260b1b84f247806a130ccbebf0ef9a3c88beee768a0d407708a974cdde6dd60d",
                    "ScKit-cdf8223864f4e137"
                )).start()
            }

            val c = builder.build()
            // Published only after build() finishes, so the unlocked read never sees a
            // half-configured client.
            client = c
            return c
        }
    }

    companion object {
        @JvmField
        @Volatile
        var client: OkHttpClient? = null

        @JvmField
        val warmupStarted = AtomicBoolean(false)
    }
}
