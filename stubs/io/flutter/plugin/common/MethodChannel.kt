// Stand-in for Flutter's method-channel API (io.flutter.plugin.common). On a device the Flutter
// engine carries these calls from Dart; here BinaryMessenger.send plays Dart's part.
package io.flutter.plugin.common

/**
 * argument gives null for non-map arguments here. Flutter's MethodCall also reads JSONObject
 * arguments and throws ClassCastException for other types.
 */
class MethodCall(
    @JvmField val method: String,
    @JvmField val arguments: Any?,
) {
    // The value under key when the arguments are a map, else null.
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}

class BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    fun setMethodCallHandler(
        channel: String,
        handler: MethodChannel.MethodCallHandler,
    ) {
        handlers[channel] = handler
    }

    // Delivers a call to the handler of the channel, as Dart's invokeMethod does.
    fun send(
        channel: String,
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        handlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
    }
}

class MethodChannel(
    private val messenger: BinaryMessenger,
    private val name: String,
) {
    fun setMethodCallHandler(handler: MethodCallHandler) = messenger.setMethodCallHandler(name, handler)

    interface MethodCallHandler {
        fun onMethodCall(
            call: MethodCall,
            result: Result,
        )
    }

    interface Result {
        fun success(result: Any?)

        fun error(
            errorCode: String,
            errorMessage: String?,
            errorDetails: Any?,
        )

        fun notImplemented()
    }
}
