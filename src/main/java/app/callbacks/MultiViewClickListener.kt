/*
 * Routes clicks on a multi-view slot to the owning activity, choosing by mode between opening,
 * replacing and removing the channel in that slot.
 */
package app.callbacks

import android.view.View
import net.obtefen.tv.MultiViewActivity

class MultiViewClickListener : View.OnClickListener {

    private val mode: Int
    private val position: Int
    private val activity: MultiViewActivity

    /**
     * The two-argument form fixes mode 0, the default tap behaviour.
     */
    constructor(position: Int, activity: MultiViewActivity) {
        mode = 0
        this.position = position
        this.activity = activity
    }

    constructor(activity: MultiViewActivity, position: Int, mode: Int) {
        this.mode = mode
        this.activity = activity
        this.position = position
    }

    override fun onClick(view: View?) {
        when (mode) {

            // A slot index below the channel count holds a channel, so it is selected and played;
            // an index at or past the end, e.g. 3 with three channels, is empty and opens the add
            // dialog instead.
            0 -> if (position < activity.channels.size) {
                activity.selectSlot(position)
                activity.openPlayer(position)
            } else {
                activity.showAddChannelDialog(position)
            }

            // Mode 1 selects the slot and opens the add dialog even when the slot already holds a
            // channel.
            1 -> {
                activity.selectSlot(position)
                activity.showAddChannelDialog(position)
            }

            else -> {
                // Any mode other than 0 or 1 removes the channel at position.
                activity.removeChannel(position)
            }
        }
    }

}
