/*
 * Reads an APK file that is not installed, collects its details into a map and hands the result to
 * the callback on Dispatchers.Main. The archive is parsed once, and all helper work (icon, MD5,
 * native library checks, permissions) runs on whatever dispatcher the caller uses, since only the
 * replies switch to Main. Each outcome gets its own reply object: unparsable file, missing
 * application info, success with the map, or any exception. Exactly one reply is sent per call.
 */
package unnamed

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.ixmevio.AppInfoHelper
import com.yunyuan.bbs.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

@Suppress("DEPRECATION")
suspend fun AppInfoHelper.loadApkFileInfo(apkPath: String, callback: (Any?) -> Unit) {
    // This cast sits outside the try, so a primary that is not a MainActivity throws to the caller
    // instead of producing ApkInfoErrorReply.
    val context = this.primary as MainActivity
    try {
        val packageManager: PackageManager = context.packageManager
        // GET_PERMISSIONS is what fills the requested permissions read by getRequestedPermissions
        // later. A file that cannot be parsed yields null here.
        val packageInfo: PackageInfo? = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_PERMISSIONS or PackageManager.GET_META_DATA)

        if (packageInfo == null) {
            withContext(Dispatchers.Main, ApkNotParsedReply(callback, null))
            return
        }

        val appInfo = packageInfo.applicationInfo
        if (appInfo == null) {
            withContext(Dispatchers.Main, ApkAppInfoMissingReply(callback, null))
            return
        }

        // Archive-parsed info has no source paths. Setting both here, before saveAppIcon and
        // loadLabel, makes their resource lookups read from this file.
        appInfo.sourceDir = apkPath
        appInfo.publicSourceDir = apkPath

        val iconPath = AppInfoHelper.saveAppIcon(this, appInfo)
        val md5 = AppInfoHelper.fileMd5(this, apkPath)
        // File.length() returns 0 for a missing file rather than throwing.
        val formattedSize = AppInfoHelper.formatFileSize(File(apkPath).length())
        val supports32Bit = AppInfoHelper.hasArmeabiV7aLibs(this, appInfo)
        val supports64Bit = AppInfoHelper.hasArm64Libs(this, appInfo)
        val versionName = packageInfo.versionName ?: ""
        val requiredPermissions = AppInfoHelper.getRequestedPermissions(this, packageInfo)

        // API 28 起可直接读取 longVersionCode
        val versionCode = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            // The int is widened so "versionCode" is a Long on every API level.
            packageInfo.versionCode.toLong()
        }

        val appData = mapOf(
            Pair("name", appInfo.loadLabel(packageManager).toString()),
            Pair("package", appInfo.packageName),
            Pair("iconPath", iconPath),
            Pair("isSystemApp", AppInfoHelper.isSystemApp(this, appInfo)),
            Pair("versionName", versionName),
            Pair("versionCode", versionCode),
            Pair("size", formattedSize),
            Pair("apkPath", apkPath),
            Pair("supports32Bit", supports32Bit),
            Pair("supports64Bit", supports64Bit),
            Pair("targetSdkVersion", appInfo.targetSdkVersion),
            Pair("minSdkVersion", appInfo.minSdkVersion),
            Pair("requiredPermissions", requiredPermissions),
            Pair("md5", md5)
        )

        withContext(Dispatchers.Main, ApkInfoReply(callback, appData, null))
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main, ApkInfoErrorReply(callback, null))
    }
}
