// Stand-in for the media library's track id generator.
package tracks

class TrackIds {
    @JvmField var trackId = 0

    @JvmField var formatId: String? = null

    fun generateNewId() {
        trackId++
        formatId = trackId.toString()
    }

    fun checkInitialized() = check(formatId != null) { "generateNewId() must be called before retrieving ids." }
}
