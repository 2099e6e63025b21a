/*
 * Turns D-pad key presses into actions on its target, which is cast to MainActivity or
 * ChannelSearchFragment by mode, so the mode must match the target passed in.
 */
package app.callbacks

import android.view.KeyEvent
import android.view.View
import app.ui.ChannelSearchFragment
import net.obtefen.tv.MainActivity

/**
 * Handler tombol D-pad: mode 0 untuk MainActivity, mode lain untuk fragment pencarian channel.
 */
class KeyHandler(private val mode: Int, private val target: Any) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        return when (mode) {
            0 -> {
                val h = target as MainActivity
                // Only the first ACTION_DOWN counts, so holding an arrow moves the selection once;
                // key-up events and repeats return false and are passed on.
                if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount <= 0) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> { h.moveSelection(-1); true }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> { h.moveSelection(1); true }
                        // Panah-bawah: gulir ke kategori pertama lalu minta fokus ke item itu.
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            val rv = h.binding.rvCategory
                            // Down is consumed even when there are no categories, so focus stays
                            // where it is in that case.
                            if ((h.binding.categoryAdapter?.itemCount ?: 0) > 0) {
                                rv.scrollToPosition(0)
                                // Posted so the focus request runs after the scroll has laid out
                                // row 0.
                                rv.post(FirstRowFocusRunnable(rv, 0))
                            }
                            true
                        }
                        else -> false
                    }
                } else false
            }
            else -> {
                val h = target as ChannelSearchFragment
                // Unlike mode 0, repeated key-down events are handled here too, so holding Down or
                // Enter submits the search again on each repeat.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_DOWN,
                        KeyEvent.KEYCODE_ENTER,
                        KeyEvent.KEYCODE_NUMPAD_ENTER -> { h.submitSearch(); true }
                        KeyEvent.KEYCODE_BACK -> { h.hideSearch(); h.setSearchActive(false, false); true }
                        else -> false
                    }
                } else false
            }
        }
    }
}
