/*
 * Gathers details for one installed package using the activity's PackageManager and AppInfoHelper
 * functions. It builds a map keyed by "name", "size", "md5" and similar, then passes it to
 * AppDetailsSender on the main dispatcher. A package without applicationInfo goes to
 * MissingAppHandler instead, and an exception in the outer try goes to ErrorHandler. The APK path
 * and size lookups each catch their own exceptions and fall back to "" and "0 B", so a failure
 * there never ends the load.
 */
package unnamed

import android.content.pm.PackageManager
import app.ixmevio.AppInfoHelper
import com.yunyuan.bbs.MainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import plugins.ResultCallback

class AppDetailLoader(
    private val helper: AppInfoHelper,
    private val packageName: String,
    private val callback: ResultCallback
) {
    suspend fun load() {
        // The cast runs before the try, so if primary is not a MainActivity the exception leaves
        // load and ErrorHandler is never reached.
        val activity = helper.primary as MainActivity
        val pm = activity.packageManager

        try {
            // 获取应用详细信息
            val packageInfo = pm.getPackageInfo(
                packageName,
                PackageManager.GET_META_DATA or PackageManager.GET_PERMISSIONS
            )

            // When applicationInfo is null, MissingAppHandler is created on the main dispatcher
            // and load returns without sending any details.
            val appInfo = packageInfo?.applicationInfo ?: run {
                withContext(Dispatchers.Main) { MissingAppHandler(callback) }
                return
            }

            // 图标处理
            val iconPath = AppInfoHelper.saveAppIcon(helper, appInfo)

            // APK路径处理
            val apkPath = try {
                // This shadows the outer packageInfo and queries again with flags 0, using only
                // sourceDir from the result.
                val packageInfo = activity.packageManager.getPackageInfo(packageName, 0)
                packageInfo.applicationInfo?.sourceDir ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            // apkPath may be "" here, so fileMd5 receives an empty path whenever the source
            // directory is unknown.
            val apkMd5 = AppInfoHelper.fileMd5(helper, apkPath)

            // 权限信息
            val requiredPermissions = AppInfoHelper.getRequestedPermissions(helper, packageInfo)

            // 应用尺寸
            val apkSize = try {
                // This repeats the same lookup, and a null sourceDir gives "0 B" rather than a
                // length.
                val packageInfo = activity.packageManager.getPackageInfo(packageName, 0)
                packageInfo.applicationInfo?.sourceDir?.let { path ->
                    AppInfoHelper.formatFileSize(File(path).length())
                } ?: "0 B"
            } catch (e: Exception) {
                e.printStackTrace()
                "0 B"
            }

            // 构建返回数据
            val appDetails = mapOf(
                "name" to appInfo.loadLabel(pm).toString(),
                "package" to appInfo.packageName,
                "iconPath" to iconPath,
                "isSystemApp" to AppInfoHelper.isSystemApp(helper, appInfo),
                "versionName" to helper.getVersionName(packageName),
                "versionCode" to helper.getVersionCode(packageName),
                "size" to apkSize,
                "apkPath" to apkPath,
                "supports32Bit" to AppInfoHelper.hasArmeabiV7aLibs(helper, appInfo),
                "supports64Bit" to AppInfoHelper.hasArm64Libs(helper, appInfo),
                "targetSdkVersion" to appInfo.targetSdkVersion,
                "minSdkVersion" to appInfo.minSdkVersion,
                "requiredPermissions" to requiredPermissions,
                "md5" to apkMd5
            )

            // Only reached when every step above completed without throwing.
            withContext(Dispatchers.Main) { AppDetailsSender(callback, appDetails) }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception thrown inside the try, including from helper calls, ends up here, and
            // the details map is never sent.
            withContext(Dispatchers.Main) { ErrorHandler(callback) }
        }
    }
}
