// Stand-ins for the media library's utilities (package util).
package util

import android.os.Build

// Reads a byte array from position on.
class ByteReader(
    @JvmField val data: ByteArray,
) {
    @JvmField var position = 0

    fun bytesLeft(): Int = data.size - position

    fun readUnsignedByte(): Int = data[position++].toInt() and 0xFF

    // Big-endian.
    fun readInt(): Int = (readUnsignedByte() shl 24) or (readUnsignedByte() shl 16) or (readUnsignedByte() shl 8) or readUnsignedByte()
}

object Checks {
    @JvmStatic
    fun checkState(
        message: String,
        condition: Boolean,
    ) {
        if (!condition) throw IllegalStateException(message)
    }
}

object Platform {
    @JvmField val sdkInt = Build.VERSION.SDK_INT
}
