// Stand-in for WorkManager's Room database: a real SQLite database with the worktag table.
package androidx.work.impl

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import support.BoundQuery

abstract class WorkDatabase(
    @JvmField val db: SQLiteDatabase,
) {
    // Room checks its transaction state here; this stand-in keeps none.
    fun b() {}

    // Runs the query with its arguments bound.
    fun m(query: BoundQuery): Cursor =
        db.rawQueryWithFactory(
            { _, driver, editTable, sqliteQuery ->
                query.arguments.forEachIndexed { index, value ->
                    if (value == null) sqliteQuery.bindNull(index + 1) else sqliteQuery.bindString(index + 1, value)
                }
                SQLiteCursor(driver, editTable, sqliteQuery)
            },
            query.sql,
            null,
            "",
        )
}

class WorkDatabase_Impl(
    context: Context,
) : WorkDatabase(context.openOrCreateDatabase("androidx.work.workdb", Context.MODE_PRIVATE, null)) {
    init {
        // Only worktag is created here; WorkManager's database also holds workspec and other
        // tables.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS worktag (tag TEXT NOT NULL, work_spec_id TEXT NOT NULL, PRIMARY KEY(tag, work_spec_id))",
        )
    }
}
