package app.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.ui.TrackSelectionView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import h0.m_2
import h0.q_2
import j.B_2
import net.obtefen.tv.R

/**
 * A dialog for selecting tracks.
 */
@SuppressLint("UnsafeOptInUsageError")
class TrackSelectionDialog : m_2() {

    /**
     * A page in the dialog for overriding track selection of a single [C.TrackType].
     */
    class TrackTypePage : q_2(), TrackSelectionView.TrackSelectionListener {

        /** Whether to allow multiple video tracks to be selected simultaneously.  */
        var allowMultiple: Boolean = false

        /**
         * Whether to allow an adaptive selection indicating that all valid tracks should be
         * selected.
         */
        var allowAdaptive: Boolean = false
        /**
         * These lateinit fields must be set by configure() before p() runs, or the reads there
         * throw.
         */
        lateinit var trackGroups: List<Tracks.Group>
        var disabled: Boolean = false
        lateinit var overrides: Map<TrackGroup, TrackSelectionOverride>

        init {
            B = true
            if (this.s == null) {
                C = true
            } else {
                this.s.H.d(this)
            }
        }

        /** Configures the page.  */
        fun configure(
            trackGroups: ArrayList<Tracks.Group>,
            disabled: Boolean,
            overrides: Map<TrackGroup, TrackSelectionOverride>
        ) {
            this.trackGroups = trackGroups
            this.disabled = disabled
            this.allowAdaptive = true
            this.allowMultiple = false
            // Keeps only the overrides that apply to these groups. The result is copied into a
            // mutable HashMap so the page owns its own map.
            this.overrides = HashMap<TrackGroup, TrackSelectionOverride>(
                TrackSelectionView.filterOverrides(overrides, trackGroups, false))
        }

        public override fun p(
            layoutInflater: LayoutInflater, viewGroup: ViewGroup?
        ): View {
            val root = layoutInflater.inflate(
                2131558464, viewGroup, false
            )
            val trackSelectionView = root.findViewById<TrackSelectionView>(R.id.exo_track_selection_view)
            // The disable option lets the user turn the whole track type off. That choice is
            // reported back through disabled.
            trackSelectionView.setShowDisableOption(true)
            trackSelectionView.setAllowMultipleOverrides(this.allowMultiple)
            trackSelectionView.setAllowAdaptiveSelections(this.allowAdaptive)
            trackSelectionView.init(
                this.trackGroups,
                this.disabled,
                this.overrides,  /* trackFormatComparator= */
                null,
                /* listener= */ this
            )
            return root
        }

        /**
         * Invoked by TrackSelectionView on each change. The latest state is read only when OK is
         * pressed.
         */
        public override fun onTrackSelectionChanged(
            isDisabled: Boolean,
            tOverrides: Map<TrackGroup, TrackSelectionOverride>
        ) {
            disabled = isDisabled
            overrides = tOverrides
        }
    }

    var titleRes: Int = 0
    var positiveListener: DialogInterface.OnClickListener? = null
    var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Keyed by track type. isTypeDisabled and getOverrides read from here.
     */
    val pagesByType = SparseArray<TrackTypePage>()
    val pageTitles: ArrayList<String> = ArrayList<String>()

    init {
        // Retain instance across rotation to ensure the fragment's state is maintained.
        B = true
        if (s == null) {
            C = true
        } else {
            s.H.d(this)
        }
    }

    override fun F(): Dialog {
        val dialog = B_2(g()!!, 2132017968)
        dialog.setTitle(titleRes)
        return dialog
    }

    /** Returns whether the dialog is disabled for the specified [C.TrackType].  */
    fun isTypeDisabled(trackType: Int): Boolean {
        val trackTypePage = pagesByType.get(trackType)
        // A type with no page counts as enabled.
        return trackTypePage != null && trackTypePage.disabled
    }

    /** Returns the track selection overrides of the page at the given key.  */
    fun getOverrides(trackType: Int): Map<TrackGroup, TrackSelectionOverride> {
        val trackTypePage: TrackTypePage? = pagesByType.get(trackType)
        // Returns an empty map rather than null when no page exists for the key.
        return (if (trackTypePage != null) trackTypePage.overrides else emptyMap<TrackGroup, TrackSelectionOverride>())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The caller is notified after the base dismissal has run.
        if (dismissListener != null) {
            dismissListener!!.onDismiss(dialog)
        }
    }

    public override fun p(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?
    ): View {
        val dialogView = layoutInflater.inflate(2131558569, viewGroup, false)
        val tabPager = dialogView.findViewById<ViewPager>(R.id.track_selection_dialog_view_pager)
        val fragmentAdapter = DialogPagerAdapter(this, h())
        tabPager.setAdapter(fragmentAdapter)
        val tabLayout = dialogView.findViewById<TabLayout>(R.id.track_selection_dialog_tab_layout)
        tabLayout.setupWithViewPager(tabPager)
        // With only one page, the tab strip is hidden because there is nothing to switch between.
        tabLayout.setVisibility(if (pagesByType.size() > 1) View.VISIBLE else View.GONE)
        val cancelButton = dialogView.findViewById<Button>(R.id.track_selection_dialog_cancel_button)
        val okButton = dialogView.findViewById<Button>(R.id.track_selection_dialog_ok_button)
        cancelButton.setOnClickListener(DialogButtonListener(this, 0))
        okButton.setOnClickListener(DialogButtonListener(this, 1))

        return dialogView
    }
}
