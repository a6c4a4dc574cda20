// Stand-ins for androidx's task executors (package executors).
package executors

import android.os.Handler
import android.os.Looper

class TaskExecutors private constructor() {
    @JvmField val delegate = MainThreadExecutor()

    companion object {
        private val instance = TaskExecutors()

        @JvmStatic
        fun getInstance() = instance
    }
}

// Its main-thread handler is made lazily, under lock.
class MainThreadExecutor {
    @Volatile @JvmField var mainHandler: Handler? = null

    @JvmField val lock = Any()

    companion object {
        @JvmStatic
        fun createHandler(looper: Looper) = Handler(looper)
    }
}
