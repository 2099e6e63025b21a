package net.obtefen.tv.extra

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

// Checks client and server certificate chains with the platform's default trust manager.
class PlatformTrustManager : X509TrustManager {
    /**
     * A null KeyStore makes the factory use the platform's default trusted CAs; first() throws if
     * no X509 manager is offered.
     */
    private val platformTrust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }.trustManagers.filterIsInstance<X509TrustManager>().first()

    override fun checkClientTrusted(certificates: Array<out X509Certificate>, authType: String) = platformTrust.checkClientTrusted(certificates, authType)
    override fun checkServerTrusted(certificates: Array<out X509Certificate>, authType: String) = platformTrust.checkServerTrusted(certificates, authType)
    /**
     * Reports no accepted issuers rather than the platform's list.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> = EMPTY_CERTIFICATES

    companion object {
        @JvmField
        val EMPTY_CERTIFICATES = arrayOf<X509Certificate>()
    }
}
