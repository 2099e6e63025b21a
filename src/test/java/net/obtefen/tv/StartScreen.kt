package net.obtefen.tv

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The README's start command (not part of the test run): starts the launcher activity, lets its looper run the
 *  start-up, prints what the screens and dialogs show and writes target/screenshots/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class StartScreen {
	@Test
	fun start() {
		val context = RuntimeEnvironment.getApplication()
		// At most four screens are followed, and a screen whose next start names its own class
		// ends the loop.
		var screens = 0
		var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
		var activity: android.app.Activity? = null
		// Follow the screens the start-up opens, as the device would.
		while (intent != null && screens++ < 4 && activity?.javaClass?.name != intent.component?.className) {
			val cls = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
			activity = Robolectric.buildActivity(cls, intent).setup().get()
			// Advances the paused main looper 15 s so delayed start-up posts run before the texts
			// are read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
			println("== screen: ${cls.simpleName}")
			printTexts(activity.window.decorView)
			// Takes the next queued start; null, when nothing was started, ends the loop.
			intent = shadowOf(activity).nextStartedActivity
		}
		val root = activity!!.window.decorView
		// createBitmap throws on a zero size, so a view with no size still gives a 1×1 image.
		val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
		val canvas = Canvas(bitmap)
		root.draw(canvas)
		for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
			println("== dialog")
			val view = dialog.window!!.decorView
			printTexts(view)
			// Dialogs are windows of their own: drawn centred over the screen, as they show.
			canvas.save()
			// E.g. a 600-px-wide dialog on a 960-px-wide screen is drawn from x = 180.
			canvas.translate((bitmap.width - view.width) / 2f, (bitmap.height - view.height) / 2f)
			view.draw(canvas)
			canvas.restore()
		}
		val out = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
		out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
		println("== screenshot: ${out.absolutePath}")
	}

	private fun printTexts(view: View) {
		if (view.visibility != View.VISIBLE) return
		// An empty field is printed as its hint in brackets.
		if (view is TextView && (view.text.isNotBlank() || !view.hint.isNullOrBlank())) {
			println("  " + (view.text.ifBlank { "[${view.hint}]" }))
		}
		if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
	}
}
