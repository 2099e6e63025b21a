/*
 * Turns a value into a string according to kind and can be passed wherever an (Any) -> String
 * function is expected. The companion holds one shared instance per kind. Kind 1 trims and
 * lowercases a String, while every other kind formats the low byte of a Number with a decoded
 * pattern.
 */
package net.obtefen.tv.extra

import common.StringFormats
import strings.protect.runtime.kit.core.decoder.StringDecoder
import java.util.Locale

class TextFormatter(val kind: Int) : (Any) -> String {

    companion object {
        @JvmField
        val BYTE_FORMATTER = TextFormatter(0)
        @JvmField
        val TRIM_LOWER_FORMATTER = TextFormatter(1)
        @JvmField
        val PACKED_BYTE_FORMATTER = TextFormatter(2)
        @JvmField
        val ALT_BYTE_FORMATTER = TextFormatter(3)
        @JvmField
        val SECOND_ALT_BYTE_FORMATTER = TextFormatter(4)
        @JvmField
        val THIRD_ALT_BYTE_FORMATTER = TextFormatter(5)
    }

    override fun invoke(value: Any): String {
        // All three patterns are decoded on every call, even for kind 1, which uses none of them.
        val format = StringDecoder.decode("ScKit-208937111e99eddb53cbf837efd409ec", "ScKit-920b40c69da55d5a")
        val altFormat = StringDecoder.decode("ScKit-2a681342199167c3f4f89cd5a645668b", "ScKit-920b40c69da55d5a")

        val r = StringDecoder.decode("ScKit-e0f01aaca24b97399eb24ed2ede97446", "ScKit-920b40c69da55d5a")

        return when (kind) {
            0 -> {
                // Only the low byte is kept and read as 0..255, so 300 becomes 44 and -1 becomes
                // 255.
                val lowByte = (((value as Number).toByte()).toInt() and 0xFF).toByte()
                String.format(
                    Locale.US,
                    format,
                    (lowByte.toInt() and 0xFF)
                )
            }

            1 -> {
                (value as String).trim().lowercase(Locale.US)
            }

            2 -> {
                StringFormats.format(arrayOf<Any>((value as Number).toByte()), 1, format, r)
            }

            // Kinds 3, 4 and any other value all make this same call with altFormat.
            3 -> {
                StringFormats.format(arrayOf<Any>((value as Number).toByte()), 1, altFormat, r)
            }

            4 -> {
                StringFormats.format(arrayOf<Any>((value as Number).toByte()), 1, altFormat, r)
            }

            else -> {
                StringFormats.format(arrayOf<Any>((value as Number).toByte()), 1, altFormat, r)
            }
        }
    }
}
