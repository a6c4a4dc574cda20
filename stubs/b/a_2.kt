// Stand-in for the library's math helper.
package b

object a_2 {
    // The smaller of the two.
    @JvmStatic
    fun m(
        value: Int,
        max: Int,
    ): Int = minOf(value, max)
}
