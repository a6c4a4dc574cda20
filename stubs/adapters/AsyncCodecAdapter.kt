// Stand-in for the media library's asynchronous codec adapter.
package adapters

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.HandlerThread
import android.view.Surface
import codec.BufferEnqueuer

class AsyncCodecAdapter(
    @JvmField val codec: MediaCodec,
    @JvmField val thread: HandlerThread,
    @JvmField val enqueuer: BufferEnqueuer,
) {
    fun release() {
        thread.quit()
        codec.release()
    }

    companion object {
        // Starts the callback thread, then configures and starts the codec.
        @JvmStatic
        fun initialize(
            adapter: AsyncCodecAdapter,
            format: MediaFormat?,
            surface: Surface?,
            crypto: MediaCrypto?,
            flags: Int,
        ) {
            // This stub sets no codec callback before configure, unlike the media library's
            // adapter, so the codec runs synchronously.
            adapter.thread.start()
            adapter.codec.configure(format, surface, crypto, flags)
            adapter.codec.start()
        }
    }
}
