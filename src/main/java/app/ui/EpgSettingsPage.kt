package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.layout.SettingsBinding
import binding.BindingInflater

/** Settings page "EPG": the guide's country, kept in SettingsFragment.countryId until the dialog closes. */
class EpgSettingsPage : androidx.fragment.app.Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BindingInflater.inflate(2131558563, inflater, container) as SettingsBinding
        val settings = parentFragment as SettingsFragment
        binding.textLabel1.text = "Negara EPG"
        binding.textLabel2.text = COUNTRIES[settings.countryId] ?: settings.countryId
        listOf(binding.button1 to "id", binding.button2 to "my", binding.button3 to "sg").forEach { (button, id) ->
            button.text = COUNTRIES[id]
            button.setOnClickListener {
                settings.countryId = id
                binding.textLabel2.text = COUNTRIES[id]
            }
        }
        return binding.root
    }

    companion object {
        private val COUNTRIES = linkedMapOf("id" to "Indonesia", "my" to "Malaysia", "sg" to "Singapura")
    }
}
