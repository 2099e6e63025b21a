// Stands in for the string-obfuscation runtime ("ScKit" tokens) that the app was built with.
// It decodes nothing: every hidden string stays the token it is, as the project's rules require.
package strings.protect.runtime.kit.core.decoder

object StringDecoder {
    @JvmStatic
    fun decode(value: String, key: String): String = value
}
