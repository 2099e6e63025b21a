package net.obtefen.tv.extra

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.callbacks.PlayerBinding
import app.tasks.TaggedRunnable

/**
 * Touch gestures on the player: a single tap shows the controls, double taps on the left or right
 * half count 10 s seek steps that TaggedRunnable kind 15 applies once the taps stop.
 */
class PlayerGestureListener(private val binding: PlayerBinding) : GestureDetector.SimpleOnGestureListener() {

    var seekOverlayActive: Boolean = false
    var lastSeekWasLeft: Boolean = false
    var leftSeekCount: Int = 0
    var rightSeekCount: Int = 0
    private var pendingSeek: Runnable? = null

    /**
     * Returning true here is what lets GestureDetector go on to report taps and double taps.
     */
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        binding.activity.refreshUi(true)
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val activity = binding.activity
        // Split at half the root view's width; a tap exactly on the middle counts as right.
        lastSeekWasLeft = e.x < activity.bindingRoot.root.width / 2f
        // Counts grow with each tap; e.g. three right taps show "+30 detik".
        val count = if (lastSeekWasLeft) ++leftSeekCount else ++rightSeekCount
        seekOverlayActive = true
        val overlay = if (lastSeekWasLeft) activity.bindingRoot.textLabel3 else activity.bindingRoot.textLabel4
        // Cancels any animation still running on the label before it is shown again.
        overlay.clearAnimation()
        overlay.text = (if (lastSeekWasLeft) "-" else "+") + (count * 10) + " detik"
        overlay.visibility = View.VISIBLE
        // Further taps within the delay add to the same seek instead of seeking each time.
        pendingSeek?.let { activity.handler.removeCallbacks(it) }
        pendingSeek = TaggedRunnable(15, this, binding).also { activity.handler.postDelayed(it, SEEK_DELAY_MS) }
        return true
    }

    companion object {
        private const val SEEK_DELAY_MS = 700L
    }
}
