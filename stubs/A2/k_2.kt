// Stand-in for androidx's content wrapper: b is an input content (N.h_2) or, when built from a
// clip and its source, a ContentInfo.Builder.
package A2

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

class k_2 : L.c_2 {
    @JvmField val b: Any

    constructor(content: N.h_2) {
        b = content
    }

    constructor(clip: ClipData, source: Int) {
        b = ContentInfo.Builder(clip, source)
    }

    override fun b(linkUri: Uri?) {
        (b as ContentInfo.Builder).setLinkUri(linkUri)
    }

    override fun setExtras(extras: Bundle?) {
        (b as ContentInfo.Builder).setExtras(extras)
    }

    override fun build(): Any = (b as ContentInfo.Builder).build()
}
