// Stand-in for Flutter's Dart executor: it holds the messenger that Dart's calls come through.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

class DartExecutor {
    @JvmField val binaryMessenger = BinaryMessenger()
}
