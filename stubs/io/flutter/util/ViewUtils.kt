// Stand-in for Flutter's io.flutter.util.ViewUtils.
package io.flutter.util

import android.view.View

object ViewUtils {
    interface ViewVisitor {
        fun run(view: View): Boolean
    }

    // Whether the view is an instance of one of the types.
    @JvmStatic
    fun a(
        types: Array<Class<out View>>,
        view: View,
    ): Boolean = types.any { it.isInstance(view) }
}
