/*
 * Runnable steps for MainActivity chosen by type: type 0 loads sources, type 1 rebuilds the menu,
 * and any other type clears exitPending.
 */
package app.callbacks

import app.tasks.TaggedRunnable
import net.obtefen.tv.MainActivity
import net.obtefen.tv.extra.RootTvApiClient

class MainActivityRunnable(val activity: MainActivity, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                try {
                    // Runs on whatever thread runs this runnable; the error report (TaggedRunnable
                    // 8) and the menu rebuild are both handed to the UI thread, and the rebuild
                    // happens whether loading succeeded or failed.
                    RootTvApiClient(activity).loadSources()
                } catch (th: Exception) {
                    activity.runOnUiThread(TaggedRunnable(8, activity, th))
                }
                activity.runOnUiThread(MainActivityRunnable(activity, 1))
            }
            1 -> {
                activity.rebuildMenu()
            }
            else -> {
                activity.exitPending = false
            }
        }
    }
}
