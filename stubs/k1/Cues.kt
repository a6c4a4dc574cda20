// Stand-ins for the media library's cue types (package k1).
package k1

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

// Cues with their start and duration in microseconds; d is their end, unset when either is unset.
class b_2(
    @JvmField val a: n3.I_2,
    @JvmField val b: Long,
    @JvmField val c: Long,
) {
    @JvmField val d: Long = if (b == -9223372036854775807L || c == -9223372036854775807L) -9223372036854775807L else b + c
}

object a_2 {
    // Packs the duration and the cues into a sample's data.
    @JvmStatic
    fun t(
        durationUs: Long,
        cues: n3.I_2,
    ): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeLong(durationUs)
            out.writeInt(cues.size)
            cues.forEach { out.writeUTF(it.toString()) }
        }
        return bytes.toByteArray()
    }
}

// A sample: its time in microseconds and its data.
class h_2(
    @JvmField val a: Long,
    @JvmField val b: ByteArray,
)

// A decoder: c queues the samples given to it, j is the output start time, a(sample) outputs one.
class i_2(
    @JvmField var j: Long,
) {
    @JvmField val c = ArrayList<h_2>()

    @JvmField val outputs = ArrayList<h_2>()

    fun a(sample: h_2) {
        outputs.add(sample)
    }
}
