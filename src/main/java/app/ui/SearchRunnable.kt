/*
 * Runs a deferred search-screen step chosen by kind. Kinds 1 and 2 have their own actions, and
 * every other kind calls focusSearchInput(true).
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import net.obtefen.tv.R

class SearchRunnable(
    val fragment: ChannelSearchFragment,
    val kind: Int
) : Runnable {

    override fun run() {
        val f = fragment

        when (kind) {
            0 -> f.focusSearchInput(true)

            // The soft keyboard is shown only if, at the moment this runs, the fragment is still
            // added, its binding exists and keyboardActive is set.
            1 -> run {
                if (f.isAdded()) {
                    val sv = f.binding
                    if (sv != null && f.keyboardActive) {
                        val imm = f.requireContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(sv.searchInput, InputMethodManager.SHOW_IMPLICIT)
                    }
                }
            }

            // Focuses the search view inside the first result row. If row 0 is not laid out or has
            // no such view, the results list takes focus instead, and nothing happens once the
            // binding is gone.
            2 -> run {
                val binding = f.binding
                if (binding != null) {
                    val holder = binding.resultsList.layoutManager?.findViewByPosition(0)
                    val resultView = holder
                        ?.findViewById<View>(R.id.search)
                    if (resultView != null)
                        resultView.requestFocus()
                    else
                        binding.resultsList.requestFocus()
                }
            }

            3 -> f.focusSearchInput(true)

            4 -> f.focusSearchInput(true)

            5 -> f.focusSearchInput(true)
            else -> f.focusSearchInput(true)
        }
    }
}
