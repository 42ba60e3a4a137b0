package helpers

import android.app.Activity
import android.content.Context
import android.database.SQLException
import android.util.Base64
import callbacks.BackupProgressView
import callbacks.BackupResultView
import data.AppComponentLocator
import data.AppDatabase
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import textprocessing.TextProcessor
import java.io.File
import java.io.IOException

/**
 * Backup and restore of the app's data to a file: the database and the "settings" preferences, in one JSON file
 * under the app's external files ("backups/backup.json", or "<name>.json" for a named backup). The work runs on a
 * worker thread; the result reaches the view on the main thread.
 */
object ScreenMetrics {
    @JvmField
    val instance = this

    private const val ERROR_NOT_WRITTEN = 5001
    private const val ERROR_NOT_FOUND = 5002
    private const val ERROR_UNREADABLE = 5003
    private const val ERROR_OTHER_APP = 5004
    private const val ERROR_NEWER_VERSION = 5005

    private const val DATA_VERSION = 1
    private const val DEFAULT_NAME = "backup"

    /** Writes the backup, or with [import] reads the one there is; success is reported, or without [notify] the data is handed over. */
    fun startBackup(activity: Activity, import: Boolean, notify: Boolean, view: BackupResultView) =
        run(activity, view, notify) { if (import) read(backupFile(activity, DEFAULT_NAME)) else write(activity, DEFAULT_NAME) }

    /** Restores the data from the backup, or with [import] only reads it. */
    fun startRestore(activity: Activity, import: Boolean, notify: Boolean, view: BackupResultView) =
        run(activity, view, notify, if (import) null else { backup -> restore(activity, backup) }) {
            read(backupFile(activity, DEFAULT_NAME))
        }

    /** Restores the data from [file], a backup this app wrote. */
    fun startRestore(activity: Activity, file: File, view: BackupResultView) =
        run(activity, view, true, { backup -> restore(activity, backup) }) { read(file) }

    /** Writes a backup under [name] (letters, digits, '-' and '_'; others become '_'); an empty name is the default backup. */
    fun startNamedBackup(activity: Activity, name: String, view: BackupResultView) =
        run(activity, view, true) { write(activity, name.ifEmpty { DEFAULT_NAME }) }

    fun backupDirectory(context: Context): File =
        File(context.getExternalFilesDir(null) ?: context.filesDir, "backups").also { it.mkdirs() }

    private fun backupFile(context: Context, name: String) =
        File(backupDirectory(context), name.replace(Regex("[^A-Za-z0-9_-]"), "_") + ".json")

    private class BackupException(val code: Int) : Exception()

    /**
     * Runs [operation] on a worker thread, then [finish] (which puts the data in place, while nothing else uses it) on
     * the main thread, and reports to [view].
     */
    private fun run(
        activity: Activity, view: BackupResultView, notify: Boolean, finish: ((JSONObject) -> Unit)? = null,
        operation: () -> JSONObject
    ) {
        Thread {
            var backup: JSONObject? = null
            var code = 0
            try {
                backup = operation()
            } catch (e: BackupException) {
                code = e.code
            }
            activity.runOnUiThread {
                try {
                    if (backup != null) finish?.invoke(backup!!)
                } catch (e: BackupException) {
                    backup = null
                    code = e.code
                }
                when {
                    backup == null -> view.onBackupFailed(code)
                    notify || view !is BackupProgressView -> view.onBackupSucceeded()
                    else -> view.onProgressDataLoaded(Base64.encodeToString(backup.toString().toByteArray(), Base64.NO_WRAP))
                }
            }
        }.start()
    }

    /** The app's data as a backup: the database file (Base64) and each preference with its type. */
    private fun write(context: Context, name: String): JSONObject {
        val snapshot = File(context.cacheDir, "backup.db")
        val backup = JSONObject()
        try {
            AppComponentLocator.getInstance().copyDatabase(context, snapshot)
            backup.put("appId", context.packageName)
            backup.put("dataVersion", DATA_VERSION)
            backup.put("platform", "android")
            backup.put("date", System.currentTimeMillis())
            backup.put("database", Base64.encodeToString(snapshot.readBytes(), Base64.NO_WRAP))
            val preferences = JSONObject()
            for ((key, value) in context.getSharedPreferences("settings", Context.MODE_PRIVATE).all) {
                val type = when (value) {
                    is Boolean -> "boolean"
                    is Int -> "int"
                    is Long -> "long"
                    is Float -> "float"
                    is String -> "string"
                    else -> continue
                }
                preferences.put(key, JSONArray().put(type).put(value.toString()))
            }
            backup.put("preferences", preferences)
            backupFile(context, name).writeText(backup.toString())
            snapshot.delete()
        } catch (e: IOException) {
            throw BackupException(ERROR_NOT_WRITTEN)
        } catch (e: SQLException) {
            throw BackupException(ERROR_NOT_WRITTEN)
        }
        return backup
    }

    private fun read(file: File): JSONObject {
        if (!file.isFile) throw BackupException(ERROR_NOT_FOUND)
        return try {
            JSONObject(file.readText())
        } catch (e: JSONException) {
            throw BackupException(ERROR_UNREADABLE)
        } catch (e: IOException) {
            throw BackupException(ERROR_UNREADABLE)
        }
    }

    /** Puts the backup's database and preferences in place of the app's. */
    private fun restore(context: Context, backup: JSONObject) {
        try {
            if (backup.getString("appId") != context.packageName) throw BackupException(ERROR_OTHER_APP)
            if (backup.getInt("dataVersion") > DATA_VERSION) throw BackupException(ERROR_NEWER_VERSION)
            val database = Base64.decode(backup.getString("database"), Base64.NO_WRAP)
            val preferences = backup.getJSONObject("preferences")
            AppComponentLocator.getInstance().closeDatabase()
            val path = context.getDatabasePath(AppDatabase.NAME)
            File(path.path + "-wal").delete()
            File(path.path + "-shm").delete()
            File(path.path + "-journal").delete()
            path.writeBytes(database)
            val editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().clear()
            for (key in preferences.keys()) {
                val entry = preferences.getJSONArray(key)
                val value = entry.getString(1)
                when (entry.getString(0)) {
                    "boolean" -> editor.putBoolean(key, value.toBoolean())
                    "int" -> editor.putInt(key, value.toInt())
                    "long" -> editor.putLong(key, value.toLong())
                    "float" -> editor.putFloat(key, value.toFloat())
                    else -> editor.putString(key, value)
                }
            }
            editor.commit()
            TextProcessor.getInstance().setToneColors(AppComponentLocator.getInstance().getToneColors(context))
        } catch (e: JSONException) {
            throw BackupException(ERROR_UNREADABLE)
        } catch (e: IllegalArgumentException) {
            throw BackupException(ERROR_UNREADABLE)
        } catch (e: IOException) {
            throw BackupException(ERROR_NOT_WRITTEN)
        }
    }

    // Exam screens and certificate

    /** The certificate's points: those of all exam levels, and those won (each level's best score). */
    fun getMaxPoints(context: Context): Int = CertificateInfo.getMaxPoints()

    fun getEarnedPoints(context: Context): Int = CertificateInfo.getEarnedPoints(context)

    fun getTotal(context: Context): Float = getMaxPoints(context).toFloat()

    fun getProgress(context: Context): Int = getEarnedPoints(context)
}
