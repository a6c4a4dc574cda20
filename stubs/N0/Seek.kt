// Stand-ins for the media library's seek types (package N0).
package N0

interface g_2 {
    fun i(l: Long): Long
}

// Stream metadata: e the sample rate, j the total number of samples.
class v_2(
    @JvmField val e: Int,
    @JvmField val j: Long,
)
