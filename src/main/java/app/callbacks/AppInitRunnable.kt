package app.callbacks

import android.support.v4.media.session.b_2
import net.obtefen.tv.App

/**
 * Every type runs the same b_2.j0 call; errors are swallowed so app start continues.
 */
class AppInitRunnable(val app: App, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                try {
                    b_2.j0(app)
                } catch (e: Throwable) {}
            }
            1 -> {
                try {
                    b_2.j0(app)
                } catch (e: Throwable) {}
            }
            else -> {
                try {
                    b_2.j0(app)
                } catch (e: Throwable) {}
            }
        }
    }
}
