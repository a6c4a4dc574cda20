// Stand-ins for the media library's media-source events (package mediasource).
package mediasource

import android.util.Pair
import app.ixmevio.AppInfoHelper
import java.io.IOException
import loading.LoadData
import playback.SourceList

interface SourceEventListener {
    fun onLoadStarted(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?)

    fun onLoadCompleted(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?)

    fun onLoadCanceled(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?)

    fun onLoadError(
        windowIndex: Int,
        periodId: PeriodId?,
        loadInfo: LoadInfo?,
        loadData: LoadData?,
        error: IOException?,
        wasCanceled: Boolean,
    )

    fun onUpstreamDiscarded(windowIndex: Int, periodId: PeriodId?, loadData: LoadData?)

    fun onDownstreamFormatChanged(windowIndex: Int, periodId: PeriodId?, loadData: LoadData?)
}

class PeriodId(
    @JvmField val periodUid: Any?,
    @JvmField val windowSequenceNumber: Long,
) {
    /**
     * This stub always makes a new id, unlike the media library's, which returns itself when the
     * uid is equal.
     */
    fun copyWithPeriodUid(uid: Any?) = PeriodId(uid, windowSequenceNumber)
}

class LoadInfo

// Forwards a load error, with the pair's window index and period id, to the list's listener.
class LoadErrorTask(
    private val helper: AppInfoHelper,
    private val pair: Pair<*, *>,
    private val loadInfo: LoadInfo?,
    private val loadData: LoadData?,
    private val error: IOException?,
    private val wasCanceled: Boolean,
    kind: Int,
) : Runnable {
    override fun run() {
        (helper.secondary as SourceList).listener
            .onLoadError(pair.first as Int, pair.second as PeriodId?, loadInfo, loadData, error, wasCanceled)
    }
}
