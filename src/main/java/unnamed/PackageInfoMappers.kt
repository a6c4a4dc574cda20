package unnamed

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.ixmevio.AppInfoHelper

// One installed package as a map, without its icon; null when it has no applicationInfo.
fun PackageInfoScanner(
    pkg: PackageInfo,
    pm: PackageManager,
    helper: AppInfoHelper,
): Map<String, Any?>? {
    // Packages without applicationInfo are left out of the list rather than sent half-filled.
    val appInfo = pkg.applicationInfo ?: return null
    return mapOf(
        "name" to appInfo.loadLabel(pm).toString(),
        "package" to pkg.packageName,
        "isSystemApp" to AppInfoHelper.isSystemApp(helper, appInfo),
        "versionName" to helper.getVersionName(pkg.packageName),
        "versionCode" to helper.getVersionCode(pkg.packageName),
    )
}

// The same map with the path of the package's icon.
fun PackageInfoMapper(
    pkg: PackageInfo,
    pm: PackageManager,
    helper: AppInfoHelper,
): Map<String, Any?>? {
    val appInfo = pkg.applicationInfo ?: return null
    // orEmpty never takes effect: PackageInfoScanner returns null only without applicationInfo,
    // which the line above already excluded.
    return PackageInfoScanner(pkg, pm, helper).orEmpty() + ("iconPath" to AppInfoHelper.saveAppIcon(helper, appInfo))
}
