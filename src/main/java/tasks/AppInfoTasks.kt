package tasks

import appinfo.AppInfoPlugin
import kotlinx.coroutines.CoroutineScope
import plugins.ResultCallback
import unnamed.AppDetailLoader
import unnamed.InstalledPackagesLoader
import unnamed.InstalledPackagesScanner
import unnamed.loadApkFileInfo
import unnamed.loadInstalledAppInfo

// The app-info channel's tasks, each launched on the plugin's scope; the last argument is unused.

class GetInstalledAppsTask(
    private val handler: AppInfoPlugin,
    private val callback: ResultCallback,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Answers a list in which each entry also has iconPath; the channel test finds those files
     * under cacheDir/icon.
     */
    override suspend fun invoke(scope: CoroutineScope) = InstalledPackagesLoader(handler.helper, callback).load(scope)
}

class GetInstalledAppsNoIconTask(
    private val handler: AppInfoPlugin,
    private val callback: ResultCallback,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The same entries without iconPath.
     */
    override suspend fun invoke(scope: CoroutineScope) = InstalledPackagesScanner(handler.helper, callback).scan(scope)
}

class GetAppInfoTask(
    private val handler: AppInfoPlugin,
    private val packageName: String,
    private val callback: ResultCallback,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Answers null for a package that isn't installed, as success rather than an error.
     */
    override suspend fun invoke(scope: CoroutineScope) = AppDetailLoader(handler.helper, packageName, callback).load()
}

class GetAppBasicInfoTask(
    private val handler: AppInfoPlugin,
    private val packageName: String,
    private val callback: ResultCallback,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only the five keys name, package, isSystemApp, versionName and versionCode; an unknown
     * package answers null.
     */
    override suspend fun invoke(scope: CoroutineScope) = handler.helper.loadInstalledAppInfo(packageName, callback)
}

class GetApkInfoTask(
    private val handler: AppInfoPlugin,
    private val apkPath: String,
    private val callback: ResultCallback,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * A file that isn't an APK, such as pom.xml in the tests, answers null rather than an error.
     */
    override suspend fun invoke(scope: CoroutineScope) = handler.helper.loadApkFileInfo(apkPath, callback)
}
