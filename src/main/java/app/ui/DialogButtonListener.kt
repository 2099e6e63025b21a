package app.ui

import android.view.View

/* Handles the cancel and OK buttons of a track selection dialog */
class DialogButtonListener(
    val parentDialog: TrackSelectionDialog,
    val which: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // which 0 means cancel. Any other value is treated as OK.
        when (which) {
            0 -> // Cancel button click
                parentDialog.dismiss()
            else -> { // OK button click
                // -1 matches DialogInterface.BUTTON_POSITIVE. The listener runs before the
                // dismiss, so it still reads live page state.
                parentDialog.positiveListener?.onClick(parentDialog.dialog, -1)
                parentDialog.dismiss()
            }
        }
    }
}
