package app.ui

import android.view.View
import app.callbacks.AppUtils
import net.obtefen.tv.App

/**
 * Click listener for [CodeInfoDialog]. [kind] 0 hands the shown code to
 * [AppUtils.copyToClipboard]; any other value dismisses the dialog.
 */
class DialogClickListener(val owner: CodeInfoDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The app instance is read but not used for the copy.
                val app = App.instance
                // Copies the text as displayed, so an empty code is copied as "-".
                val code = owner.binding.textLabel1.text.toString()
                AppUtils.copyToClipboard(owner.requireContext(), code)
            }
            else -> owner.dismiss()
        }
    }
}
