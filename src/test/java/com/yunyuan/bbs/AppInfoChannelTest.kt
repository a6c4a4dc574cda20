package com.yunyuan.bbs

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppInfoChannelTest {
    private val channel = "com.yunyuan.bbs/app_info"

    // Built by aapt during the build, with one lib/arm64-v8a/ entry.
    private val sampleApk = File("target/sample.apk").absolutePath
    /**
     * Lowercase hex, matching the md5 value the channel reports.
     */
    private val sampleMd5 = MessageDigest.getInstance("MD5").digest(File(sampleApk).readBytes()).joinToString("") { "%02x".format(it) }
    private lateinit var activity: MainActivity

    @Before
    fun installNotesAndStart() {
        val app =
            ApplicationInfo().apply {
                packageName = "com.example.notes"
                nonLocalizedLabel = "Notes"
                // FLAG_UPDATED_SYSTEM_APP alone is enough for isSystemApp to be true.
                flags = ApplicationInfo.FLAG_UPDATED_SYSTEM_APP
                sourceDir = sampleApk
            }
        val notes =
            PackageInfo().apply {
                packageName = app.packageName
                applicationInfo = app
                versionName = "2.1"
                // versionCode reaches Dart as a Long, so the asserts compare with 21L.
                longVersionCode = 21
                requestedPermissions = arrayOf("android.permission.CAMERA")
            }
        // Installed before the activity starts so the package manager already lists it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(notes)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun apps(method: String) = activity.call(channel, method).value as List<Map<String, Any?>>

    private fun details(method: String, arguments: Map<String, String>) = activity.call(channel, method, arguments).value as Map<*, *>?

    @Test
    fun installedAppsWithIcons() {
        val notes = apps("getInstalledApps").single { it["package"] == "com.example.notes" }
        assertEquals("Notes", notes["name"])
        assertEquals(true, notes["isSystemApp"])
        assertEquals("2.1", notes["versionName"])
        assertEquals(21L, notes["versionCode"])
        val icon = File(notes["iconPath"] as String)
        assertEquals(File(activity.cacheDir, "icon"), icon.parentFile)
        assertEquals("PNG", String(icon.readBytes(), 1, 3))
    }

    @Test
    fun installedAppsWithoutIcons() {
        val list = apps("getInstalledAppsNoIcon")
        // The app itself is not a system app.
        assertEquals(false, list.single { it["package"] == "com.yunyuan.bbs" }["isSystemApp"])
        assertTrue(list.any { it["package"] == "com.example.notes" })
        assertTrue(list.none { "iconPath" in it })
    }

    @Test
    fun detailsOfAnInstalledPackage() {
        val notes = details("getAppInfoByPackageName", mapOf("packageName" to "com.example.notes"))!!
        assertEquals(sampleApk, notes["apkPath"])
        assertEquals(sampleMd5, notes["md5"])
        // The sample's only native library is in lib/arm64-v8a/, so 64-bit is true and 32-bit
        // false.
        assertEquals(true, notes["supports64Bit"])
        assertEquals(false, notes["supports32Bit"])
        assertEquals(listOf("android.permission.CAMERA"), notes["requiredPermissions"])
        assertEquals(21L, notes["versionCode"])
        assertTrue(File(notes["iconPath"] as String).isFile)
    }

    @Test
    fun basicInfoOfAnInstalledPackage() {
        val notes = details("getAppBasicInfoByPackageName", mapOf("packageName" to "com.example.notes"))!!
        assertEquals(setOf("name", "package", "isSystemApp", "versionName", "versionCode"), notes.keys)
        assertEquals("Notes", notes["name"])
        assertEquals("2.1", notes["versionName"])
    }

    @Test
    fun detailsOfAnApkFile() {
        // A copy, since the package manager answers an installed package's own path with that package.
        val copy = File(sampleApk).copyTo(File(activity.cacheDir, "sample.apk"))
        val apk = details("getAppInfoByApkPath", mapOf("apkPath" to copy.path))!!
        assertEquals("com.yunyuan.sample", apk["package"])
        assertEquals("1.7", apk["versionName"])
        assertEquals(7L, apk["versionCode"])
        assertEquals(33, apk["targetSdkVersion"])
        assertEquals(24, apk["minSdkVersion"])
        // Permissions come from the APK's own manifest, not from an installed package.
        assertEquals(listOf("android.permission.CAMERA", "android.permission.INTERNET"), apk["requiredPermissions"])
        assertEquals(true, apk["supports64Bit"])
        assertEquals(sampleMd5, apk["md5"])
        assertTrue(sampleMd5.matches(Regex("[0-9a-f]{32}")))
    }

    @Test
    fun missingArgumentsUnknownMethodsAndUnknownTargets() {
        for (method in listOf("getAppInfoByPackageName", "getAppBasicInfoByPackageName", "getAppInfoByApkPath")) {
            // A missing argument is an error, while an unknown package or a file that isn't an APK
            // answers success with null.
            assertEquals(method, "INVALID_ARGUMENT", activity.call(channel, method, emptyMap<String, String>()).errorCode)
        }
        assertTrue(activity.call(channel, "uninstall").notImplemented)
        for (method in listOf("getAppInfoByPackageName", "getAppBasicInfoByPackageName")) {
            val reply = activity.call(channel, method, mapOf("packageName" to "com.example.missing"))
            assertTrue(reply.answered && reply.errorCode == null && reply.value == null)
        }
        val reply = activity.call(channel, "getAppInfoByApkPath", mapOf("apkPath" to File("pom.xml").absolutePath))
        assertTrue(reply.answered && reply.errorCode == null && reply.value == null)
    }
}
