// Stand-ins for the media library's playlist types (package playback).
package playback

import android.os.Handler
import android.util.Pair
import app.ixmevio.AppInfoHelper
import loading.LoadData
import mediasource.LoadInfo
import mediasource.PeriodId
import mediasource.SourceEventListener

// One source of the list: the periods it is playing, its uid and its first window in the list.
class SourceHolder(
    @JvmField val activePeriodIds: List<PeriodId>,
    @JvmField val uid: Any?,
    @JvmField val firstWindowIndex: Int,
)

// The list's event handler and the listener that its events are forwarded to.
class SourceList(
    @JvmField val eventHandler: Handler,
    @JvmField val listener: SourceEventListener,
)

object ConcatenatedTimeline {
    @JvmField var indexOffset = 0
}

// Forwards a load event (kind 0 started, 1 completed, 2 canceled) to the list's listener.
class LoadEventTask(
    private val helper: AppInfoHelper,
    private val pair: Pair<*, *>,
    private val loadInfo: LoadInfo?,
    private val loadData: LoadData?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val listener = (helper.secondary as SourceList).listener
        val windowIndex = pair.first as Int
        val periodId = pair.second as PeriodId?
        when (kind) {
            0 -> listener.onLoadStarted(windowIndex, periodId, loadInfo, loadData)
            1 -> listener.onLoadCompleted(windowIndex, periodId, loadInfo, loadData)
            else -> listener.onLoadCanceled(windowIndex, periodId, loadInfo, loadData)
        }
    }
}

// Forwards a period's data event (kind 0 downstream format changed, 1 upstream discarded).
class PeriodDataTask(
    private val helper: AppInfoHelper,
    private val pair: Pair<*, *>,
    private val loadData: LoadData?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val listener = (helper.secondary as SourceList).listener
        val windowIndex = pair.first as Int
        val periodId = pair.second as PeriodId?
        if (kind == 0) {
            listener.onDownstreamFormatChanged(windowIndex, periodId, loadData)
        } else {
            listener.onUpstreamDiscarded(windowIndex, periodId, loadData)
        }
    }
}
