/*
 * Routes hardware Enter and IME actions from text fields; type 0 treats target as LoginActivity
 * and logs in, and any other type treats it as ChannelSearchFragment and submits the search.
 * Returning true consumes the event so the field skips its default action.
 */
package app.callbacks

import android.view.KeyEvent
import android.widget.TextView
import app.ui.ChannelSearchFragment
import net.obtefen.tv.LoginActivity

class EditorActionListener(type: Int, target: Any) : TextView.OnEditorActionListener {
    private val type = type
    private val target = target

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var handled = true
        val receiver = target
        when (type) {
            0 -> {
                // A target of the wrong class fails here with ClassCastException.
                val activity = receiver as LoginActivity
                // 66 is KeyEvent.KEYCODE_ENTER; soft-keyboard actions with a null event are not
                // handled here. Only the key-down (action 0) logs in; its key-up is consumed too.
                if (event != null && event.keyCode == 66) {
                    if (event.action == 0) activity.login()
                } else {
                    handled = false
                }
                return handled
            }
            else -> {
                val fragment = receiver as ChannelSearchFragment
                // Submits on an Enter key-down or on IME actions 3, 6 and 2 (EditorInfo search,
                // done and go); an Enter key-up and any other action return false.
                if (!(event != null && event.keyCode == 66 && event.action == 0) && !(actionId == 3 || actionId == 6 || actionId == 2)) {
                    handled = false
                } else {
                    fragment.submitSearch()
                }
                return handled
            }
        }
    }
}
