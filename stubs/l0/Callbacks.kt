// Stand-ins for the media library's callback types and its clamp (package l0).
package l0

interface c_2 {
    fun invoke(o: Any?)
}

interface f_2 {
    fun accept(o: Any?)
}

object r_2 {
    // value limited to [min, max].
    @JvmStatic
    fun k(
        value: Long,
        min: Long,
        max: Long,
    ): Long = maxOf(min, minOf(value, max))
}
