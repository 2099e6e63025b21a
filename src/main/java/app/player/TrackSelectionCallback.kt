package app.player

import androidx.media3.common.TrackSelectionParameters

/**
 * Receives the parameters chosen in the track selection dialog.
 */
fun interface TrackSelectionCallback {
    /**
     * A single abstract method, so a Kotlin lambda can be passed where this callback is expected.
     */
    fun onParametersSelected(parameters: TrackSelectionParameters)
}
