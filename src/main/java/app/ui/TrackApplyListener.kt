/*
 * Turns what the user picked in a TrackSelectionDialog into new TrackSelectionParameters when OK
 * is pressed. It starts from the parameters the dialog opened with. For each non-empty audio,
 * video or text group, it replaces that type's overrides and disabled flag with what the dialog's
 * page for that type reports. The built parameters then go to the callback.
 */
package app.ui

import android.content.DialogInterface
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import app.player.TrackSelectionCallback

class TrackApplyListener(
    val selectionParams: TrackSelectionParameters,
    val tracks: Tracks,
    val dialog: TrackSelectionDialog,
    val listener: TrackSelectionCallback
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val builder = selectionParams.buildUpon()
        for (i in tracks.groups.indices) {
            val trackGroupArray = tracks.groups[i]
            if (trackGroupArray.length == 0) continue

            val trackType = tracks.groups.get(i).type
            if (trackType != C.TRACK_TYPE_VIDEO &&
                trackType != C.TRACK_TYPE_AUDIO &&
                trackType != C.TRACK_TYPE_TEXT) {
                continue
            }

            // This is always true, since trackType was just read from this same group. A type
            // spread over several groups is cleared and refilled once per group, with the same
            // result each time.
            if (tracks.groups.get(i).type == trackType) {
                // Clear existing overrides and update the disabled state
                builder.clearOverridesOfType(trackType)
                // this.dialog is the TrackSelectionDialog field, not the DialogInterface
                // parameter. A type with no page counts as enabled and gets an empty override map.
                builder.setTrackTypeDisabled(
                    trackType,
                    this.dialog.isTypeDisabled(trackType)
                )
                val overrides = this.dialog.getOverrides(trackType)
                if (!overrides.isEmpty()) {
                    for (selectionOverride in overrides.values) {
                        builder.addOverride(selectionOverride)
                    }
                }
            }
        }
        listener.onParametersSelected(builder.build())
    }
}
