// Stand-in for the media library's load data: a is its data type.
package C0

class g_2(
    @JvmField val a: Int,
)
