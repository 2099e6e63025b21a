/*
 * When the field loses focus while the keyboard is active, this calls focusSearchInput(true) 120
 * ms later through SearchRunnable kind 3.
 */
package app.ui

import android.view.View
import android.widget.EditText

class SearchFocusListener(
    val fragment: ChannelSearchFragment,
    val editText: EditText
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus && fragment.keyboardActive)
            editText.postDelayed(SearchRunnable(fragment, 3), 120)

    }
}
