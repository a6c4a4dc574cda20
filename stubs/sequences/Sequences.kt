// Stand-ins for Kotlin's sequence builders as the compiled code calls them; they hand on to
// kotlin-stdlib.
package sequences

// A sequence over an iterator, which can be iterated only once.
class OnceSequence<T>(iterator: Iterator<T>) : Sequence<T> by iterator.asSequence()

object SequenceBuilders {
    @JvmStatic
    fun <T> asSequence(iterator: Iterator<T>): Sequence<T> = OnceSequence(iterator)
}
