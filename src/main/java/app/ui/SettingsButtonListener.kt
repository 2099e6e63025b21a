/*
 * Handles the settings dialog's two buttons, chosen by which. A value of 0 restores the stored
 * country and clears both change flags. Any other value compares the switch flags and the chosen
 * country with what is stored, sets the two change flags, writes the eight switches and applies
 * the edit asynchronously. Both paths then dismiss the fragment.
 */
package app.ui

import android.content.SharedPreferences
import android.view.View

/** Cancel (0) closes without saving; OK (1) stores the eight switches, then closes. */
class SettingsButtonListener(val fragment: SettingsFragment, val which: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val prefs = fragment.sharedPreferences.preferences as SharedPreferences
        // A missing COUNTRY_ID reads as "id", the same value that EpgSettingsPage's first button
        // sets.
        val storedCountry = prefs.getString("COUNTRY_ID", "id").toString()
        if (which == 0) {
            // Closing writes countryId back, so Cancel puts the stored one there first.
            fragment.countryId = storedCountry
            fragment.countryChanged = false
            SettingsFragment.playlistChanged = false
        } else {
            // The playlist is reloaded (UPDATE_PLAYLIST) when an ordering switch changed.
            SettingsFragment.playlistChanged =
                prefs.getBoolean("SORT_FAVORITE", false) != SwitchSettingsPage.sortFavorite ||
                prefs.getBoolean("SORT_CATEGORY", false) != SwitchSettingsPage.sortCategory ||
                prefs.getBoolean("SORT_CHANNEL", false) != SwitchSettingsPage.sortChannel
            // The country only feeds this flag; the editor below leaves COUNTRY_ID untouched and
            // writes only the eight switches.
            fragment.countryChanged = fragment.countryId != storedCountry
            (fragment.sharedPreferences.editor as SharedPreferences.Editor)
                .putBoolean("LAUNCH_AT_BOOT", SwitchSettingsPage.launchAtBoot)
                .putBoolean("OPEN_LAST_WATCHED", SwitchSettingsPage.openLastWatched)
                .putBoolean("SORT_FAVORITE", SwitchSettingsPage.sortFavorite)
                .putBoolean("SORT_CATEGORY", SwitchSettingsPage.sortCategory)
                .putBoolean("SORT_CHANNEL", SwitchSettingsPage.sortChannel)
                .putBoolean("OPTIMIZE_PREBUFFER", SwitchSettingsPage.optimizePrebuffer)
                .putBoolean("REVERSE_NAVIGATION", SwitchSettingsPage.reverseNavigation)
                .putBoolean("ROOT_RUNNING_LOCAL_ENABLED", SwitchSettingsPage.rootRunningLocalEnabled)
                .apply()
        }
        fragment.dismiss()
    }
}
