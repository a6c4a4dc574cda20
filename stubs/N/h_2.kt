// Stand-in for androidx's input content info: wraps android.view.inputmethod.InputContentInfo.
package N

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

class h_2(
    private val info: InputContentInfo,
) {
    val description: ClipDescription get() = info.description

    fun l() = info.requestPermission()

    fun y(): Any = info

    fun i(): Uri = info.contentUri

    fun m(): Uri? = info.linkUri
}
