// Stand-in for androidx.lifecycle's LiveData: only the fields that a posted value passes through.
package androidx.lifecycle

import support.PostValueTask

open class LiveData {
    @JvmField val mDataLock = Any()

    @Volatile @JvmField var mPendingData: Any? = NOT_SET

    // The value that the posted runnable sets.
    @Volatile @JvmField var mData: Any? = null

    @JvmField val mPostValueRunnable = PostValueTask(this)

    companion object {
        @JvmField val NOT_SET = Any()
    }
}

class MutableLiveData : LiveData()
