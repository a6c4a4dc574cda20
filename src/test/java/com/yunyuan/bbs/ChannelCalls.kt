package com.yunyuan.bbs

import android.os.Looper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Shadows.shadowOf

// Plays Dart's part for the tests and the example: one method call and its reply.
class Reply : MethodChannel.Result {
    /**
     * Polled by call's loop; volatile so that a reply given on another thread is seen there.
     */
    @Volatile var answered = false
    var value: Any? = null
    var errorCode: String? = null
    var errorMessage: String? = null
    var notImplemented = false

    override fun success(result: Any?) {
        value = result
        answered = true
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        this.errorCode = errorCode
        this.errorMessage = errorMessage
        answered = true
    }

    override fun notImplemented() {
        notImplemented = true
        answered = true
    }

    override fun toString() =
        when {
            !answered -> "no reply"
            notImplemented -> "not implemented"
            errorCode != null -> "error $errorCode: $errorMessage"
            else -> "success: $value"
        }
}

// Delivers the call over MainActivity's messenger and runs the main looper until the reply comes.
fun MainActivity.call(channel: String, method: String, arguments: Any? = null): Reply {
    val reply = Reply()
    // flutterEngine is set in onCreate, so calling this before the activity is created throws
    // here.
    flutterEngine!!.dartExecutor.binaryMessenger.send(channel, MethodCall(method, arguments), reply)
    // After 20 s the Reply comes back unanswered, so a handler that never replies fails the run
    // instead of hanging it.
    val deadline = System.currentTimeMillis() + 20_000
    while (!reply.answered && System.currentTimeMillis() < deadline) {
        // Runs the tasks posted to the main looper, because a handler may reply from one of them
        // rather than inside send.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return reply
}
