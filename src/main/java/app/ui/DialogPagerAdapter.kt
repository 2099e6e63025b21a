/*
 * Serves a tabbed dialog's pages to the pager by asking the owning dialog for them. A
 * SettingsFragment supplies its page list and title resources, and a TrackSelectionDialog supplies
 * its type-keyed pages and titles. Only the visible page is resumed.
 */
package app.ui

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of a tabbed dialog: the settings pages, or the track dialog's one page per track type. */
class DialogPagerAdapter(val owner: DialogFragment, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = when (owner) {
        is SettingsFragment -> owner.dialogPages.size
        is TrackSelectionDialog -> owner.pagesByType.size()
        else -> 0
    }

    /**
     * Any other owner gets a count of 0, so the pager does not ask it for an item and this cast is
     * not reached.
     */
    override fun getItem(position: Int): Fragment = when (owner) {
        is SettingsFragment -> owner.dialogPages[position]
        else -> (owner as TrackSelectionDialog).pagesByType.valueAt(position)
    }

    override fun getPageTitle(position: Int): CharSequence? = when (owner) {
        is SettingsFragment -> owner.getString(owner.titleResIds[position])
        is TrackSelectionDialog -> owner.pageTitles.getOrNull(position)
        else -> null
    }
}
