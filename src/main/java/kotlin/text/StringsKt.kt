package kotlin.text

class StringsKt private constructor() : StringsKt___StringsKt() {
    companion object {
        @JvmStatic
        fun A(startIndex: Int, string: String, prefix: String): Boolean {
            // Mask 4 leaves ignoreCase false, so the match at startIndex is case-sensitive.
            return StringsKt__StringsJVMKt.`startsWith$default`(string, prefix, startIndex, false, 4, null)
        }

        @JvmStatic
        fun B(sequence: CharSequence): Boolean {
            return StringsKt__StringsKt.`startsWith$default`(sequence, '-', false, 2, null)
        }

        @JvmStatic
        fun C(string: String, prefix: String): Boolean {
            return StringsKt__StringsJVMKt.`startsWith$default`(string, prefix, false, 2, null)
        }

        @JvmStatic
        fun D(string: String): String {
            // With no ':' the result is an empty string, not the input.
            return StringsKt__StringsKt.substringAfter(string, ':', "")
        }

        @JvmStatic
        fun E(string: String): String {
            // With no '$' the whole input is returned, since mask 2 keeps the default
            // missing-delimiter value.
            return StringsKt__StringsKt.`substringAfter$default`(string, '$', null, 2, null)
        }

        @JvmStatic
        fun F(string: String, delimiter: String): String {
            return StringsKt__StringsKt.`substringAfter$default`(string, delimiter, null, 2, null)
        }

        @JvmStatic
        fun G(string: String, delimiter: Char): String {
            // Unlike the '$' and '.' variants, a missing delimiter yields "" here.
            return StringsKt__StringsKt.substringAfterLast(string, delimiter, "")
        }

        @JvmStatic
        fun H(string: String): String {
            // "a.b.c" gives "c", and a name without '.' comes back whole.
            return StringsKt__StringsKt.`substringAfterLast$default`(string, '.', null, 2, null)
        }

        @JvmStatic
        fun I(string: String, delimiter: Char): String {
            return StringsKt__StringsKt.`substringBefore$default`(string, delimiter, null, 2, null)
        }

        @JvmStatic
        fun J(string: String, delimiter: String): String {
            return StringsKt__StringsKt.`substringBefore$default`(string, delimiter, null, 2, null)
        }

        @JvmStatic
        fun K(string: String): String {
            // "a.b.c" gives "a.b", and without '.' the input is returned unchanged.
            return StringsKt__StringsKt.`substringBeforeLast$default`(string, ".", null, 2, null)
        }

        @JvmStatic
        fun L(string: String): Int? {
            // Parses base 16, so "ff" gives 255 and "-1a" gives -26. Empty, non-hex or
            // out-of-range input gives null.
            return StringsKt__StringNumberConversionsKt.toIntOrNull(string, 16)
        }

        @JvmStatic
        fun M(string: String): String {
            return StringsKt__IndentKt.`trimMargin$default`(string, null, 1, null)
        }

        @JvmStatic
        fun a(sequence: CharSequence): List<String> {
            // Splits into pairs of characters, so "abcde" gives ["ab", "cd", "e"].
            return StringsKt___StringsKt.chunked(sequence, 2)
        }

        @JvmStatic
        fun b(string: String, other: String): Boolean {
            return StringsKt__StringsKt.contains(string, other, true)
        }

        @JvmStatic
        fun c(sequence: CharSequence, char: Char): Boolean {
            return StringsKt__StringsKt.`contains$default`(sequence, char, false, 2, null)
        }

        @JvmStatic
        fun d(sequence: CharSequence, other: String): Boolean {
            return StringsKt__StringsKt.`contains$default`(sequence, other, false, 2, null)
        }

        @JvmStatic
        fun e(string: String): String {
            return StringsKt___StringsKt.drop(string, 1)
        }

        @JvmStatic
        fun f(string: String): Boolean {
            return StringsKt__StringsJVMKt.endsWith(string, ".class", true)
        }

        @JvmStatic
        fun g(sequence: CharSequence, char: Char): Boolean {
            return StringsKt__StringsKt.`endsWith$default`(sequence, char, false, 2, null)
        }

        @JvmStatic
        fun h(string: String, suffix: String): Boolean {
            return StringsKt__StringsJVMKt.`endsWith$default`(string, suffix, false, 2, null)
        }

        @JvmStatic
        fun i(string: String?, other: String?): Boolean {
            // Compares ignoring case. Two nulls are equal, but one null never equals a string.
            return StringsKt__StringsJVMKt.equals(string, other, true)
        }

        @JvmStatic
        fun j(sequence: CharSequence, char: Char, startIndex: Int, mask: Int): Int {
            // The caller's mask decides whether startIndex is used (bit 2 replaces it with 0). The
            // search is always case-sensitive.
            return StringsKt__StringsKt.`indexOf$default`(sequence, char, startIndex, false, mask, null)
        }

        @JvmStatic
        fun k(sequence: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int {
            // ignoreCase is honoured only while mask bit 4 is clear; otherwise it is false.
            return StringsKt__StringsKt.`indexOf$default`(sequence, string, startIndex, ignoreCase, mask, null)
        }

        @JvmStatic
        fun l(sequence: CharSequence, char: Char, startIndex: Int, mask: Int): Int {
            // With mask bit 2 set, the search starts from the last index.
            return StringsKt__StringsKt.`lastIndexOf$default`(sequence, char, startIndex, false, mask, null)
        }

        @JvmStatic
        fun m(string: String, other: String): Int {
            // Mask 6 searches the whole string from the end, case-sensitive, and returns -1 when
            // absent.
            return StringsKt__StringsKt.`lastIndexOf$default`(string, other, 0, false, 6, null)
        }

        @JvmStatic
        fun n(length: Int, string: String): String {
            // "7" padded to 3 gives "007". Longer input is returned as is.
            return StringsKt__StringsKt.padStart(string, length, '0')
        }

        @JvmStatic
        fun o(thisOffset: Int, length: Int, string: String): Boolean {
            // Compares length characters of string from thisOffset against the start of
            // "Infinity", ignoring case. Regions out of range give false.
            return StringsKt__StringsJVMKt.regionMatches(string, thisOffset, "Infinity", 0, length, true)
        }

        @JvmStatic
        fun p(string: String, thisOffset: Int, other: String, otherOffset: Int, length: Int): Boolean {
            // Mask 16 keeps ignoreCase false.
            return StringsKt__StringsJVMKt.`regionMatches$default`(string, thisOffset, other, otherOffset, length, false, 16, null)
        }

        @JvmStatic
        fun q(string: String, prefix: String): String {
            return StringsKt__StringsKt.removePrefix(string, prefix)
        }

        @JvmStatic
        fun r(string: String): String {
            // "ApiClient" gives "Api", and other strings are unchanged.
            return StringsKt__StringsKt.removeSuffix(string, "Client")
        }

        @JvmStatic
        fun s(string: String): String {
            // Strips quotes only when both ends have one, so "\"a\"" gives "a" and a lone quote
            // stays.
            return StringsKt__StringsKt.removeSurrounding(string, "\"")
        }

        @JvmStatic
        fun t(count: Int, string: String): String {
            // A negative count throws.
            return StringsKt__StringsJVMKt.repeat(string, count)
        }

        @JvmStatic
        fun u(string: String, oldChar: Char, newChar: Char): String {
            return StringsKt__StringsJVMKt.`replace$default`(string, oldChar, newChar, false, 4, null)
        }

        @JvmStatic
        fun v(string: String, oldValue: String, newValue: String): String {
            return StringsKt__StringsJVMKt.`replace$default`(string, oldValue, newValue, false, 4, null)
        }

        @JvmStatic
        fun w(sequence: CharSequence, delimiters: CharArray): List<String> {
            // Mask 6 keeps case-sensitive matching and no limit. Empty pieces between adjacent
            // delimiters are kept.
            return StringsKt__StringsKt.`split$default`(sequence, delimiters, false, 0, 6, null)
        }

        @JvmStatic
        fun x(string: String, delimiters: Array<String>, limit: Int, mask: Int): List<String> {
            // limit applies unless mask bit 4 is set. A limit of 2 yields at most two pieces, the
            // last holding the rest.
            return StringsKt__StringsKt.`split$default`(string, delimiters, false, limit, mask, null)
        }

        @JvmStatic
        fun y(startIndex: Int, string: String, prefix: String): Boolean {
            // Case-insensitive, unlike A.
            return StringsKt__StringsJVMKt.startsWith(string, prefix, startIndex, true)
        }

        @JvmStatic
        fun z(string: String, prefix: String): Boolean {
            return StringsKt__StringsJVMKt.startsWith(string, prefix, true)
        }
    }
}
