// Stand-ins for the media library's player types (package i0).
package i0

// A media format; m is its MIME type.
class o_2(
    @JvmField val m: String?,
)

// A player listener.
interface M_2 {
    fun onMediaMetadataChanged(mediaMetadata: C)

    fun onAudioAttributesChanged(audioAttributes: e_2)

    fun onCues(cueGroup: k0.c_2)

    fun onCues(cues: List<Any?>)

    fun onMetadata(metadata: E_2)
}

class C

class e_2

class E_2

class I_2
