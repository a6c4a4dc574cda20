// Stand-in for the media library's format output helper.
package output

import extractor.TrackSink
import format.TrackFormat
import format.TrackFormatBuilder

object FormatOutputs {
    @JvmStatic
    fun buildAndOutput(
        builder: TrackFormatBuilder,
        sink: TrackSink,
    ) = sink.format(
        TrackFormat(
            builder.id,
            builder.sampleMimeType,
            builder.selectionFlags,
            builder.language,
            builder.accessibilityChannel,
            builder.initializationData,
        ),
    )
}
