package app.ui

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.SettingsDialogBinding
import preferences.PreferenceStore
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatDialog
import net.obtefen.tv.R

class SettingsFragment : DialogFragment() {

    val dialogPages = arrayOf<Fragment>(
        SwitchSettingsPage(),
        EpgSettingsPage()
    )
    val titleResIds: Array<Int> = arrayOf(R.string.playlist_video, R.string.epg)

    /**
     * Created per fragment instance; every read and the write in onDestroyView() go through this store.
     */
    val sharedPreferences = PreferenceStore(17)
    var countryId: String
    var countryChanged = true

    override fun onCreateDialog(savedInstanceState: android.os.Bundle?): Dialog {
        val dialog = AppCompatDialog(activity!!, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        dialog.setTitle(R.string.settings_title)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    init {
        countryId = ""
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: android.os.Bundle?): View {
        /**
         * Inflate the layout for this fragment
         */
        val binding = DataBindingUtil.inflate<SettingsDialogBinding>(R.layout.dialog_settings, layoutInflater, viewGroup)

        // Reset on each view creation, so a broadcast in onDestroyView() reflects only changes made while this
        // dialog was showing.
        playlistChanged = false

        /**
         * Init PrefSharedParams
         */
        val prefs = (sharedPreferences.preferences as SharedPreferences)
        // Static flags on SwitchSettingsPage are reloaded from prefs each time the view is built,
        // so pages see the stored values. Missing keys default to false.
        SwitchSettingsPage.launchAtBoot = prefs.getBoolean("LAUNCH_AT_BOOT", false)
        SwitchSettingsPage.openLastWatched = prefs.getBoolean("OPEN_LAST_WATCHED", false)
        SwitchSettingsPage.sortFavorite = prefs.getBoolean("SORT_FAVORITE", false)
        SwitchSettingsPage.sortCategory = prefs.getBoolean("SORT_CATEGORY", false)
        SwitchSettingsPage.sortChannel = prefs.getBoolean("SORT_CHANNEL", false)
        SwitchSettingsPage.optimizePrebuffer = prefs.getBoolean("OPTIMIZE_PREBUFFER", false)
        SwitchSettingsPage.reverseNavigation = prefs.getBoolean("REVERSE_NAVIGATION", false)
        // Unlike the other flags, this one defaults to true when the key is absent.
        SwitchSettingsPage.rootRunningLocalEnabled = prefs.getBoolean("ROOT_RUNNING_LOCAL_ENABLED", true)
        // Falls back to "id" when no country has been stored.
        countryId = prefs.getString("COUNTRY_ID", "id").toString()

        /**
         * Attach the pages to the pager and tabs
         */
        binding.viewPager.adapter = DialogPagerAdapter(this, childFragmentManager)
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        binding.cancelButton.setOnClickListener(SettingsButtonListener(this, 0))
        binding.okButton.setOnClickListener(SettingsButtonListener(this, 1))

        return binding.root
    }

    /**
     * Writes the country back unless SettingsButtonListener found it unchanged or cancelled, and
     * reloads the playlist when an ordering switch changed, whatever the country did.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (countryChanged) {
            val prefs = (sharedPreferences.editor as SharedPreferences.Editor)
            prefs.putString("COUNTRY_ID", countryId)
            prefs.apply()
        }
        if (playlistChanged) {
            val context = requireContext()
            // On API 33 and above a plain broadcast is sent through the context. Older versions go
            // through LocalBroadcastManager instead.
            if (Build.VERSION.SDK_INT >= 33) {
                context.sendBroadcast(
                    Intent("MAIN_CALLBACK").putExtra(
                        "MAIN_CALLBACK", "UPDATE_PLAYLIST"
                    )
                )
            } else {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                    Intent("MAIN_CALLBACK").putExtra(
                        "MAIN_CALLBACK", "UPDATE_PLAYLIST"
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Shared across instances so pages can flag a playlist change without holding a reference
         * to this fragment.
         */
        var playlistChanged = false
    }
}
