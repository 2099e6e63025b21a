package app.callbacks

import android.content.DialogInterface

/** "Batal" button of the main screen's dialogs (mode 0 account menu, 1 release, 2 change code): closes it. */
class DialogCancelListener(private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every mode does the same thing: the dialog closes and nothing else happens.
        dialog.dismiss()
    }
}
