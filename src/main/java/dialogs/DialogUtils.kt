package dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Confirm dialogs: the positive button tells the listener the code, tag and id the dialog was shown with. */
object DialogUtils {
    fun showConfirmDialog(
        activity: Activity, listener: DialogHelper.OnDialogResult?, message: String, title: String,
        negative: String, positive: String, code: Int, tag: String, objectId: Int
    ): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(negative, null)
        .setPositiveButton(positive) { _, _ -> listener?.onDialogResult(code, tag, objectId) }
        .show()
}
