// Stand-in for Flutter's engine: it runs no Dart, it only carries the messenger of the channels.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine(context: Context) {
    @JvmField val dartExecutor = DartExecutor()
}
