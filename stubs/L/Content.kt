// Stand-ins for androidx's content receiving (package L).
package L

import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import android.view.View

// A content payload builder.
interface c_2 {
    fun b(linkUri: Uri?)

    fun setExtras(extras: Bundle?)

    fun build(): Any
}

// The builder below API 31: b the clip, c its source; the payload is the builder itself.
class d_2 : c_2 {
    @JvmField var b: ClipData? = null

    @JvmField var c = 0

    @JvmField var linkUri: Uri? = null

    @JvmField var extras: Bundle? = null

    override fun b(linkUri: Uri?) {
        this.linkUri = linkUri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    override fun build(): Any = this
}

object U_2 {
    // Hands the payload to the view and returns what it did not consume; below API 31 a view
    // takes no payload.
    @JvmStatic
    fun g(
        view: View,
        payload: Any,
    ): Any? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) view.performReceiveContent(payload as ContentInfo) else payload
}
