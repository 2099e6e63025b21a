// Stands in for androidx.profileinstaller's ProfileInstaller.DiagnosticsCallback result role under the name
// "diagnostics.ResultCallback". Reached only from library-internal code in app.holder.TaggedWrapper; the real
// ProfileInstaller reports through the inherited callback, which hands results on.
package diagnostics

import androidx.profileinstaller.ProfileInstaller
import java.io.Serializable

interface ResultCallback : ProfileInstaller.DiagnosticsCallback {
    fun onResultReceived(code: Int, data: Serializable?)

    override fun onResultReceived(code: Int, data: Any?) = onResultReceived(code, data as Serializable?)

    /**
     * Drops diagnostics; the library interface declares this method abstract.
     */
    override fun onDiagnosticReceived(code: Int, data: Any?) {}
}
