package plugins

import io.flutter.plugin.common.MethodChannel

// Sends a task's value to Dart; index tells the method that it answers.
class ResultCallback(
    private val index: Int,
    private val result: MethodChannel.Result,
) : (Any?) -> Unit {
    /**
     * index is never read here, and every value goes out through success. A Flutter Result may be
     * answered only once, from the main thread, so callers must invoke this once, on that thread.
     */
    override fun invoke(value: Any?) = result.success(value)
}
