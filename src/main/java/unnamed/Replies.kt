package unnamed

import kotlinx.coroutines.CoroutineScope
import y3.b_2

// Replies run on the main thread with withContext; each calls the callback once.

open class ApkInfoReply(
    private val callback: b_2,
    private val value: Any?,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = callback(value)
}

class AppInfoReply(callback: b_2, value: Map<String, Any?>, continuation: Any?) : ApkInfoReply(callback, value, continuation)

class ApkNotParsedReply(callback: b_2, continuation: Any?) : ApkInfoReply(callback, null, continuation)

class ApkAppInfoMissingReply(callback: b_2, continuation: Any?) : ApkInfoReply(callback, null, continuation)

class ApkInfoErrorReply(callback: b_2, continuation: Any?) : ApkInfoReply(callback, null, continuation)

class AppNotFoundReply(callback: b_2, continuation: Any?) : ApkInfoReply(callback, null, continuation)

class AppInfoErrorReply(callback: b_2, continuation: Any?) : ApkInfoReply(callback, null, continuation)

fun MissingAppHandler(callback: b_2) = callback(null)

fun ErrorHandler(callback: b_2) = callback(null)

fun AppDetailsSender(callback: b_2, details: Map<String, Any?>) = callback(details)

fun InstalledAppsPublisher(callback: b_2, apps: List<Map<String, Any?>>) = callback(apps)

fun InstalledAppsEmitter(callback: b_2, apps: List<Map<String, Any?>>) = callback(apps)
