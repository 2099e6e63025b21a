/*
 * Moves focus with the DPAD between the category list, the channel grid and the header, with one
 * listener per bound row or cell. Only key-down events on a holder that is still bound to a
 * position are handled. Held-key repeats of the handled keys are consumed without moving. A move
 * scrolls the target into view and then posts a FocusRunnable, because the target's view may not
 * exist until the next layout pass. Returning true stops the system's own focus search from acting
 * as well, and false lets it run.
 */
package app.epg

import app.jobs.UiTask
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.obtefen.tv.model.Channel
import app.callbacks.FirstRowFocusRunnable

// Kind 0 handles the category rows; any other kind handles the channel grid.
class CategoryKeyListener(
    val adapter: RecyclerView.Adapter<*>,
    val viewHolder: RecyclerView.ViewHolder,
    val kind: Int
) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        when (kind) {
            0 -> {
                val categoryAdapter = adapter as CategoryAdapter
                var handled = false
                // 0 = ACTION_DOWN; 19..22 = DPAD up, down, left, right
                if (event.action == 0) {
                    val position = viewHolder.bindingAdapterPosition
                    // LEFT and every other key are left unconsumed here, so the system handles
                    // them.
                    if (position != -1 && (keyCode == 22 || keyCode == 20 || keyCode == 19)) {
                        if (event.repeatCount <= 0) {
                            // RIGHT enters the grid at its first cell only when the channel
                            // adapter has items; with an empty grid the key is still consumed and
                            // focus stays.
                            if (keyCode == 22) {
                                val mainScreenBindingBase = categoryAdapter.binding
                                if (mainScreenBindingBase != null) {
                                    val channelList = mainScreenBindingBase.channelList
                                    if (channelList != null) {
                                        val channelAdapter = mainScreenBindingBase.channelAdapter
                                        if ((channelAdapter?.itemCount ?: 0) > 0) {
                                            channelList.scrollToPosition(0)
                                            channelList.post(FirstRowFocusRunnable(channelList, 1))
                                        }
                                    }
                                }
                            } else if (keyCode == 19 && position == 0) {
                                // UP on the first category hands control to the header through a
                                // UiTask.
                                val headerView = categoryAdapter.binding?.headerView
                                if (headerView != null) {
                                    headerView.post(UiTask(17, categoryAdapter))
                                }
                            } else {
                                val target: Int
                                if (keyCode != 19) {
                                    if (keyCode != 20) {
                                        return handled
                                    }
                                    target = position + 1
                                } else {
                                    target = position - 1
                                }
                                // Example: with 6 categories, DOWN on position 5 gives 6, which is
                                // out of range, so nothing scrolls.
                                if (target >= 0 && target < categoryAdapter.itemCount) {
                                    handled = true
                                }
                                if (handled) {
                                    val categoryList = categoryAdapter.binding?.categoryList
                                    if (categoryList != null) {
                                        categoryList.scrollToPosition(target)
                                        categoryList.post(FocusRunnable(categoryList, target, 0))
                                    }
                                }
                            }
                        }
                        // Every RIGHT, UP or DOWN that reaches this point is consumed, whether or
                        // not focus moved, so focus does not leave the list at its ends.
                        handled = true
                    }
                }
                return handled
            }
            else -> {
                val channelAdapter = adapter as ChannelAdapter
                var handled = false
                if (event.action == 0) {
                    val position = viewHolder.bindingAdapterPosition
                    if (position != -1) {
                        val channels = channelAdapter.channels
                        // getOrNull gives null past the list's end or for a null list, so a menu
                        // key then falls through to the DPAD check and returns false.
                        val channel: Channel? = if (channels != null) channels.getOrNull(position) else null
                        // run is inline, so a bare return exits onKey with false, while
                        // return@handle only leaves this block and falls through to handled =
                        // true.
                        run handle@{
                            // 82 = MENU, 99 = BUTTON_X, 186 = PROG_BLUE open the channel's menu
                            if ((keyCode != 82 && keyCode != 99 && keyCode != 186) || channel == null) {
                                if (keyCode != 22 && keyCode != 21 && keyCode != 20 && keyCode != 19) {
                                    return handled
                                }
                                if (event.repeatCount <= 0) {
                                    val mainScreenBindingBase = channelAdapter.binding
                                    if (mainScreenBindingBase != null) {
                                        val channelList = mainScreenBindingBase.channelList
                                        if (channelList != null) {
                                            val manager = channelList.layoutManager as? GridLayoutManager
                                            // Without a GridLayoutManager the grid is treated as
                                            // one column, and the floor of 1 keeps the modulo
                                            // below from dividing by zero.
                                            val spanCount = (manager?.spanCount ?: 1).coerceAtLeast(1)
                                            // Example: with 5 columns, position 7 is column 2; UP
                                            // goes to 2, DOWN to 12, LEFT to 6 and RIGHT to 8.
                                            val column = position % spanCount
                                            val target: Int
                                            when (keyCode) {
                                                19 -> {
                                                    // In the top row UP goes to the header instead of to
                                                    // a cell.
                                                    if (position < spanCount) {
                                                        val headerView = mainScreenBindingBase.headerView
                                                        if (headerView != null) {
                                                            headerView.post(UiTask(18, channelAdapter))
                                                        }
                                                        return@handle
                                                    }
                                                    target = position - spanCount
                                                }
                                                // A DOWN past the last cell fails the range check
                                                // below and is only consumed.
                                                20 -> target = position + spanCount
                                                21 -> {
                                                    if (column == 0) {
                                                        // Leftmost column: jump back to the current category
                                                        val categoryList = mainScreenBindingBase.categoryList ?: return@handle
                                                        val categoryAdapter = mainScreenBindingBase.categoryAdapter
                                                        // With no category adapter the max is 0, so focus
                                                        // goes to row 0; otherwise the stored category
                                                        // position is clamped to the list's range.
                                                        val max = Math.max(0, (categoryAdapter?.itemCount ?: 1) - 1)
                                                        val categoryPosition = channelAdapter.categoryPosition.coerceIn(0, max)
                                                        categoryList.scrollToPosition(categoryPosition)
                                                        categoryList.post(FocusRunnable(categoryList, categoryPosition, 1))
                                                        return@handle
                                                    }
                                                    target = position - 1
                                                }
                                                22 -> {
                                                    target = position + 1
                                                    // RIGHT never wraps: in the last column or on the
                                                    // last cell it only consumes the key.
                                                    if (!(target < channelAdapter.itemCount && column < spanCount - 1)) {
                                                        return@handle
                                                    }
                                                }
                                                else -> return handled
                                            }
                                            // UP and LEFT targets are already non-negative here,
                                            // so in practice this check stops DOWN beyond the end.
                                            if (target >= 0 && target < channelAdapter.itemCount) {
                                                channelList.scrollToPosition(target)
                                                channelList.post(FocusRunnable(channelList, target, 2))
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The menu keys open the channel's menu for this position, and the
                                // key is consumed.
                                channelAdapter.openChannelMenu(channel, position)
                            }
                        }
                        handled = true
                    }
                }
                return handled
            }
        }
    }
}
