package plugins

import android.content.Context

/**
 * Only carries the context; it holds no state of its own.
 */
class DownloadPlugin(
    @JvmField val context: Context,
)
