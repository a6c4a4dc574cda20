// Stand-in for the library's edit text.
package q

import android.content.Context
import android.widget.EditText

open class w_2(
    context: Context,
) : EditText(context)
