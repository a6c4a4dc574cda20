// Stand-ins for the media library's track formats (package format).
package format

import java.util.Locale

class TrackFormat(
    @JvmField val id: String?,
    @JvmField val sampleMimeType: String?,
    @JvmField val selectionFlags: Int,
    @JvmField val language: String?,
    @JvmField val accessibilityChannel: Int,
    @JvmField val initializationData: List<ByteArray>?,
)

class TrackFormatBuilder {
    @JvmField var id: String? = null

    @JvmField var sampleMimeType: String? = null

    @JvmField var selectionFlags = 0

    @JvmField var language: String? = null

    @JvmField var accessibilityChannel = 0

    @JvmField var initializationData: List<ByteArray>? = null
}

object MimeTypeUtil {
    @JvmStatic
    fun normalize(mimeType: String?): String? = mimeType?.trim()?.lowercase(Locale.ROOT)

    @JvmStatic
    fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video/") == true
}
