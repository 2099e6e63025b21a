/*
 * Handles the search screen's buttons according to kind. Kind 0 hides the keyboard and closes the
 * fragment, and kind 1 enters input mode. Any other kind clears the typed text and the results
 * first, then enters input mode.
 */
package app.ui

import android.view.View

/**
 * Click listener for [ChannelSearchFragment]; the action is picked by [kind].
 */
class SearchClickListener(val fragment: ChannelSearchFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                fragment.hideKeyboard()
                fragment.dismiss()
            }
            1 -> fragment.setInputMode(true)
            else -> {
                val binding = fragment.binding!!
                binding.searchInput.text?.clear()
                fragment.clearResults()
                fragment.setInputMode(true)
            }
        }
    }
}
