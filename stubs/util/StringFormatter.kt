// Stands in for the Kotlin runtime helpers (kotlin.jvm.internal.Intrinsics-style) that the minifier renamed
// "util.StringFormatter": the outlined string concatenation of the generated data-binding mapper's "tag is invalid"
// messages, and the not-null check of the savedstate Recreator on a recreated component.
package util

object StringFormatter {
    /** [message] followed by [value], as the mapper's error messages read. */
    @JvmStatic
    fun format(value: Any?, message: String): String = message + value

    /** Fails when the component could not be created. */
    @JvmStatic
    fun checkRecreated(component: Any?) {
        if (component == null) throw NullPointerException("newInstance must not be null")
    }
}
