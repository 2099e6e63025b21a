/*
 * Adds headers to every outgoing OkHttp request and to every incoming response, after first
 * checking whether the call may proceed at all. A call that ProxyDetector reports as blocked,
 * outside the launch warm-up period, fails with an IOException before any request is built.
 * Otherwise the request is forced to the network and given fixed headers, a device id and a header
 * carrying an encrypted fixed text. When encryption fails, that header falls back to an AppConfig
 * default. Header names and values are decoded at runtime through StringDecoder, and the constant
 * ones are held in the companion object.
 */
package net.obtefen.tv.extra

import android.content.Context
import android.util.Base64
import strings.protect.runtime.kit.core.decoder.StringDecoder
import config.AppConfig
import net.obtefen.tv.App
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import app.callbacks.AppUtils
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.ShortBufferException
import javax.crypto.spec.SecretKeySpec

class RequestHeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // This check runs before chain.proceed, so a blocked call never reaches the network.
        ensureNotBlocked()
        // FORCE_NETWORK skips the HTTP cache, and each header() call replaces any earlier value
        // that has the same name.
        val request: Request = chain.request().newBuilder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header(
                StringDecoder.decode("ScKit-d1b1a4a85e71baea9c0108cf5e0827df", "ScKit-9ec125785e0ee020"),
                encrypt(StringDecoder.decode("ScKit-b325e4e497fdaba53bc0b3d3c4c63d64a65fabd2f5aedb806517efafdbc6b7745b912c16101384b173f54c64a4b6e164", "ScKit-af1b31f131495841")) ?: AppConfig.defaultValue(
                    StringDecoder.decode("ScKit-56da7f104f93596edd8309d367ec1dc9f31c31de17411f3b139ac5424663caf2", "ScKit-af1b31f131495841")
                )
            )
            .header(
                StringDecoder.decode("ScKit-ff27e59be7e89aa56530184495159b4b", "ScKit-af1b31f131495841"),
                VALUE_STRING
            )
            .header(
                StringDecoder.decode("ScKit-c72e40d1e0c86c0756dbadc92fc7bdd1", "ScKit-af1b31f131495841"),
                AppUtils.getDeviceId(AppUtils.getAppContext())
            )
            .header(
                StringDecoder.decode("ScKit-15f153e2514bd15224c7d8aa9d24c299", "ScKit-af1b31f131495841"),
                COMMON_HEADER_VALUE
            )
            .header(SHARED_HEADER_NAME, SHARED_HEADER_VALUE)
            .build()
        val response: Response = chain.proceed(request)
        // The response is rebuilt so the caller sees the shared header on both the request and the
        // response.
        return response.newBuilder()
            .header(RESPONSE_HEADER_NAME, COMMON_HEADER_VALUE)
            .header(SHARED_HEADER_NAME, SHARED_HEADER_VALUE)
            .build()
    }

    // Returns when the request may go out; otherwise fails the call with an IOException.
    private fun ensureNotBlocked() {
        val defaultStatusCode = ProxyDetector.defaultCode
        val context: Context = App.instance
        val safeContext: Context = AppUtils.getAppContext()
        // During the warm-up window the call is always allowed, whatever shouldBlock reports.
        val isWarmup = ProxyDetector.isRecentlyLaunched()
        val blockedByProtection = ProxyDetector.shouldBlock(safeContext, false)

        if (isWarmup || !blockedByProtection) {
            return
        }

        // onBlocked runs only when the context is neither whitelisted nor exempt, but the
        // exception below is thrown in every blocked case.
        if (!ProxyDetector.isWhitelisted(safeContext) && !ProxyDetector.isExempt(safeContext)) {
            ProxyDetector.onBlocked()
        }
        // OkHttp passes this IOException back to the caller as a failed call.
        throw IOException(StringDecoder.decode("ScKit-2527c15af4271658240e60c33ac900e74266f8f70e30d6bd404dec1c5c3d525cc4a29a1604903db860a77932af2340dcb376407680e667864e6f1ecfbc09ab6154c7e1d803bfa7927b4edf6b2d4ec21f", "ScKit-21d25bc06b3fb6ef"))
    }

    /**
     * Encrypts the input with a key and a transformation that are both decoded at runtime, and
     * returns the ciphertext as Base64 without line breaks, or null on a caught failure.
     */
    private fun encrypt(input: String): String? {
        return try {
            val secretKey = SecretKeySpec(
                StringDecoder.decode("ScKit-fcb4fcb5337541e620dbaafbce295da43e93d28a9ba69b42fd38ee6042d45dc8560cb006bb200d0492ebea4de3dd5ac3", "ScKit-af1b31f131495841").toByteArray(Charset.forName(StringDecoder.decode("ScKit-83c1d8e5f7b2676ae781d09a9d9d8abd", "ScKit-af1b31f131495841"))),
                StringDecoder.decode("ScKit-cc43b8724943cdf1643dc8df68857cc7", "ScKit-af1b31f131495841")
            )

            val inputBytes = input.toByteArray(Charset.forName(StringDecoder.decode("ScKit-83c1d8e5f7b2676ae781d09a9d9d8abd", "ScKit-af1b31f131495841")))
            // Locking on the Cipher class serialises every call to this method across all threads.
            synchronized(Cipher::class.java) {
                val cipher = Cipher.getInstance(StringDecoder.decode("ScKit-cea90fbbbc91cad33723a13353b9b95490f5d00b987f9ae6bef8f9e46502de12", "ScKit-af1b31f131495841"))
                cipher.init(Cipher.ENCRYPT_MODE, secretKey)
                // getOutputSize gives an upper bound, so the buffer may be longer than the bytes
                // actually written.
                val outputSize = cipher.getOutputSize(inputBytes.size)
                val result = ByteArray(outputSize)
                val processedBytes = cipher.update(inputBytes, 0, inputBytes.size, result, 0)
                // doFinal writes the rest of the output starting at processedBytes, and copyOf
                // trims the buffer to the real length; for example, 16 bytes from update plus 16
                // from doFinal keeps 32 bytes.
                cipher.doFinal(result, processedBytes).let { finalBytes ->
                    Base64.encodeToString(result.copyOf(processedBytes + finalBytes), Base64.NO_WRAP)
                }
            }
        } catch (exception: UnsupportedEncodingException) {
            exception.printStackTrace()
            null
        } catch (exception: IllegalBlockSizeException) {
            exception.printStackTrace()
            null
        } catch (exception: BadPaddingException) {
            exception.printStackTrace()
            null
        } catch (exception: InvalidKeyException) {
            exception.printStackTrace()
            null
        } catch (exception: NoSuchPaddingException) {
            exception.printStackTrace()
            null
        } catch (exception: NoSuchAlgorithmException) {
            exception.printStackTrace()
            null
        } catch (exception: ShortBufferException) {
            exception.printStackTrace()
            null
        }
    }

    /**
     * These values are decoded once, when the class is initialised, and every interceptor instance
     * shares them.
     */
    companion object {
        private val RESPONSE_HEADER_NAME = StringDecoder.decode("ScKit-141cd289bba8968c5e2cbbc3d722abd2", "ScKit-21d25bc06b3fb6ef")
        private val SHARED_HEADER_NAME = StringDecoder.decode("ScKit-97dd8b682ba22e677dd5e27795eda001", "ScKit-21d25bc06b3fb6ef")
        private val COMMON_HEADER_VALUE = StringDecoder.decode("ScKit-a11412d4793bfd09e9069506222e781ce42bd7f6de7908d8fbc874fffbf883255f57fd6d6d2b31b59388b346c3ae89fa", "ScKit-21d25bc06b3fb6ef")
        private val SHARED_HEADER_VALUE = StringDecoder.decode("ScKit-c52baddbd8d8bc6c603394d90b91c616", "ScKit-21d25bc06b3fb6ef")
        private val VALUE_STRING = StringDecoder.decode("ScKit-6618a8ddb66b2716b4483cb16e4c0dcf7e0d1c8e0ab511bbdc6504dbb20f16fbf5b7ea7a5ad08ec79d1e2e1dd163953ed7415204dd994ef42be6cd43bd91b675560cb006bb200d0492ebea4de3dd5ac3", "ScKit-af1b31f131495841")
    }
}
