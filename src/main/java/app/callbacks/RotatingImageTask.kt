/*
 * Loads the next URL from urls into the activity's root view, then posts itself again after
 * intervalMillis, cycling through the list until it is removed from mainHandler.
 */
package app.callbacks

import app.image.OnLoadedCallback
import net.obtefen.tv.MainActivity
import net.obtefen.tv.extra.ImageLoader

class RotatingImageTask(
    private val urls: List<String>,
    private val activity: MainActivity,
    private val intervalMillis: Long
) : Runnable {

    override fun run() {
        // urls must not be empty; e.g. pendingIndex 5 with three URLs picks index 2.
        val rawUrl = urls[activity.pendingIndex%urls.size]
        activity.pendingIndex++
        val root = activity.binding.root
        ImageLoader.load(rawUrl, root,
            OnLoadedCallback(2, root)
        )
        activity.mainHandler.postDelayed(this, intervalMillis)
    }
}
