package common

/** TextFormatter's compiled `String.format(format, *args)`; [r] is the compiler's null-check label. */
object StringFormats {
    /**
     * Only the first [count] args are passed; a count above args.size pads the rest with nulls.
     */
    fun format(args: Array<Any>, count: Int, format: String, r: String): String =
        String.format(format, *args.copyOf(count))
}
