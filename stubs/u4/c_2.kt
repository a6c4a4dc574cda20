// Stand-in for the library's generated sequence: b is the function that gives each next value.
package u4

class c_2<T>(
    @JvmField val b: Function1<Any?, Any?>,
) : Sequence<T> {
    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<T> = b_2(this) as Iterator<T>
}
