package com.bumptech.glide

import android.content.Context
import org.json.JSONObject

object d_2 {
    // The app's config decryption hides the app's own data, so its decoder is withheld from this
    // source.
    @JvmStatic
    fun y(context: Context): JSONObject? = throw UnsupportedOperationException("the config decoder is not part of this source")
}
