package app.playlist.storage

import androidx.media3.common.C
import java.util.UUID
import kotlin.text.Regex

/**
 * Funciones utilitarias:
 *
 * - isValidUrl: verifica si una URL tiene formato válido.
 * - drmSchemeToUuid: mapea un esquema DRM a su UUID correspondiente.
 * - hexToBytes: convierte un String hexadecimal a ByteArray.
 */
object PathUtils {
    /**
     * Convierte un String hexadecimal a ByteArray.
     */
    fun hexToBytes(input: String): ByteArray {
        // Each pair of hex digits becomes one byte, e.g. "0aff" -> [10, -1]. With an odd length
        // the last digit is parsed alone ("abc" -> [0xab, 0x0c]). A non-hex pair throws
        // NumberFormatException.
        return input.chunked(2)
            .map { it.toInt(16).toByte() }
            .toByteArray()
    }

    /**
     * Verifica si una URL tiene formato válido.
     */
    fun isValidUrl(str: String?): Boolean {
        if (str == null) return false
        // The host must be a dotted name ending in 2–6 letters or four dot-separated numbers, so
        // "localhost" fails. The port and path are optional.
        return str.matches(Regex("""^https?://(?:[\w.-]+\.[a-zA-Z]{2,6}|\d{1,3}\.\d{1,3}\.\d{1,3}\.\d{1,3})(?::\d+)?(?:/.*)?$"""))
    }

    /** True for a source the loader can't fetch over HTTP: not a valid http(s) URL. */
    fun isExcluded(path: String?): Boolean = !isValidUrl(path)

    /**
     * Mapea un esquema DRM a su UUID correspondiente.
     */
    fun drmSchemeToUuid(str: String): UUID {
        // Prefix match ignores case, so "Widevine" or "clearkey-..." also map. Any other scheme
        // yields UUID_NIL.
        return when {
            str.startsWith("clearkey", true) -> C.CLEARKEY_UUID
            str.startsWith("widevine", true) -> C.WIDEVINE_UUID
            str.startsWith("cenc", true) -> C.COMMON_PSSH_UUID
            str.startsWith("playready", true) -> C.PLAYREADY_UUID
            else -> C.UUID_NIL
        }
    }
}
