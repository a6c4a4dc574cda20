// Stand-ins for Kotlin's collection helpers as the compiled code calls them; each hands on to
// kotlin-stdlib.
package collections

import java.util.Enumeration

object ArrayFunctions {
    // mask marks the arguments left at their defaults (prefix, postfix, limit, truncated).
    @JvmStatic
    fun joinToString(
        bytes: ByteArray,
        separator: CharSequence,
        transform: Function1<Any?, Any?>?,
        mask: Int,
    ): String = bytes.joinToString(separator) { (transform?.invoke(it) ?: it).toString() }
}

class EnumerationIterator<T>(enumeration: Enumeration<T>) : Iterator<T> by enumeration.iterator()

object ListFunctions {
    @JvmStatic
    fun <T> distinct(list: Iterable<T>): List<T> = list.distinct()
}
