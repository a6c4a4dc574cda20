// Stand-ins for the media library's data sources (package datasource).
package datasource

import android.content.Context

interface Source

interface SourceFactory {
    fun createDataSourceFactory(): Source
}

// A source for a context, over an upstream source.
class ContextSource(
    @JvmField val context: Context,
    @JvmField val upstream: Source,
) : Source

// Makes a new upstream source each time.
class UpstreamSourceFactory : SourceFactory {
    override fun createDataSourceFactory(): Source = object : Source {}
}
