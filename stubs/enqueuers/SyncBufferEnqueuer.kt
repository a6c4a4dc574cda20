// Stand-in for the media library's synchronous buffer enqueuer.
package enqueuers

import android.media.MediaCodec
import codec.BufferEnqueuer

class SyncBufferEnqueuer(
    @JvmField val codec: MediaCodec,
    @JvmField val n: Int,
) : BufferEnqueuer
