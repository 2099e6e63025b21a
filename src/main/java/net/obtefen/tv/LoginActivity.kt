package net.obtefen.tv

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.appearance.AppearanceViewModel
import app.appearance.PlaylistSyncRequest
import app.callbacks.AppUtils
import app.callbacks.EditorActionListener
import app.callbacks.LiveDataObserver
import app.callbacks.LoginClickListener
import app.callbacks.LoginStateHandler
import app.factory.PlaylistViewModelFactory
import app.layout.LoginBinding
import binding.BindingInflater
import kotlinx.coroutines.launch

/**
 * Activation screen: the typed code is checked with the activation server for this device;
 * LoginStateHandler shows the outcome and moves on to the main screen on success.
 */
class LoginActivity : AppCompatActivity() {
    lateinit var binding: LoginBinding
    lateinit var viewModel: AppearanceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BindingInflater.inflate(R.layout.activity_login, layoutInflater, null) as LoginBinding
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, PlaylistViewModelFactory(PlaylistViewModelFactory()))
            .get(AppearanceViewModel::class.java)
        viewModel.liveData.observe(this, LiveDataObserver(LoginStateHandler(this)))
        binding.codeInput.setOnEditorActionListener(EditorActionListener(0, this))
        binding.loginButton.setOnClickListener(LoginClickListener(this, 0))
        binding.getCodeButton.setOnClickListener(LoginClickListener(this, 1))
    }

    fun login() {
        val code = binding.codeInput.text.toString().trim()
        val key = AppUtils.getDeviceId(this)
        // On the main dispatcher, so every state the request emits reaches the observer in order
        lifecycleScope.launch { PlaylistSyncRequest(viewModel, code, key).run() }
    }
}
