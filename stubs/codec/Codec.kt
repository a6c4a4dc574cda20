// Stand-ins for the media library's codec adapter types (package codec).
package codec

import adapters.AsyncCodecAdapter
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.HandlerThread
import android.view.Surface
import format.TrackFormat
import java.io.IOException

interface CodecAdapterFactory {
    @Throws(IOException::class)
    fun createAdapter(config: CodecConfig): AsyncCodecAdapter
}

interface HandlerThreadSupplier {
    fun get(): Any
}

class CodecConfig(
    @JvmField val codecInfo: y0.l_2,
    @JvmField val format: TrackFormat,
    @JvmField val mediaFormat: MediaFormat?,
    @JvmField val surface: Surface?,
    @JvmField val crypto: MediaCrypto?,
)

interface BufferEnqueuer

// Queues input buffers from its own thread.
class AsyncBufferEnqueuer(
    @JvmField val codec: MediaCodec,
    @JvmField val thread: HandlerThread,
) : BufferEnqueuer
