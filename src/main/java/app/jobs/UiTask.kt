package app.jobs

import android.content.Intent
import app.epg.CategoryAdapter
import app.epg.ChannelAdapter
import net.obtefen.tv.LoginActivity
import net.obtefen.tv.MainActivity

/**
 * 16 leaves the activation screen for the main screen; 17 and 18 move focus up from the category
 * list or the channel grid to the header.
 */
class UiTask(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            16 -> {
                val activity = target as LoginActivity
                // This keeps a late run from starting MainActivity after the login screen has
                // closed.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
            }
            // If binding or headerView is null, focus stays where it was.
            17 -> (target as CategoryAdapter).binding?.headerView?.requestFocus()
            else -> (target as ChannelAdapter).binding?.headerView?.requestFocus()
        }
    }
}
