package appinfo

import app.ixmevio.AppInfoHelper
import com.yunyuan.bbs.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// The app-info channel's state: the scope its tasks run on and the helper they read through.
class AppInfoPlugin(
    activity: MainActivity,
) {
    /**
     * Tasks run on the IO dispatcher, so package scans and APK file reads stay off the main
     * thread.
     */
    @JvmField val scope = CoroutineScope(Dispatchers.IO)

    @JvmField val helper = AppInfoHelper().apply { primary = activity }
}
