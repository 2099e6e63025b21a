/*
 * Converts loosely typed JSON values into a nullable Boolean for Gson. Booleans pass through and
 * numbers count as true when non-zero. Strings are trimmed, lowercased, stripped by a
 * runtime-decoded pattern and then matched against two runtime-decoded word lists. Anything that
 * is missing, null, a non-primitive or an unknown word becomes null instead of an error, so
 * callers must treat null as "unknown".
 */
package net.obtefen.tv.extra

import strings.protect.runtime.kit.core.decoder.StringDecoder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Locale

class LenientBooleanDeserializer : JsonDeserializer<Boolean?> {
    /**
     * Gson calls this for each field registered with this adapter, and the returned null is stored
     * as the field value.
     */
    override fun deserialize(element: JsonElement?, type: Type?, context: JsonDeserializationContext?): Boolean? {
        // Objects and arrays are not rejected with an exception; they fall through to null just
        // like a JSON null or an absent element.
        if (element == null || element.isJsonNull || !element.isJsonPrimitive) return null

        val primitive = element.asJsonPrimitive
        return when {
            primitive.isBoolean -> primitive.asBoolean
            // Numbers are truncated to Int before the comparison, so 2 gives true, 0 gives false,
            // and 0.7 becomes 0 and gives false.
            primitive.isNumber -> primitive.asInt != 0
            else -> {
                // Locale.US keeps lowercasing independent of the device locale, so the same input
                // always reaches the same branch.
                val raw = primitive.asString.trim().lowercase(Locale.US)
                // Characters matching the decoded pattern are removed before the comparison, so
                // the word lists only need their bare forms; each branch compares with string
                // equality in order, and the true list is checked before the false list.
                when (raw.replace(Regex(StringDecoder.decode("ScKit-96df666ded517c233f0be1c38a0246c4", "ScKit-3a3bfa87bf8ec19c")), "")) {
                    StringDecoder.decode("ScKit-a8ad253572fe180451e419e763d23376", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-ec8846e5d02081d1ed24cfdae4a416d9", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-981cf02c82636ad40bfa03168d20c7c7", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-30d4623253c32105403dfeafa40ebdda", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-2350fa0ae644d1dfdc11fed7edcb445e", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-8d1e1f3a6a2d0d68a850fc5c737867fe", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-10d2767b7b1516c9986ef2921f873b42", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-4f40829dcc7343fc31c75d61dc2f15c0", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-edad91f5e027ef46133a5e21facf0b36", "ScKit-3a3bfa87bf8ec19c") -> true
                    // An unrecognised string reaches the else branch and yields null, not false.
                    StringDecoder.decode("ScKit-22841f62ad3e70ccdd2d7c1d92e5a43a", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-c3bba897804e4e51326241feb4157414", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-756668c7a458c5b69a1ddcb19bdbfdce", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-9460180d6bc8c0bce67de2a8cf7608cb", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-0dd53cd0bc15a5e575b4bc505a920422", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-ddcbf2e476460148dc6965538963c2ee", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-b49760fd944485c97dd0595e5cf5df34", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-9e74f14b4693f824d0e4de540357e464", "ScKit-3a3bfa87bf8ec19c"),
                    StringDecoder.decode("ScKit-45c3e1f86320d6b7a52a802274c948aa", "ScKit-3a3bfa87bf8ec19c") -> false
                    else -> null
                }
            }
        }
    }
}
