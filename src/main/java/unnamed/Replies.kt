package unnamed

import kotlinx.coroutines.CoroutineScope

// Replies run on the main thread with withContext; each calls the callback once.

open class ApkInfoReply(
    private val callback: (Any?) -> Unit,
    private val value: Any?,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Calls the callback directly; the caller must already be on the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) = callback(value)
}

class AppInfoReply(callback: (Any?) -> Unit, value: Map<String, Any?>, continuation: Any?) : ApkInfoReply(callback, value, continuation)

/**
 * Not parsed, missing info, not found and failures all answer success(null), so Dart cannot tell
 * these cases apart.
 */
class ApkNotParsedReply(callback: (Any?) -> Unit, continuation: Any?) : ApkInfoReply(callback, null, continuation)

class ApkAppInfoMissingReply(callback: (Any?) -> Unit, continuation: Any?) : ApkInfoReply(callback, null, continuation)

class ApkInfoErrorReply(callback: (Any?) -> Unit, continuation: Any?) : ApkInfoReply(callback, null, continuation)

class AppNotFoundReply(callback: (Any?) -> Unit, continuation: Any?) : ApkInfoReply(callback, null, continuation)

class AppInfoErrorReply(callback: (Any?) -> Unit, continuation: Any?) : ApkInfoReply(callback, null, continuation)

/**
 * Missing app and error send the same null.
 */
fun MissingAppHandler(callback: (Any?) -> Unit) = callback(null)

fun ErrorHandler(callback: (Any?) -> Unit) = callback(null)

fun AppDetailsSender(callback: (Any?) -> Unit, details: Map<String, Any?>) = callback(details)

/**
 * Identical to InstalledAppsEmitter.
 */
fun InstalledAppsPublisher(callback: (Any?) -> Unit, apps: List<Map<String, Any?>>) = callback(apps)

fun InstalledAppsEmitter(callback: (Any?) -> Unit, apps: List<Map<String, Any?>>) = callback(apps)
