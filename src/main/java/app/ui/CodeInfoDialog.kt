/*
 * Shows a code and its expiry date in a dialog with two buttons. Through DialogClickListener, the
 * first button copies the shown code to the clipboard and the second dismisses the dialog.
 * onCreateDialog builds a titled window that touching outside does not cancel, onCreateView fills
 * the layout, and onStart sizes and styles the window.
 */
package app.ui

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.databinding.DataBindingUtil
import config.AppConfig
import app.layout.DialogButtonsBindingBase
import androidx.fragment.app.DialogFragment
import net.obtefen.tv.R

class CodeInfoDialog(
    val code: String,
    val expired: String,
    information: String
) : DialogFragment() {

    lateinit var binding: DialogButtonsBindingBase

    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): Dialog {
        // The fragment must be attached to an activity, because the returned dialog is forced
        // non-null.
        val dialog = getActivity()?.let {
            AppCompatDialog(it, R.style.MaterialDialog)
        }
        dialog?.setTitle(getResources().getString(R.string.dialog_title))
        dialog?.setCanceledOnTouchOutside(false)
        return dialog!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View {
        binding = DataBindingUtil.inflate(
            R.layout.dialog_buttons,
            inflater,
            container
        ) as DialogButtonsBindingBase

        val root = binding.root
        // Empty values are shown as "-", so in that case the copy button copies "-".
        binding.textLabel1.text = code.ifEmpty { "-" }
        binding.textLabel2.text = expired.ifEmpty { "-" }
        binding.button1.setOnClickListener(DialogClickListener(this, 0))


        binding.button2.setOnClickListener(DialogClickListener(this, 1))
        return root
    }

    override fun onStart() {
        super.onStart()
        // This runs once the dialog's window exists. The window is made wrap-content wide and
        // match-parent tall (-2 and -1), and AppConfig then styles it.
        this.dialog?.let { dl ->
            dl.window!!.setLayout(-2, -1)
                        dl.window?.let { AppConfig.applyWindowStyle(it) }
        }
    }


}
