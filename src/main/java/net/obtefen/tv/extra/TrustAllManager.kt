package net.obtefen.tv.extra

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

// Accepts every client and server certificate chain.
class TrustAllManager : X509TrustManager {
    override fun checkClientTrusted(certificates: Array<out X509Certificate>, authType: String) = Unit
    override fun checkServerTrusted(certificates: Array<out X509Certificate>, authType: String) = Unit
    override fun getAcceptedIssuers(): Array<X509Certificate> = EMPTY_CERTIFICATES

    companion object {
        @JvmField
        val EMPTY_CERTIFICATES = arrayOf<X509Certificate>()
    }
}
