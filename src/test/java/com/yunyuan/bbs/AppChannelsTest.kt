package com.yunyuan.bbs

import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Environment
import java.security.MessageDigest
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppChannelsTest {
    private val upload = "com.yunyuan.bbs/upload_notification"
    private lateinit var activity: MainActivity
    private lateinit var notifications: NotificationManager

    @Before
    fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        notifications = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * 26001 is the id the upload notifications use when a call passes none.
     */
    private fun posted(id: Int = 26001): Notification? = shadowOf(notifications).getNotification(id)

    @Test
    fun downloadFileEnqueuesIntoDownloads() {
        val reply = activity.call("com.yunyuan.bbs/download", "downloadFile", mapOf("url" to "https://example.com/a.zip", "fileName" to "a.zip"))
        val request = shadowOf(shadowOf(activity.getSystemService(DownloadManager::class.java)).getRequest(reply.value as Long))
        assertEquals("https://example.com/a.zip", request.uri.toString())
        assertEquals("Downloading a.zip", request.title)
        // The file goes into the public Downloads directory under the given name; a non-HTTP URL
        // is refused with DOWNLOAD_ERROR.
        assertTrue(request.destination.path!!.endsWith("/${Environment.DIRECTORY_DOWNLOADS}/a.zip"))
        val bad = activity.call("com.yunyuan.bbs/download", "downloadFile", mapOf("url" to "ftp://example.com/a.zip", "fileName" to "a.zip"))
        assertEquals("DOWNLOAD_ERROR", bad.errorCode)
    }

    @Test
    fun progressIsOngoingAndCapped() {
        assertNotNull(notifications.getNotificationChannel("upload"))
        val reply = activity.call(upload, "showProgress", mapOf("id" to 7, "title" to "Post", "progress" to 150, "max" to 100))
        assertEquals(true, reply.value)
        val shown = posted(7)!!
        assertEquals("Post", shown.extras.getString(Notification.EXTRA_TITLE))
        // Progress 150 against max 100 is capped at 100.
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS))
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX))
        assertTrue(shown.flags and Notification.FLAG_ONGOING_EVENT != 0)
    }

    @Test
    fun completeFailAndCancelReplaceTheNotification() {
        activity.call(upload, "showProgress")
        for ((method, title) in listOf("complete" to "上传完成", "fail" to "上传失败")) {
            assertEquals(true, activity.call(upload, method).value)
            val shown = posted()!!
            assertEquals(title, shown.extras.getString(Notification.EXTRA_TITLE))
            assertEquals(0, shown.flags and Notification.FLAG_ONGOING_EVENT)
            // Complete and fail replace the progress notification under the same id, no longer
            // ongoing and removed when tapped.
            assertTrue(shown.flags and Notification.FLAG_AUTO_CANCEL != 0)
        }
        assertEquals(true, activity.call(upload, "cancel").value)
        assertNull(posted())
    }

    @Test
    fun disabledNotificationsAndMissingArguments() {
        shadowOf(notifications).setNotificationsEnabled(false)
        // With notifications blocked, calls still answer true but post nothing.
        for (method in listOf("showProgress", "complete", "fail")) assertEquals(true, activity.call(upload, method).value)
        assertEquals(0, shadowOf(notifications).size())
        assertEquals("INVALID_ARGUMENT", activity.call("com.yunyuan.bbs/download", "downloadFile", mapOf("url" to "https://example.com/a")).errorCode)
        assertEquals("INVALID_ARGUMENT", activity.call("com.yunyuan.bbs/download", "downloadFile", mapOf("fileName" to "a")).errorCode)
        for (channel in listOf("com.yunyuan.bbs/download", upload, "com.yunyuan.bbs/app")) {
            assertTrue(channel, activity.call(channel, "other").notImplemented)
        }
    }

    @Test
    fun runtimeIdentityHasTheSigningCertificates() {
        val certificate = Signature("30820102")
        val signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(certificate)) }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).getInternalMutablePackageInfo("com.yunyuan.bbs").signingInfo = signingInfo
        val identity = activity.call("com.yunyuan.bbs/app", "getRuntimeIdentity").value as Map<*, *>
        assertEquals("android", identity["platform"])
        assertEquals("com.yunyuan.bbs", identity["packageName"])
        // SHA-256 of each signing certificate, in lowercase hex of 64 characters.
        val sha256 = MessageDigest.getInstance("SHA-256").digest(certificate.toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(listOf(sha256), identity["signingCertificateSha256"])
        assertTrue(sha256.matches(Regex("[0-9a-f]{64}")))
    }

    @Test
    fun configIsWithheld() {
        assertEquals("CONFIG_ERROR", activity.call("com.yunyuan.bbs/app", "loadConfig").errorCode)
    }

    @Test
    fun jsonToMapNestsMapsAndLists() {
        val map = MainActivity.jsonToMap(JSONObject("""{"a":1,"b":{"c":[true,{"d":"e"},null]},"f":null}"""))
        // JSON null becomes Kotlin null both as a map value and as a list element.
        assertEquals(mapOf("a" to 1, "b" to mapOf("c" to listOf(true, mapOf("d" to "e"), null)), "f" to null), map)
    }
}
