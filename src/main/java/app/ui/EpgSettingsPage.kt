package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.layout.SettingsBinding
import androidx.databinding.DataBindingUtil
import net.obtefen.tv.R

/** Settings page "EPG": the guide's country, kept in SettingsFragment.countryId until the dialog closes. */
class EpgSettingsPage : androidx.fragment.app.Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate(R.layout.settings_country, inflater, container) as SettingsBinding
        // The page must be a child of SettingsFragment, or this cast throws.
        val settings = parentFragment as SettingsFragment
        // The layout holds the label and the buttons' country names; textLabel1 is its value view.
        val buttons = listOf(binding.button1 to "id", binding.button2 to "my", binding.button3 to "sg")
        // A stored id that matches no button is shown as the raw id.
        binding.textLabel1.text = buttons.firstOrNull { it.second == settings.countryId }?.first?.text ?: settings.countryId
        buttons.forEach { (button, id) ->
            button.setOnClickListener {
                // Only the fragment's field changes here. The preference is written when the
                // dialog closes.
                settings.countryId = id
                binding.textLabel1.text = button.text
            }
        }
        return binding.root
    }
}
