/*
 * Shows one line of text that scrolls as an endless marquee without ever taking focus. Attaching,
 * a text change, becoming visible and regaining window focus each call scheduleScroll. That queues
 * three ScrollTextRunnable steps, at 0, 350 and 1200 ms, to keep the scroll going.
 */
package net.obtefen.tv.extra

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import widget.BaseTextView

class ScrollTextView(
    context: Context?,
    attrs: AttributeSet?
) : BaseTextView(context!!, attrs) {

    companion object {
        @JvmField
        val NONE = 0
    }

    init {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 makes the marquee repeat forever instead of stopping after a set number of passes.
        marqueeRepeatLimit = -1
        isSingleLine = true
        isHorizontallyScrolling = true
        // Focus is refused, so the marquee depends on being selected and on the isFocused override
        // below.
        isFocusable = false
        isFocusableInTouchMode = false
        isSelected = true
    }


    fun restartMarquee() {
        // On ne relance le marquee que quand la vue est visible,
        // et on force un cycle selected=false puis true pour le redémarrer
        if (visibility != VISIBLE) return
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
        isSingleLine = true
        isHorizontallyScrolling = true
        isSelected = false
        isSelected = true
    }


    fun scheduleScroll() {
        post(ScrollTextRunnable(this, 0))
        postDelayed(ScrollTextRunnable(this, 1), 350)
        postDelayed(ScrollTextRunnable(this, 2), 1_200)
    }


    /**
     * Always true, even though init makes the view non-focusable, so focus-dependent marquee
     * checks see a focused view.
     */
    override fun isFocused(): Boolean = true


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleScroll()
    }


    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        scheduleScroll()
    }


    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only a change to VISIBLE reschedules; hiding the view leaves steps already posted still
        // queued.
        if (visibility == VISIBLE) scheduleScroll()
    }


    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) scheduleScroll()
    }
}
