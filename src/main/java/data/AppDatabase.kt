package data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's SQLite database, created from assets/db/schema.sql and filled from assets/db/seed.sql. */
class AppDatabase(private val context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        run(db, "db/schema.sql")
        run(db, "db/seed.sql")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    // Each statement ends with ';' at the end of a line; '--' lines are comments.
    private fun run(db: SQLiteDatabase, asset: String) {
        val sql = context.assets.open(asset).bufferedReader(Charsets.UTF_8).use { it.readText() }
        val statement = StringBuilder()
        for (line in sql.lines()) {
            if (line.trimStart().startsWith("--")) continue
            statement.append(line).append('\n')
            if (line.trimEnd().endsWith(";")) {
                db.execSQL(statement.toString())
                statement.setLength(0)
            }
        }
    }

    companion object {
        const val NAME = "yct3.db"
        private const val VERSION = 1
    }
}
