// Stand-in for androidx.sqlite's framework open helper.
package F1

import android.content.Context
import java.io.File

class f_2(
    context: Context,
    name: String,
    @JvmField val callback: Any?,
    noBackup: Boolean,
    @JvmField val allowDataLoss: Boolean,
) : E1.c_2() {
    // The database file, in the no-backup directory when asked.
    @JvmField val file: File = if (noBackup) File(context.noBackupFilesDir, name) else context.getDatabasePath(name)
}
