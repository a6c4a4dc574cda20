package com.yunyuan.bbs

import app.bridge.PluginHandler
import appinfo.AppInfoPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import notifications.UploadNotifier
import org.json.JSONArray
import org.json.JSONObject
import plugins.DownloadPlugin

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // The super call comes first so the plugins the parent class registers are in place before
        // these channels are added.
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        // Each channel name must match the one used on the Dart side; a method a channel doesn't
        // know answers notImplemented, as the channel tests check.
        MethodChannel(messenger, "com.yunyuan.bbs/app").setMethodCallHandler(PluginHandler(this, 0))
        MethodChannel(messenger, "com.yunyuan.bbs/app_info").setMethodCallHandler(PluginHandler(AppInfoPlugin(this), 25))
        MethodChannel(messenger, "com.yunyuan.bbs/download").setMethodCallHandler(PluginHandler(DownloadPlugin(this), 26))
        MethodChannel(messenger, "com.yunyuan.bbs/upload_notification").setMethodCallHandler(PluginHandler(UploadNotifier(this), 27))
    }

    companion object {
        // Nested objects become maps and arrays lists, so the config can cross the channel.
        @JvmStatic
        fun jsonToMap(json: JSONObject): Map<String, Any?> = json.keys().asSequence().associateWith { jsonValue(json.get(it)) }

        /**
         * Recurses through nesting, e.g. {"b":{"c":[true,null]}} becomes mapOf("b" to mapOf("c" to
         * listOf(true, null))).
         */
        private fun jsonValue(value: Any?): Any? =
            when (value) {
                is JSONObject -> jsonToMap(value)
                is JSONArray -> List(value.length()) { jsonValue(value.get(it)) }
                // JSONObject.NULL is a sentinel object, not Kotlin null; the channel's codec can't
                // encode it, so it must become null here.
                JSONObject.NULL -> null
                else -> value
            }
    }
}
