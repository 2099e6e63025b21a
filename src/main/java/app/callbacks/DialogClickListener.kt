/*
 * Handles clicks for several MainActivity dialogs, with mode choosing the dialog it belongs to.
 * Mode 0 serves a list dialog where the clicked item index picks an action, and some of those
 * actions open a second confirmation dialog wired to another listener. The other modes are
 * single-button actions that reload content, clear the session, copy the device ID or finish the
 * activity.
 */
package app.callbacks

import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import net.obtefen.tv.LoginActivity
import net.obtefen.tv.MainActivity

// =====================  Dialog button listeners ===========================
class DialogClickListener(private val activity: MainActivity, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        val b = activity
        when (mode) {
            0 -> {
                // The list dialog is closed first, so a follow-up dialog or activity switch does
                // not stack on top of it.
                di.dismiss()
                when (which) {
                    0 -> b.requestCodeInfo()
                    1 -> {
                        AlertDialog.Builder(b).apply {
                            setTitle("Ganti Kode Aktivasi")
                            // The positive button reuses this listener in mode 4.
                            setMessage("Hapus kode dari perangkat ini dan kembali ke halaman aktivasi? Kode di server tetap aman.")
                            setNegativeButton("Batal", DialogCancelListener(2))
                            setPositiveButton("Ganti Kode", DialogClickListener(b, 4))
                        }
                            .create()
                            .show()
                    }
                    2 -> {
                        // The code is trimmed first, so a code of only spaces counts as missing;
                        // the session is then cleared and the user is sent back to LoginActivity.
                        val code = b.prefs.getActivationCode().trim()
                        if (code.isBlank()) {
                            Toast.makeText(b, "Kode aktivasi belum tersedia.", Toast.LENGTH_LONG).show()
                            b.prefs.clearSession()
                            b.startActivity(Intent(b, LoginActivity::class.java))
                            b.finish()
                        } else {
                            AlertDialog.Builder(b).apply {
                                setTitle("Lepas Perangkat")
                                setMessage("Perangkat ini akan dilepas dari kode $code. Setelah berhasil, kode dapat diaktifkan di perangkat lain. Satu kode tetap hanya aktif pada satu perangkat.")
                                setNegativeButton("Batal", DialogCancelListener(1))
                                setPositiveButton("Lepas Perangkat", DialogActionListener(1, b, code))
                            }
                                .create()
                                .show()
                        }
                    }
                    3 -> {
                        // Copies the device ID without closing the activity, unlike mode 5.
                        AppUtils.copyToClipboard(b, AppUtils.getDeviceId(b))
                    }
                }
            }
            1 -> {
                b.requestAll()
            }
            2 -> {
                b.loadContent(true, true)
            }
            3 -> {
                b.loadContent(false, false)
            }
            4 -> {
                di.dismiss()
                // The session is cleared before LoginActivity is started and this activity is
                // finished.
                b.prefs.clearSession()
                b.startActivity(Intent(b, LoginActivity::class.java))
                b.finish()
            }
            5 -> {
                // Uses the application context for both the ID and the clipboard, then finishes
                // the activity.
                AppUtils.copyToClipboard(b.applicationContext, AppUtils.getDeviceId(b.applicationContext))
                di.dismiss()
                b.finish()
            }
            6 -> {
                // Works like mode 4 but does not open LoginActivity; any unknown mode only
                // dismisses the dialog and finishes.
                b.prefs.clearSession()
                di.dismiss()
                b.finish()
            }
            else -> {
                di.dismiss()
                b.finish()
            }
        }
    }
}
