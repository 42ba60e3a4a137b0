package helpers

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import callbacks.BackupResultView
import com.cyrodor.baselibrary.R
import data.AppComponentLocator
import java.io.File
import java.io.IOException

/** Copies of the app's files in the backup folder, and the restore from a backup picked there. */
class BackupHelper private constructor() {

    /** Copies [file] into the backup folder; with [notify] a toast says where it went, or that there was nothing to copy. */
    fun exportDatabase(activity: Activity, file: File, notify: Boolean) {
        AppComponentLocator.getInstance().closeDatabase()
        val copy = File(ScreenMetrics.backupDirectory(activity), file.name)
        val message = try {
            file.copyTo(copy, overwrite = true)
            activity.getString(R.string.exportDone, copy.path)
        } catch (e: IOException) {
            activity.getString(R.string.exportFailed, file.name)
        }
        if (notify) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    /** Lists the backups in the backup folder; the one picked is restored and the result goes to the screen. */
    fun openRestoreDialog(activity: Activity) {
        val backups = ScreenMetrics.backupDirectory(activity).listFiles { file -> file.name.endsWith(".json") }
            .orEmpty().sortedBy { it.name }
        if (backups.isEmpty()) {
            Toast.makeText(activity, R.string.backupError5002, Toast.LENGTH_LONG).show()
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.restoreTitle)
            .setItems(backups.map { it.name.removeSuffix(".json") }.toTypedArray()) { _, which ->
                ScreenMetrics.startRestore(activity, backups[which], activity as BackupResultView)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        private val shared = BackupHelper()

        @JvmStatic
        fun getInstance(): BackupHelper = shared
    }
}
