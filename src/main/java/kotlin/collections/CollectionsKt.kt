package kotlin.collections

import java.util.EnumSet
import okio.ByteString

class CollectionsKt private constructor() : CollectionsKt___CollectionsKt() {
    companion object {
        @JvmStatic
        fun <T> a(collection: MutableCollection<in T>, elements: Iterable<T>) {
            CollectionsKt__MutableCollectionsKt.addAll(collection, elements)
        }

        @JvmStatic
        fun <T> b(collection: MutableCollection<in T>, elements: Sequence<T>) {
            CollectionsKt__MutableCollectionsKt.addAll(collection, elements)
        }

        @JvmStatic
        fun <T> c(list: MutableList<in T>, elements: Array<out T>) {
            CollectionsKt__MutableCollectionsKt.addAll(list, elements)
        }

        @JvmStatic
        fun d(list: List<ByteString?>, element: ByteString?): Int {
            // Mask 6 leaves fromIndex and toIndex at their defaults, so the whole list is
            // searched, and it must already be sorted ascending. A miss returns -(insertion point)
            // - 1.
            return CollectionsKt__CollectionsKt.`binarySearch$default`(list, element, 0, 0, 6, null)
        }

        @JvmStatic
        fun <T> e(iterable: Iterable<T>): Int {
            // Returns the real size for a Collection and 10 for any other Iterable, so the result
            // is only a capacity hint.
            return CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, 10)
        }

        @JvmStatic
        fun <T> f(list: ArrayList<T>): List<T> {
            // Keeps the first occurrence of each element, in the original order.
            return CollectionsKt___CollectionsKt.distinct(list)
        }

        @JvmStatic
        fun <T> g(list: List<T>, count: Int): List<T> {
            // A count past the end gives an empty list, and a negative count throws.
            return CollectionsKt___CollectionsKt.drop(list, count)
        }

        @JvmStatic
        fun <T> h(list: List<T>): List<T> {
            return CollectionsKt___CollectionsKt.dropLast(list, 1)
        }

        @JvmStatic
        fun <T> i(list: List<T>, builder: StringBuilder, separator: String): Appendable {
            // Mask 124 defaults prefix, postfix, limit, truncated and transform, so only the
            // separator is applied.
            return CollectionsKt___CollectionsKt.`joinTo$default`(list, builder, separator, null, null, 0, null, null, 124, null)
        }

        @JvmStatic
        fun <T> j(
            iterable: Iterable<T>,
            separator: String?,
            prefix: String?,
            postfix: String?,
            transform: Function1<T, CharSequence>?,
            mask: Int
        ): String {
            return CollectionsKt___CollectionsKt.`joinToString$default`(iterable, separator, prefix, postfix, 0, null, transform, mask, null)
        }

        @JvmStatic
        fun <T : Comparable<T>> k(list: ArrayList<T>): T? {
            // Null on an empty list.
            return CollectionsKt___CollectionsKt.minOrNull(list)
        }

        @JvmStatic
        fun <T> l(list: ArrayList<T>, predicate: Function1<T, Boolean>) {
            CollectionsKt__MutableCollectionsKt.removeAll(list, predicate)
        }

        @JvmStatic
        fun <T> m(list: ArrayList<T>) {
            // The removed element is discarded, and an empty list is left unchanged.
            CollectionsKt__MutableCollectionsKt.removeLastOrNull(list)
        }

        @JvmStatic
        fun <E : Enum<E>> n(set: EnumSet<E>, predicate: Function1<E, Boolean>) {
            CollectionsKt__MutableCollectionsKt.retainAll(set, predicate)
        }

        @JvmStatic
        fun <T> o(list: List<T>, count: Int): List<T> {
            return CollectionsKt___CollectionsKt.take(list, count)
        }

        @JvmStatic
        fun p(list: ArrayList<Byte>): ByteArray {
            return CollectionsKt___CollectionsKt.toByteArray(list)
        }

        @JvmStatic
        fun <T> q(list: ArrayList<T>): HashSet<T> {
            return CollectionsKt___CollectionsKt.toHashSet(list)
        }

        @JvmStatic
        fun <T, R> r(list: List<T>, other: ArrayList<R>): List<Pair<T, R>> {
            // The result is as long as the shorter list.
            return CollectionsKt___CollectionsKt.zip(list, other)
        }
    }
}
