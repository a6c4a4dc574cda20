// Stand-ins for the media library's player internals (package p0).
package p0

// The player; a.L is its current media metadata.
class B_2(
    @JvmField val a: Impl,
) {
    class Impl(
        @JvmField val L: i0.C,
    )
}

// Decoder counters.
class f_2(
    @JvmField val g: Int,
    @JvmField val e: Int,
)
