/*
 * Dispatches many unrelated one-shot jobs through a single Runnable, so callers can post one class
 * to handlers and executors and pick the job by an integer kind. Each branch of run casts target
 * and arg to its expected pair and acts on it. The jobs deliver a font or bitmap, advance a serial
 * executor, show toasts and status text, and centre a card. Others gate splash start-up, build an
 * update dialog, apply an accumulated double-tap seek, write to the disk cache or notify a loader.
 * Splash kinds 12 and 13 share the activity's started flag, so whichever runs first wins and the
 * other returns at once.
 */
package app.tasks

import androidx.lifecycle.ViewModelProvider
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import app.callbacks.DialogActionListener
import app.appearance.AppearanceViewModel
import app.callbacks.CopyUrlListener
import app.callbacks.LiveDataObserver
import app.callbacks.PlayerBinding
import app.callbacks.SplashStateHandler
import config.AppConfig
import app.factory.PlaylistViewModelFactory
import androidx.appcompat.app.AlertDialog
import app.jobs.UpkeepRunnable
import java.util.Random
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import net.obtefen.tv.App
import net.obtefen.tv.MainActivity
import net.obtefen.tv.PlayerActivity
import net.obtefen.tv.R
import net.obtefen.tv.SplashActivity
import net.obtefen.tv.extra.ApiServiceHolder
import net.obtefen.tv.extra.PlayerGestureListener
import net.obtefen.tv.extra.ProxyDetector
import net.obtefen.tv.extra.SecureDiskCache
import net.obtefen.tv.extra.SourceLoader
import net.obtefen.tv.interfaces.ApiService
import net.obtefen.tv.model.Release

/**
 * Runs one of several actions chosen by kind, casting target and arg to the types that kind
 * expects; a mismatched pair throws ClassCastException. Kinds 1–6 and any kind outside 0–18 fall to the
 * delayed post at the end.
 */
class TaggedRunnable(
    val kind: Int,
    val target: Any?,
    val arg: Any?
) : Runnable {

    // Splash start-up task bound to the shared API service
    constructor(activity: SplashActivity) : this(12, activity, ApiServiceHolder.apiService)

    override fun run() {
        when (kind) {
            0 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(arg as Typeface)
            7 -> {
                val runnable = arg as Runnable
                val executor = target as SerialExecutor
                // The finally block calls scheduleNext even when the task throws, so the
                // executor's queue keeps draining instead of stalling on one failed task.
                try {
                    runnable.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            8 -> {
                val activity = target as MainActivity
                val error = arg as Exception
                // A null exception message is shown as the text null, because string templates
                // print null that way.
                Toast.makeText(activity, "Gagal refresh panel: ${error.message}", Toast.LENGTH_LONG).show()
            }
            9 -> {
                val activity = target as MainActivity
                // The leading "Status: " prefix is stripped before display; a null message passes
                // through as null.
                val message = arg as String?
                AppConfig.showStatus(activity, message?.replace("Status: ", ""))
            }
            10 -> {
                val selectedCard = target as Ref.ObjectRef<View?>
                val activity = arg as PlayerActivity
                // Centres the selected card in the scroll view. For example, a 1000 px scroll and
                // a 200 px card give an offset of 400, so a card at left 1500 scrolls to 1100 and
                // one at left 300 clamps to 0. Nothing happens when no card is held.
                selectedCard.element?.let { card ->
                    val offset = (activity.bindingRoot.infoScroll.width - card.width) / 2
                    activity.bindingRoot.infoScroll.smoothScrollTo(max(0, card.left - offset), 0)
                    card.requestFocus()
                }
            }
            12 -> {
                val activity = target as SplashActivity
                // The captured service must be present, although the factory below does not take it
                arg as ApiService
                // The compare-and-set lets only the first of kinds 12 and 13 continue, and the
                // pending navigation callback is cancelled so it cannot also fire.
                if (!activity.started.compareAndSet(false, true)) return
                activity.handler.removeCallbacks(activity.navigateRunnable)
                // The flag is already set here, so a finishing activity stays marked as started
                // and no later start-up attempt runs.
                if (activity.isFinishing || activity.isDestroyed) return

                // View-model setup and session verification run only when ProxyDetector.check
                // returns false.
                if (!ProxyDetector.check(activity, false)) {
                    // ViewModelProvider scoped to the activity returns the same
                    // AppearanceViewModel instance on later requests from that owner.
                    activity.viewModel = ViewModelProvider(
                        activity,
                        PlaylistViewModelFactory(PlaylistViewModelFactory())
                    ).get(AppearanceViewModel::class.java)

                    activity.viewModel.apply {
                        // Observation is tied to the activity's lifecycle, so the splash handler
                        // stops receiving updates once the activity is destroyed.
                        liveData.observe(activity, LiveDataObserver(SplashStateHandler(activity)))
                    }
                    // The observer is registered before verifySession runs, so values the live
                    // data publishes afterwards reach the splash handler.
                    activity.verifySession()
                }
            }
            11 -> {
                val activity = target as SplashActivity
                val message = arg as String?
                AppConfig.showStatus(activity, message?.replace("Status: ", ""))
            }
            13 -> {
                val activity = target as SplashActivity
                val throwable = arg as Throwable
                if (!activity.started.compareAndSet(false, true)) return
                activity.handler.removeCallbacks(activity.navigateRunnable)
                // The status line is cleared before the dialog appears; a null message falls back
                // to a fixed text.
                activity.setStatus(null, false)
                activity.showErrorDialog(throwable.message ?: "Pemeriksaan awal aplikasi gagal.")
            }
            14 -> {
                val activity = target as SplashActivity
                val release = arg as Release
                // The header is formatted with the fixed current version name and code and then
                // the release's name and code, in the order the string resource consumes them.
                val message = StringBuilder(
                    String.format(
                        activity.getString(R.string.msg_version_available),
                        "1.0-v23-high-contrast-ui",
                        7,
                        release.versionName,
                        release.versionCode
                    )
                )
                // Each changelog line is appended through the reason format; when the list is
                // empty, the login-active text is appended instead.
                release.changelog.forEach { line ->
                    message.append(String.format(activity.getString(R.string.msg_reason), line))
                }
                if (release.changelog.isEmpty()) {
                    message.append(activity.getString(R.string.msg_login_active))
                }
                
                // A blank or whitespace-only download URL falls back to one built from the base
                // URL, with trailing slashes trimmed. It is followed by segments from
                // AppConfig.unscramble, with the release's version name and code placed between
                // them.
                val downloadUrl = release.downloadUrl.takeIf { it.isNotBlank() }
                    ?: (AppConfig.baseUrl().trimEnd('/') + AppConfig.unscramble(intArrayOf(43, 66, 50, 10, 175),4) + AppConfig.unscramble(intArrayOf(84, 127, 12, 33, 197, 226, 138, 175, 64, 101, 5, 45, 214),21) + release.versionName + AppConfig.unscramble(intArrayOf(121, 39),38) + release.versionCode + AppConfig.unscramble(intArrayOf(25, 55, 5, 255),55))
                
                // The URL is stored on the activity before the dialog opens, and the same value is
                // handed to the download button.
                activity.downloadUrl = downloadUrl
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.title_new_version)
                builder.setMessage(message)
                // The dialog cannot be dismissed by back or an outside tap, so one of the three
                // buttons must be chosen.
                builder.setCancelable(false)
                builder.setPositiveButton(R.string.action_download, DialogActionListener(2, activity, downloadUrl))
                builder.setNegativeButton(R.string.action_close, DialogActionListener(3, activity, release))
                builder.setNeutralButton(R.string.action_copy_url, CopyUrlListener(activity, 4))
                builder.create()
                builder.show()
            }
            15 -> {
                val seekOverlay = target as PlayerGestureListener
                val binding = arg as PlayerBinding
                // The overlay flag is cleared first, whether or not a seek follows.
                seekOverlay.seekOverlayActive = false
                // Each tap is worth 10 s. Three left taps at position 20000 give minus 30000, so
                // the target is minus 10000, which clamps to 0. Two right taps at 100000 with
                // duration 110000 cap at 110000.
                var totalSeekMs = 10000 * if (seekOverlay.lastSeekWasLeft) seekOverlay.leftSeekCount else seekOverlay.rightSeekCount
                val activity = binding.activity
                // Live windows get no seek and no fade, but the counters below are still reset.
                if (activity.player != null && !activity.player!!.isCurrentWindowLive) {
                    if (seekOverlay.lastSeekWasLeft) {
                        totalSeekMs = -totalSeekMs
                    }
                    val fade = AlphaAnimation(1.0f, 0.0f)
                    fade.duration = 1800L
                    fade.fillAfter = true
                    // The fade lasts 1.8 s, and fillAfter keeps the left or right label hidden
                    // after it ends.
                    val overlay = if (seekOverlay.lastSeekWasLeft) activity.bindingRoot.textLabel3 else activity.bindingRoot.textLabel4
                    overlay.startAnimation(fade)
                    activity.player!!.seekTo(min(activity.player!!.currentPosition + totalSeekMs, activity.player!!.duration).coerceAtLeast(0L))
                }
                // Both counters are zeroed in every path, so the next gesture starts counting from
                // nothing.
                seekOverlay.rightSeekCount = 0
                seekOverlay.leftSeekCount = 0
            }
            // The callback receives the bitmap as given, including null.
            16 -> (target as (Bitmap?) -> Unit).invoke(arg as Bitmap?)
            17 -> {
                val url = target as String
                // The bytes are stored under the URL as key, using the application instance as
                // context.
                SecureDiskCache.put(App.instance, url, arg as ByteArray)
            }
            18 -> {
                val sourceLoader = target as SourceLoader
                val originUrl = arg as String
                // The listener is told of the start only while the loader is not cancelled; a null
                // listener is skipped.
                if (!sourceLoader.cancelled.get()) {
                    sourceLoader.listener?.onStart(originUrl)
                }
            }
            else -> {
                // From API 28 the handler is asynchronous, so its messages are not held back by
                // synchronization barriers on the main looper.
                val handler: Handler = if (Build.VERSION.SDK_INT >= 28) {
                    androidx.core.os.HandlerCompat.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // max(1000, 1) is 1000, so nextInt yields 0 to 999 and the total delay falls
                // between 5000 and 5999 ms.
                val delay = Random().nextInt(max(1000, 1))
                val context = arg as Context
                // The upkeep job is created with kind 2 and the context passed in as arg.
                handler.postDelayed(UpkeepRunnable(context, 2), (delay + 5000).toLong())
            }
        }
    }
}
