/*
 * Binding for a program information view: three scrolling titles, three row panels, a horizontal
 * scroll view, four text views, a PlayerView and an image. No variables are bound, so
 * executeBindings only clears the dirty word, which requestRebind sets to 1 before scheduling a
 * pass.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import net.obtefen.tv.extra.ScrollTextView;

public final class ProgramInfoBinding extends ProgramInfoBindingBase {
    /**
     * Fifteen keys mapped to slots 1 to 15, filled once at class load.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(2131362164, 1);
        sViewsWithIds.put(2131362319, 2);
        sViewsWithIds.put(2131362144, 3);
        sViewsWithIds.put(2131361928, 4);
        sViewsWithIds.put(2131361937, 5);
        sViewsWithIds.put(2131362097, 6);
        sViewsWithIds.put(2131362379, 7);
        sViewsWithIds.put(2131362380, 8);
        sViewsWithIds.put(2131362314, 9);
        sViewsWithIds.put(2131362317, 10);
        sViewsWithIds.put(2131362316, 11);
        sViewsWithIds.put(2131362315, 12);
        sViewsWithIds.put(2131362320, 13);
        sViewsWithIds.put(2131362321, 14);
        sViewsWithIds.put(2131362318, 15);
    }

    @Override // binding.BindingBase
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Reads the dirty word under the lock it shares with requestRebind and executeBindings.
     */
    @Override // binding.BindingBase
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override // binding.BindingBase
    public final void requestRebind() {
        // Sets the word to 1 outright; scheduleRebind runs after the lock is released.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        scheduleRebind();
    }

    /**
     * The thirteen views are forwarded unchanged and in order to the base constructor, which
     * assigns them to fields by position.
     */
    public ProgramInfoBinding(Object bindingComponent, View view, ScrollTextView scrollTextView, ScrollTextView scrollTextView2, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, HorizontalScrollView horizontalScrollView, TextView textView, ScrollTextView scrollTextView3, PlayerView playerView, ImageView imageView, TextView textView2, TextView textView3, TextView textView4) {
        super(bindingComponent, view, scrollTextView, scrollTextView2, linearLayout, linearLayout2, linearLayout3, horizontalScrollView, textView, scrollTextView3, playerView, imageView, textView2, textView3, textView4);
    }
}
