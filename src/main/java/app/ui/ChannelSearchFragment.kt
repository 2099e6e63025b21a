/*
 * A full-screen search dialog. It copies every channel of MainActivity.currentPlaylist into a flat
 * list, builds a parallel PlayData list holding each channel's category row and index, and hands
 * both lists to SearchResultAdapter. Submitting filters the adapter; when anything matches, it
 * hides the keyboard and moves focus to the results, otherwise focus stays in the input.
 * setInputMode flips the adapter's focusable flag between typing and browsing, and keyboardActive
 * records which mode is on. SearchRunnable kinds 1 and 2 are posted to a view so they run on a
 * later pass of the main loop.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.EditorActionListener
import app.callbacks.KeyHandler
import app.epg.SearchResultAdapter
import app.layout.SearchResultsBinding
import androidx.databinding.DataBindingUtil
import net.obtefen.tv.MainActivity
import net.obtefen.tv.R
import net.obtefen.tv.model.Channel
import net.obtefen.tv.model.PlayData

/**
 * Channel search over what the main screen shows: a name and Enter list the matches, a result
 * plays through PlayData(category row, channel index) like the grid does.
 */
class ChannelSearchFragment : DialogFragment() {

    /**
     * Set to null in onDestroyView; submitSearch, hideKeyboard and focusSearchInput return early
     * while it is null.
     */
    var binding: SearchResultsBinding? = null
    var keyboardActive = false
    private var adapter: SearchResultAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = DataBindingUtil.inflate(R.layout.fragment_search, inflater, container) as SearchResultsBinding
        binding = b

        val channels = ArrayList<Channel>()
        val playData = ArrayList<PlayData>()
        // A null playlist or category list leaves both lists empty, so no search finds anything. A
        // category with null channels is skipped, but its index still counts, so catId stays the
        // category's row in the playlist.
        MainActivity.currentPlaylist?.categories?.forEachIndexed { catId, category ->
            category.channels?.forEachIndexed { chId, channel ->
                channels.add(channel)
                // Entry i of playData belongs to entry i of channels. For example, the third
                // channel of the second category gives PlayData(1, 2).
                playData.add(PlayData(catId, chId))
            }
        }
        val resultAdapter = SearchResultAdapter(channels, playData)
        adapter = resultAdapter
        b.resultsList.layoutManager = LinearLayoutManager(requireContext())
        b.resultsList.adapter = resultAdapter

        b.searchInput.setOnEditorActionListener(EditorActionListener(1, this))
        b.searchInput.setOnKeyListener(KeyHandler(1, this))
        b.searchInput.onFocusChangeListener = SearchFocusListener(this, b.searchInput)
        b.searchInput.setOnClickListener(SearchClickListener(this, 1))
        b.clearButton.setOnClickListener(SearchClickListener(this, 2))
        b.closeButton.setOnClickListener(SearchClickListener(this, 0))
        return b.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Each start enters typing mode: the rows become unfocusable, the input takes focus and
        // the keyboard is requested.
        setInputMode(true)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** Filters by the typed name; with results, focus moves to the first one. */
    fun submitSearch() {
        val b = binding ?: return
        val results = adapter ?: return
        // Null text is filtered as the empty string.
        results.filterByKeyword(b.searchInput.text?.toString().orEmpty())
        // With no match, the keyboard and typing mode are left as they are.
        if (results.itemCount > 0) {
            hideKeyboard()
            setInputMode(false)
            b.resultsList.post(SearchRunnable(this, 2))
        }
    }

    fun hideSearch() {
        hideKeyboard()
        dismiss()
    }

    /**
     * Only records the flag; unlike setInputMode, it leaves row focusability unchanged.
     */
    fun setSearchActive(active: Boolean, showKeyboard: Boolean) {
        keyboardActive = active
        if (showKeyboard) binding?.searchInput?.post(SearchRunnable(this, 1))
    }

    fun hideKeyboard() {
        val b = binding ?: return
        keyboardActive = false
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(b.searchInput.windowToken, 0)
    }

    /** Typing mode keeps focus in the input; otherwise the result rows take focus. */
    fun setInputMode(flag: Boolean) {
        val results = adapter ?: return
        results.focusable = !flag
        // The full refresh binds the rows already shown again after the focusable flag changes.
        results.notifyDataSetChanged()
        if (flag) {
            keyboardActive = true
            focusSearchInput(true)
        } else {
            keyboardActive = false
        }
    }

    fun clearResults() {
        // Filters on the empty string; the text in the input is left untouched.
        adapter?.filterByKeyword("")
    }

    fun focusSearchInput(flag: Boolean) {
        val b = binding ?: return
        b.searchInput.requestFocus()
        // The keyboard request is posted rather than made at once, so it runs after requestFocus.
        if (flag) b.searchInput.post(SearchRunnable(this, 1))
    }
}
