/*
 * Lists installed packages with meta-data and maps each one on its own coroutine in the given
 * scope through PackageInfoMapper. It waits for all of them, drops null results, and hands the
 * list to InstalledAppsPublisher on the main dispatcher.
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

class InstalledPackagesLoader(
    private val helper: AppInfoHelper,
    private val callback: ResultCallback
) {
    suspend fun load(scope: CoroutineScope) {
        val activity = helper.primary as MainActivity
        val pm = activity.packageManager

        // 使用列表来保存结果
        val appList = mutableListOf<Map<String, Any?>>()

        // 获取所有已安装的应用
        val packages = pm.getInstalledPackages(PackageManager.GET_META_DATA)
        // One async is started per package, and awaitAll returns results in package order. If any
        // mapper throws, awaitAll fails and the publisher is never reached.
        val deferredList = packages.map { pkg ->
            scope.async { PackageInfoMapper(pkg, pm, helper) }
        }
        appList.addAll(deferredList.awaitAll().filterNotNull())

        // 在主线程中执行回调
        withContext(Dispatchers.Main) { InstalledAppsPublisher(callback, appList) }
    }
}
