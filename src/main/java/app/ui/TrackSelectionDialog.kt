package app.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.media3.common.C
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.ui.TrackSelectionView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatDialog
import app.player.TrackSelectionCallback
import net.obtefen.tv.R

/**
 * A dialog for selecting tracks.
 */
@SuppressLint("UnsafeOptInUsageError")
class TrackSelectionDialog : DialogFragment() {

    /**
     * A page in the dialog for overriding track selection of a single [C.TrackType].
     */
    class TrackTypePage : Fragment(), TrackSelectionView.TrackSelectionListener {

        /** Whether to allow multiple video tracks to be selected simultaneously.  */
        var allowMultiple: Boolean = false

        /**
         * Whether to allow an adaptive selection indicating that all valid tracks should be
         * selected.
         */
        var allowAdaptive: Boolean = false
        /**
         * These lateinit fields must be set by configure() before onCreateView() runs, or the reads there
         * throw.
         */
        lateinit var trackGroups: List<Tracks.Group>
        var disabled: Boolean = false
        lateinit var overrides: Map<TrackGroup, TrackSelectionOverride>

        init {
            retainInstance = true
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

        public override fun onCreateView(
            layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: android.os.Bundle?
        ): View {
            val root = layoutInflater.inflate(
                R.layout.exo_track_selection_dialog, viewGroup, false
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

    /**
     * One page per audio, video and text type present in [tracks]; OK hands the result to [callback].
     * Titles go in pagesByType's order (by track type), which is the order the pager shows the pages in.
     */
    fun setup(context: Context, tracks: Tracks, parameters: TrackSelectionParameters, callback: TrackSelectionCallback) {
        titleRes = R.string.track_selection_title
        val types = intArrayOf(C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_TEXT)
        val titles = intArrayOf(R.string.track_type_audio, R.string.track_type_video, R.string.track_type_text)
        for (i in types.indices) {
            val groups = ArrayList(tracks.groups.filter { it.type == types[i] })
            if (groups.isEmpty()) continue
            val page = TrackTypePage()
            page.configure(groups, parameters.disabledTrackTypes.contains(types[i]), parameters.overrides)
            pagesByType.put(types[i], page)
            pageTitles.add(context.getString(titles[i]))
        }
        positiveListener = TrackApplyListener(parameters, tracks, this, callback)
    }

    init {
        // Retain instance across rotation to ensure the fragment's state is maintained.
        retainInstance = true
    }

    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): Dialog {
        val dialog = AppCompatDialog(activity!!, R.style.AppTheme)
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

    public override fun onCreateView(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: android.os.Bundle?
    ): View {
        val dialogView = layoutInflater.inflate(R.layout.track_selection_dialog, viewGroup, false)
        val tabPager = dialogView.findViewById<ViewPager>(R.id.track_selection_dialog_view_pager)
        val fragmentAdapter = DialogPagerAdapter(this, childFragmentManager)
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
