// Stand-ins for the media library's codec selection types (package y0).
package y0

// Scores a codec for a format.
interface z_2 {
    fun a(o: Any?): Int
}

// A codec: its name, the MIME type it decodes, and whether its capabilities support the formats
// of that type.
class l_2(
    @JvmField val name: String,
    @JvmField val b: String,
    @JvmField val e: Boolean,
) {
    fun c(
        format: i0.o_2,
        strict: Boolean,
    ): Boolean = e && (format.m == b || A_2.b(format) == b)
}

object A_2 {
    // The MIME type that a decoder of the base format also plays, else null.
    @JvmStatic
    fun b(format: i0.o_2): String? =
        when (format.m) {
            "audio/eac3-joc" -> "audio/eac3"
            "video/dolby-vision" -> "video/hevc"
            else -> null
        }
}
