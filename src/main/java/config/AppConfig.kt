/*
 * Holds the panel server address and the two shared dialogs for the whole process. The address
 * comes from a system property and falls back to a local address. It is read once by init, or on
 * every serverUrl call before init has run. getString looks up other keys the same way, with an
 * empty default. The status and progress dialogs sit in volatile fields, so each new dialog
 * dismisses and replaces the last.
 */
package config

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

object AppConfig {
    /** System property naming the panel server; runs and tests point it at this machine. */
    const val SERVER_PROPERTY = "obtefen.server"
    private const val LOCAL_SERVER = "http://127.0.0.1:8080/"

    @Volatile
    private var server: String? = null

    @Volatile
    var dialog: Dialog? = null

    @Volatile
    var progressDialog: Dialog? = null

    fun init(context: Context) {
        server = System.getProperty(SERVER_PROPERTY, LOCAL_SERVER)
    }

    fun serverUrl(): String = server ?: System.getProperty(SERVER_PROPERTY, LOCAL_SERVER)

    fun baseUrl(): String = serverUrl()

    fun getString(key: String): String = if (key.isEmpty()) "" else System.getProperty(key, "")

    fun defaultValue(key: String): String = getString(key)

    // Scrambled text stays hidden: nothing here decodes it.
    fun decodeString(data: IntArray, key: Int): String = ""

    fun unscramble(data: IntArray, key: Int): String = decodeString(data, key)

    /** Shows [message] in the status dialog, reusing it while it is open; null closes it. */
    fun showStatus(activity: Activity, message: String?) {
        val shown = dialog as? AlertDialog
        // A finishing activity is treated like a null message, so no dialog is built on a window
        // that is going away.
        if (message == null || activity.isFinishing) {
            dialog = null
            shown?.dismiss()
        } else if (shown != null && shown.isShowing && shown.ownerActivity === activity) {
            // A dialog is updated in place only while it is showing and belongs to this same
            // activity. A dialog owned by another activity is dismissed and rebuilt.
            shown.setMessage(message)
        } else {
            shown?.dismiss()
            dialog = AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Tutup", null)
                .show()
                .also { it.setOwnerActivity(activity) }
        }
    }

    fun showProgress(activity: Activity, message: String) {
        progressDialog?.dismiss()
        progressDialog = AlertDialog.Builder(activity)
            .setTitle(message)
            .setView(ProgressBar(activity))
            .setCancelable(false)
            .show()
    }

    fun applyWindowStyle(window: Window) {
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
