/*
 * One click listener class for MainActivity's controls, with type selecting the action: a toast of
 * the info text, the channel search dialog, a content reload, requestAll, finishing, code info, or
 * for any other type a menu of code-related actions.
 */
package app.callbacks

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.ChannelSearchFragment
import net.obtefen.tv.MainActivity

class MainClickListener(val activity: MainActivity, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val owner = activity
        when (type) {
            0 -> {
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(owner, owner.binding.infoText.getText(), 0).show()
            }
            1 -> {
                val dialog: DialogFragment = ChannelSearchFragment()
                val manager = owner.supportFragmentManager
                // With a null tag the fragment cannot be found later with findFragmentByTag.
                dialog.show(manager, null)
            }
            2 -> {
                owner.loadContent(false, true)
            }
            3 -> {
                owner.requestAll()
            }
            4 -> {
                owner.finish()
            }
            5 -> {
                // Types 5 and 6 do the same thing.
                owner.requestCodeInfo()
            }
            6 -> {
                owner.requestCodeInfo()
            }
            else -> {
                // Order matters: DialogClickListener(owner, 0) gets the tapped index 0 to 3 in
                // exactly this order.
                val ss: Array<CharSequence> = arrayOf<CharSequence>("Lihat informasi kode", "Ganti kode aktivasi di aplikasi", "Lepas perangkat dari kode", "Salin ID perangkat")
                val builder = AlertDialog.Builder(owner)
                builder.setTitle("AK Streaming")
                val sequences = ss
                val listener = DialogClickListener(owner, 0)
                builder.setItems(sequences, listener)
                builder.setNegativeButton("Batal", DialogCancelListener(0))
                builder.create().show()
            }
        }
    }
}
