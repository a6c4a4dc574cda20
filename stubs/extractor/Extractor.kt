// Stand-ins for the media library's extractor outputs (package extractor).
package extractor

import format.TrackFormat
import util.ByteReader

interface ExtractorSink {
    fun track(
        id: Int,
        type: Int,
    ): TrackSink
}

interface TrackSink {
    fun format(format: TrackFormat)

    fun sampleData(
        data: ByteArray,
        timeUs: Long,
    )
}

object CaptionUtil {
    // Hands the reader's remaining bytes to each sink as one sample at timeUs.
    @JvmStatic
    fun consume(
        timeUs: Long,
        reader: ByteReader,
        sinks: Array<TrackSink?>,
    ) {
        val sample = reader.data.copyOfRange(reader.position, reader.data.size)
        reader.position = reader.data.size
        sinks.forEach { it?.sampleData(sample, timeUs) }
    }
}
