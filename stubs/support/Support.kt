// Stand-ins for androidx's support pieces (package support): a live data's posted value and
// Room's bound query.
package support

import androidx.lifecycle.LiveData

// Moves the pending value into the live data.
class PostValueTask(
    private val liveData: LiveData,
) : Runnable {
    /**
     * This stub only assigns mData; LiveData's runnable calls setValue, which notifies observers.
     */
    override fun run() {
        synchronized(liveData.mDataLock) {
            liveData.mData = liveData.mPendingData
            liveData.mPendingData = LiveData.NOT_SET
        }
    }
}

// A query and its arguments, bound from 1 on.
class BoundQuery private constructor(
    @JvmField val sql: String,
    argumentCount: Int,
) {
    @JvmField val arguments = arrayOfNulls<String>(argumentCount)

    fun bindNull(index: Int) {
        arguments[index - 1] = null
    }

    fun bindString(
        index: Int,
        value: String,
    ) {
        arguments[index - 1] = value
    }

    fun release() = arguments.fill(null)

    companion object {
        @JvmStatic
        fun acquire(
            argumentCount: Int,
            sql: String,
        ) = BoundQuery(sql, argumentCount)
    }
}
