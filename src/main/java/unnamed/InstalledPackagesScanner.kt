/*
 * Starts one coroutine per installed package in the given scope to build its entry with
 * PackageInfoScanner. It waits for all of them, keeps the non-null entries, and passes the list to
 * InstalledAppsEmitter on the main dispatcher.
 */
package unnamed

import android.content.pm.PackageManager
import app.ixmevio.AppInfoHelper
import com.yunyuan.bbs.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import plugins.ResultCallback

class InstalledPackagesScanner(
    private val helper: AppInfoHelper,
    private val callback: ResultCallback
) {
    suspend fun scan(scope: CoroutineScope) {
        val pm = (helper.primary as MainActivity).packageManager
        val appList = mutableListOf<Map<String, Any?>>()
        val packages = pm.getInstalledPackages(PackageManager.GET_META_DATA)
        val deferredList = packages.map { packageInfo ->
            scope.async { PackageInfoScanner(packageInfo, pm, helper) }
        }
        // Packages whose scan returned null are left out, and the remaining entries keep the
        // getInstalledPackages order.
        appList.addAll(deferredList.awaitAll().filterNotNull())
        withContext(Dispatchers.Main) { InstalledAppsEmitter(callback, appList) }
    }
}
