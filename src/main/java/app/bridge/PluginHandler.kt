/*
 * A single class stands in for many callback interfaces and a Flutter MethodChannel handler. The
 * immutable target object and integer kind given at construction decide what each callback does.
 * Methods such as accept, invoke and onMethodCall branch on kind and cast target to the type that
 * branch expects, so an instance only works through the interface matching how it was built; a
 * mismatch ends in a ClassCastException. onMethodCall serves app-info queries, download requests,
 * upload notifications and activity-level calls, answering each through its MethodChannel.Result.
 * Nothing else is shared between calls.
 */
package app.bridge

import L.U_2
import android.app.DownloadManager
import android.content.ClipData
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputConnection
import appinfo.AppInfoPlugin
import com.yunyuan.bbs.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.util.ViewUtils
import java.io.IOException
import java.security.MessageDigest
import kotlinx.coroutines.launch
import notifications.UploadNotifier
import plugins.DownloadPlugin
import plugins.ResultCallback
import tasks.GetApkInfoTask
import tasks.GetAppBasicInfoTask
import tasks.GetAppInfoTask
import tasks.GetInstalledAppsNoIconTask
import tasks.GetInstalledAppsTask

// One handler shared by many callbacks; kind selects which behaviour a call performs.
class PluginHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : M4.b_2,
    N0.g_2,
    ViewUtils.ViewVisitor,
    E1.b_2,
    m3.e_2,
    l0.c_2,
    l0.f_2,
    y0.z_2,
    MethodChannel.MethodCallHandler {
    /**
     * This constructor keeps only mediaLoadData and fixes kind at 21; collector, mediaPeriodId,
     * error and wasCanceled are discarded. With kind 21, invoke copies loadData.a into the
     * tracker's v field.
     */
    constructor(
        collector: q0.a_2?,
        mediaPeriodId: F0.A_2?,
        mediaLoadData: C0.g_2?,
        error: IOException?,
        wasCanceled: Boolean,
    ) : this(mediaLoadData, 21)

    /**
     * Passes target and kind through unchanged and ignores collector.
     */
    constructor(
        collector: q0.a_2?,
        target: Any?,
        kind: Int,
    ) : this(target, kind)

    /**
     * Keeps target but fixes kind at 22, dropping collector and time. invoke has no case for 22,
     * so its else branch only casts o and does nothing more.
     */
    constructor(
        collector: q0.a_2?,
        target: Any?,
        time: Long,
    ) : this(target, 22)

    /**
     * Gives a candidate the score 1 only when its name matches and codecInfo.c(format, false) also
     * holds; in every other case it scores 0.
     */
    override fun a(o: Any?): Int {
        val format = target as i0.o_2
        val codecInfo = o as y0.l_2
        val name = codecInfo.b
        // A name that differs from both format.m and the y0.A_2.b(format) result returns 0 at
        // once, so codecInfo.c is never called for it.
        if (name != format.m && name != y0.A_2.b(format)) {
            return 0
        }
        if (codecInfo.c(format, false)) {
            return 1
        }
        return 0
    }

    override fun accept(o: Any?) {
        // Kind 8 turns the cue data into a sample for the decoder in target; every other kind
        // forwards o unchanged to target.a.
        when (kind) {
            8 -> {
                val decoder = target as k1.i_2
                val cues = o as k1.b_2
                val startTimeUs = cues.b
                val cueList: n3.I_2 = cues.a
                val data = k1.a_2.t(cues.c, cueList)
                // The sample pairs the start time cues.b with data built from cues.c and the cue
                // list. The check below uses cues.d instead. For example, with decoder.j = 5000000
                // and cues.d = 4000000, the sample is only queued and never handed to decoder.a.
                val sample = k1.h_2(startTimeUs, data)
                // Every sample is queued in decoder.c. It is passed on to decoder.a only when no
                // output start time is set or the cue ends at or after that time.
                decoder.c.add(sample)
                val outputStartTimeUs = decoder.j
                // -9223372036854775807L marks an unset time.
                if (outputStartTimeUs == -9223372036854775807L || cues.d >= outputStartTimeUs) {
                    decoder.a(sample)
                }
            }
            else ->
                (target as n3.F_2).a(o as k1.b_2)
        }
    }

    /**
     * Returns o as it came. The two casts act only as type checks, so the result differs from the
     * identity only by throwing when target or o has the wrong type.
     */
    override fun apply(o: Any?): Any? {
        target as h1.m
        return o as h1.t
    }

    fun onCommitContent(
        inputContentInfo: A2.k_2,
        flags: Int,
        opts: Bundle?,
    ): Boolean {
        val view = target as q.w_2
        val sdkInt = Build.VERSION.SDK_INT
        var extras = opts
        // On API 25 and later, INPUT_CONTENT_GRANT_READ_URI_PERMISSION makes l() run before anything
        // is inserted. If it throws, the content is dropped and false is returned.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (inputContentInfo.b as N.h_2).l()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = (inputContentInfo.b as N.h_2).y() as Parcelable
            extras =
                if (extras == null) {
                    Bundle()
                } else {
                    Bundle(extras)
                }
            // The extras are copied into a new Bundle before the key is added, so the caller's
            // opts bundle is never changed. When opts is null, a fresh Bundle holds only this key.
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val content = inputContentInfo.b as N.h_2
        // The clip holds exactly one item, content.i(), and uses the content's own description.
        val clip = ClipData(content.description, ClipData.Item(content.i()))
        val builder: L.c_2
        // API 31 and later use A2.k_2 and older versions use the L.d_2 fallback. Both receive the
        // same clip and SOURCE_INPUT_METHOD, so the resulting payload is built the same way.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = A2.k_2(clip, ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            val compatBuilder = L.d_2()
            builder = compatBuilder
            compatBuilder.b = clip
            compatBuilder.c = ContentInfo.SOURCE_INPUT_METHOD
        }
        builder.b(content.m())
        builder.setExtras(extras)
        // Returns true only when U_2.g returns null. Any non-null result from that call is
        // reported to the input method as false.
        return U_2.g(view, builder.build()) == null
    }

    /**
     * The container argument is ignored; the result is always target cast to O4.c_2.
     */
    override fun c(container: O4.b_2?): Any? = target as O4.c_2

    /**
     * target is the Context for every helper this method creates. An unset or empty name throws
     * before any helper exists, so F1.f_2 only ever receives a non-empty name, with both trailing
     * flags fixed at true.
     */
    override fun e(configuration: E1.a_2): E1.c_2 {
        val context = target as Context
        val name = configuration.b
        val callback = configuration.c
        if (name == null || name.length == 0) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory.",
            )
        }
        return F1.f_2(context, name, callback, true, true)
    }

    override fun i(l: Long): Long {
        val metadata = target as N0.v_2
        // Scales l by metadata.e over one million, then clamps the result to the range from 0 to
        // metadata.j - 1. For example, l = 2000000 and e = 44100 give 88200. If j is 50000, the
        // result is clamped to 49999.
        return l0.r_2.k(l * metadata.e / 1000000L, 0L, metadata.j - 1L)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?) {
        // Kinds 12 to 17 pass the value held in target to one i0.M_2 listener method. Kinds 19 to
        // 21 update fields on a q0.h_2 tracker. Any other kind only casts o.
        when (kind) {
            12 -> {
                val metadata = target as i0.C
                (o as i0.M_2).onMediaMetadataChanged(metadata)
            }
            13 -> {
                val audioAttributes = target as i0.e_2
                (o as i0.M_2).onAudioAttributesChanged(audioAttributes)
            }
            14 -> {
                val cueGroup = target as k0.c_2
                (o as i0.M_2).onCues(cueGroup)
            }
            15 -> {
                val player = target as p0.B_2
                (o as i0.M_2).onMediaMetadataChanged(player.a.L)
            }
            16 -> {
                val metadata = target as i0.E_2
                (o as i0.M_2).onMetadata(metadata)
            }
            17 -> {
                val cues = target as List<Nothing>
                (o as i0.M_2).onCues(cues)
            }
            19 -> {
                val counters = target as p0.f_2
                val tracker = o as q0.h_2
                // The counters are added, not assigned, so repeated calls add up. For example,
                // tracker.x = 3 and counters.g = 2 give 5.
                tracker.x += counters.g
                tracker.y += counters.e
            }
            20 -> {
                val parameters = target as i0.I_2
                (o as q0.h_2).n = parameters
            }
            21 -> {
                val loadData = target as C0.g_2
                val tracker = o as q0.h_2
                tracker.v = loadData.a
            }
            else -> {
                o as q0.h_2
            }
        }
    }

    // Called when a MethodCall is received from Dart.
    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        when (kind) {
            25 -> {
                val handler = target as AppInfoPlugin
                // Each task is launched in handler.scope and onMethodCall returns at once. Each
                // task gets a ResultCallback wrapping result, with its own first argument from 0
                // to 4, so the reply comes later from the task.
                val scope = handler.scope
                when (call.method) {
                    "getInstalledApps" -> {
                        val callback = ResultCallback(0, result)
                        scope.launch(block = GetInstalledAppsTask(handler, callback, null))
                    }
                    "getInstalledAppsNoIcon" -> {
                        val callback = ResultCallback(1, result)
                        scope.launch(block = GetInstalledAppsNoIconTask(handler, callback, null))
                    }
                    "getAppInfoByPackageName" -> {
                        val packageName = call.argument<String>("packageName")
                        // A missing packageName is answered with INVALID_ARGUMENT right away, and
                        // no task is launched for that call.
                        if (packageName != null) {
                            val callback = ResultCallback(2, result)
                            scope.launch(block = GetAppInfoTask(handler, packageName, callback, null))
                        } else {
                            result.error("INVALID_ARGUMENT", "Argument 'packageName' is required", null)
                        }
                    }
                    "getAppBasicInfoByPackageName" -> {
                        val packageName = call.argument<String>("packageName")
                        if (packageName != null) {
                            val callback = ResultCallback(3, result)
                            scope.launch(block = GetAppBasicInfoTask(handler, packageName, callback, null))
                        } else {
                            result.error("INVALID_ARGUMENT", "Argument 'packageName' is required", null)
                        }
                    }
                    "getAppInfoByApkPath" -> {
                        val apkPath = call.argument<String>("apkPath")
                        if (apkPath != null) {
                            val callback = ResultCallback(4, result)
                            scope.launch(block = GetApkInfoTask(handler, apkPath, callback, null))
                        } else {
                            result.error("INVALID_ARGUMENT", "Argument 'apkPath' is required", null)
                        }
                    }
                    else -> result.notImplemented()
                }
            }
            26 -> {
                val plugin = target as DownloadPlugin
                if (call.method == "downloadFile") {
                    val url = call.argument<String>("url")
                    val fileName = call.argument<String>("fileName")
                    // The same INVALID_ARGUMENT reply is sent whether url or fileName is missing.
                    if (url != null && fileName != null) {
                        // Errors from Uri.parse, building the request or enqueue are all caught
                        // here and reported as DOWNLOAD_ERROR together with the exception message.
                        try {
                            val request =
                                DownloadManager.Request(Uri.parse(url))
                                    .setTitle("Downloading $fileName")
                                    .setDescription("Downloading using DownloadManager")
                                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                    .setAllowedOverMetered(true)
                                    .setAllowedOverRoaming(true)
                                    .setDestinationInExternalPublicDir(
                                        Environment.DIRECTORY_DOWNLOADS,
                                        fileName,
                                    )
                            val service = plugin.context.getSystemService(Context.DOWNLOAD_SERVICE)
                            val downloadId = (service as DownloadManager).enqueue(request)
                            // On success, Dart receives the Long id that DownloadManager.enqueue
                            // returned.
                            result.success(downloadId)
                        } catch (e: Exception) {
                            result.error("DOWNLOAD_ERROR", "Failed to start download: ${e.message}", null)
                        }
                    } else {
                        result.error("INVALID_ARGUMENT", "URL is required", null)
                    }
                } else {
                    result.notImplemented()
                }
            }
            27 -> {
                val plugin = target as UploadNotifier
                val notificationManager = plugin.notificationManager
                // When no id is given, the default 26001 is used. Calls without an id therefore
                // all update, finish or cancel the same notification.
                val notificationId = call.argument<Int>("id") ?: 26001
                when (call.method) {
                    "showProgress" -> {
                        val title = call.argument<String>("title") ?: "上传中"
                        val content = call.argument<String>("content") ?: ""
                        val progress = call.argument<Int>("progress") ?: 0
                        val max = call.argument<Int>("max") ?: 100
                        val indeterminate = call.argument<Boolean>("indeterminate") ?: false
                        // If canNotify() is false, nothing is posted, but result still gets true,
                        // so Dart cannot tell the two cases apart.
                        if (plugin.canNotify()) {
                            // The progress value is capped at max; for example, progress 150 with
                            // max 100 shows a full bar. setOnlyAlertOnce lets repeated updates
                            // under the same id refresh the notification quietly, and setOngoing
                            // keeps it from being swiped away.
                            val builder =
                                plugin.createBuilder(
                                    android.R.drawable.stat_sys_upload,
                                    title,
                                    content,
                                ).setOngoing(true)
                                    .setOnlyAlertOnce(true)
                                    .setProgress(max, progress.coerceAtMost(max), indeterminate)
                            notificationManager.notify(notificationId, builder.build())
                        }
                        result.success(true)
                    }
                    "complete" -> {
                        val title = call.argument<String>("title") ?: "上传完成"
                        val content = call.argument<String>("content") ?: ""
                        if (plugin.canNotify()) {
                            // Under the same id, this replaces the progress notification.
                            // setProgress(0, 0, false) removes the bar, and with autoCancel the
                            // notification closes when it is tapped.
                            val builder =
                                plugin.createBuilder(
                                    android.R.drawable.stat_sys_upload_done,
                                    title,
                                    content,
                                ).setOngoing(false)
                                    .setAutoCancel(true)
                                    .setProgress(0, 0, false)
                            notificationManager.notify(notificationId, builder.build())
                        }
                        result.success(true)
                    }
                    "fail" -> {
                        val title = call.argument<String>("title") ?: "上传失败"
                        val content = call.argument<String>("content") ?: ""
                        if (plugin.canNotify()) {
                            // The fail notification follows the same pattern as complete, but with
                            // the error icon and its own default title.
                            val builder =
                                plugin.createBuilder(
                                    android.R.drawable.stat_notify_error,
                                    title,
                                    content,
                                ).setOngoing(false)
                                    .setAutoCancel(true)
                                    .setProgress(0, 0, false)
                            notificationManager.notify(notificationId, builder.build())
                        }
                        result.success(true)
                    }
                    "cancel" -> {
                        // cancel does not check canNotify() and always answers true.
                        notificationManager.cancel(notificationId)
                        result.success(true)
                    }
                    else -> result.notImplemented()
                }
            }
            else -> {
                // Every kind other than 25, 26 and 27 lands here and treats target as
                // MainActivity.
                val activity: Context = target as MainActivity
                when (call.method) {
                    "loadConfig" -> {
                        try {
                            val config = com.bumptech.glide.d_2.y(activity)
                            // Both a null config and any thrown exception are answered with
                            // CONFIG_ERROR; only the message differs between them.
                            if (config != null) {
                                result.success(MainActivity.jsonToMap(config))
                            } else {
                                result.error("CONFIG_ERROR", "Failed to load config", null)
                            }
                        } catch (e: Exception) {
                            result.error("CONFIG_ERROR", "Failed to decrypt config: ${e.message}", null)
                        }
                    }
                    "getRuntimeIdentity" -> {
                        // Any exception while reading package or signing data turns into an empty
                        // list, so getRuntimeIdentity always answers with success.
                        val signingCertificateFingerprints: List<String> =
                            try {
                                val packageInfo =
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                                        activity.packageManager.getPackageInfo(
                                            activity.packageName,
                                            PackageManager.PackageInfoFlags.of(
                                                PackageManager.GET_SIGNING_CERTIFICATES.toLong(),
                                            ),
                                        )
                                    } else {
                                        @Suppress("DEPRECATION")
                                        activity.packageManager.getPackageInfo(
                                            activity.packageName,
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                                                PackageManager.GET_SIGNING_CERTIFICATES
                                            } else {
                                                PackageManager.GET_SIGNATURES
                                            },
                                        )
                                    }
                                val certificates =
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                                        // A null signingInfo leaves certificates null, and orEmpty
                                        // below turns that into an empty list. With several
                                        // signers, the current apkContentsSigners are used.
                                        // Otherwise signingCertificateHistory is used, which can
                                        // also list earlier certificates.
                                        packageInfo.signingInfo
                                            ?.let { signingInfo ->
                                                if (signingInfo.hasMultipleSigners()) {
                                                    signingInfo.apkContentsSigners
                                                } else {
                                                    signingInfo.signingCertificateHistory
                                                }
                                            }
                                    } else {
                                        @Suppress("DEPRECATION")
                                        packageInfo.signatures
                                    }
                                certificates
                                    ?.map { signature ->
                                        val digest =
                                            MessageDigest
                                                .getInstance("SHA-256")
                                                .digest(signature.toByteArray())
                                        // Each SHA-256 digest is 32 bytes and so becomes 64
                                        // lowercase hex characters. "%02x" formats a negative byte
                                        // by its unsigned value, so the byte -1 becomes "ff".
                                        digest.joinToString("") { "%02x".format(it) }
                                    }.orEmpty()
                            } catch (e: Exception) {
                                emptyList()
                            }
                        // The map always has the same three keys. signingCertificateSha256 may be
                        // an empty list but is never missing.
                        val identity =
                            mapOf(
                                "platform" to "android",
                                "packageName" to activity.packageName,
                                "signingCertificateSha256" to signingCertificateFingerprints,
                            )
                        result.success(identity)
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }

    /**
     * target must be an array of View subclasses. The Boolean returned by ViewUtils.a for this
     * view is passed back unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run(view: View): Boolean = ViewUtils.a(target as Array<Class<out View>>, view)
}
