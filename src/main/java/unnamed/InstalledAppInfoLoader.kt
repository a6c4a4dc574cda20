/*
 * Looks up an already installed package by name and sends a short summary map to the callback on
 * Dispatchers.Main. The summary holds the label, package, system flag, version name and version
 * code. The result is sent through AppNotFoundReply, AppInfoReply or AppInfoErrorReply.
 */
package unnamed

import android.content.pm.PackageManager
import app.ixmevio.AppInfoHelper
import com.yunyuan.bbs.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
suspend fun AppInfoHelper.loadInstalledAppInfo(packageName: String, callback: (Any?) -> Unit) {
    // This cast is outside the try, so a wrong primary type propagates to the caller.
    val context = this.primary as MainActivity
    val packageManager: PackageManager = context.packageManager
    try {
        // An unknown package makes getPackageInfo throw NameNotFoundException. That lands in the
        // catch and gives AppInfoErrorReply, not AppNotFoundReply.
        val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
        val appInfo = packageInfo?.applicationInfo
        if (appInfo == null) {
            withContext(Dispatchers.Main, AppNotFoundReply(callback, null))
            return
        }
        val appData = mapOf(
            Pair("name", appInfo.loadLabel(packageManager).toString()),
            Pair("package", appInfo.packageName),
            Pair("isSystemApp", AppInfoHelper.isSystemApp(this, appInfo)),
            Pair("versionName", this.getVersionName(packageName)),
            Pair("versionCode", this.getVersionCode(packageName)),
        )
        withContext(Dispatchers.Main, AppInfoReply(callback, appData, null))
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main, AppInfoErrorReply(callback, null))
    }
}
