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
import app.layout.SearchBarBinding
import androidx.databinding.DataBindingUtil
import kotlinx.coroutines.launch
import net.obtefen.tv.interfaces.UiState

/**
 * Activation screen: the typed code is checked with the activation server for this device;
 * LoginStateHandler shows the outcome and moves on to the main screen on success.
 */
class LoginActivity : AppCompatActivity() {
    lateinit var binding: SearchBarBinding
    // Built on the first activation: the panel client behind it may fail to build
    val viewModel by lazy {
        // If building throws, the lazy value stays unset and the next login tries again. The
        // observer is added only once, when building succeeds.
        ViewModelProvider(this, PlaylistViewModelFactory(PlaylistViewModelFactory()))
            .get(AppearanceViewModel::class.java)
            .also { it.liveData.observe(this, LiveDataObserver(LoginStateHandler(this))) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(R.layout.activity_login, layoutInflater, null) as SearchBarBinding
        setContentView(binding.root)
        binding.codeInput.setOnEditorActionListener(EditorActionListener(0, this))
        binding.loginButton.setOnClickListener(LoginClickListener(this, 0))
        binding.getCodeButton.setOnClickListener(LoginClickListener(this, 1))
    }

    fun login() {
        // Trimmed so stray spaces around the typed code are not sent.
        val code = binding.codeInput.text.toString().trim()
        // The device id goes with the code, so the activation is checked for this device.
        val key = AppUtils.getDeviceId(this)
        // A client that cannot be built ends like a failed request
        val model = try {
            viewModel
        } catch (t: Throwable) {
            // The message falls back from the error's own message to its cause's message, then to
            // toString, so it is never null.
            LoginStateHandler(this).invoke(UiState.Error(t.message ?: t.cause?.message ?: t.toString(), 0))
            return
        }
        // On the main dispatcher, so every state the request emits reaches the observer in order
        lifecycleScope.launch { PlaylistSyncRequest(model, code, key).run() }
    }
}
