/*
 * Shows eight switches, each bound to one flag in the companion object. Each switch starts at its
 * flag's value, and every toggle writes straight back to that flag. The flags live in the
 * companion, so they outlive the page and the dialog, and a later save or compare sees the last
 * toggled state.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.layout.SwitchSettingsBinding
import androidx.databinding.DataBindingUtil
import net.obtefen.tv.R

/**
 * Settings page "Playlist & Video": eight switches over the flags below, which SettingsFragment
 * loads from the preferences and SettingsButtonListener saves.
 */
class SwitchSettingsPage : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate(R.layout.settings_switches, inflater, container) as SwitchSettingsBinding
        bind(binding.switch1, launchAtBoot) { launchAtBoot = it }
        bind(binding.switch2, openLastWatched) { openLastWatched = it }
        bind(binding.switch3, sortFavorite) { sortFavorite = it }
        bind(binding.switch4, sortCategory) { sortCategory = it }
        bind(binding.switch5, sortChannel) { sortChannel = it }
        bind(binding.switch6, optimizePrebuffer) { optimizePrebuffer = it }
        bind(binding.switch7, reverseNavigation) { reverseNavigation = it }
        bind(binding.switch8, rootRunningLocalEnabled) { rootRunningLocalEnabled = it }
        return binding.root
    }

    /**
     * The checked state is set before the listener is attached, so the initial value never
     * triggers a store call.
     */
    private fun bind(switch: SwitchCompat, value: Boolean, store: (Boolean) -> Unit) {
        switch.isChecked = value
        switch.setOnCheckedChangeListener { _, checked -> store(checked) }
    }

    companion object {
        var launchAtBoot = false
        var openLastWatched = false
        var sortFavorite = false
        var sortCategory = false
        var sortChannel = false
        var optimizePrebuffer = false
        var reverseNavigation = false
        /**
         * This is the only flag that defaults to true, which matches the true default MainActivity
         * uses when reading ROOT_RUNNING_LOCAL_ENABLED.
         */
        var rootRunningLocalEnabled = true
    }
}
