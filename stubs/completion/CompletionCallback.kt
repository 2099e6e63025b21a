// Stands in for the cancel listener that androidx.fragment's special effects register on a CancellationSignal,
// under the name "completion.CompletionCallback". Reached only from library-internal code in
// app.holder.TaggedWrapper; a real CancellationSignal hands its cancel on to finish().
package completion

import android.os.CancellationSignal

interface CompletionCallback : CancellationSignal.OnCancelListener {
    fun finish()

    override fun onCancel() = finish()
}
