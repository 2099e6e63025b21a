/*
 * Binding for a grid of four players, each position made of a frame, a panel, a title and a
 * PlayerView, plus four image buttons and a footer layout. No variables are bound: the dirty word
 * is set to 1 by requestRebind and cleared by executeBindings, which touches no views.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

public final class PlayerGridBinding extends PlayerGridBindingBase {
    /**
     * Twenty keys mapped to slots 1 to 20, filled once when the class loads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(2131362238, 1);
        sViewsWithIds.put(2131362250, 2);
        sViewsWithIds.put(2131362242, 3);
        sViewsWithIds.put(2131362254, 4);
        sViewsWithIds.put(2131362246, 5);
        sViewsWithIds.put(2131362239, 6);
        sViewsWithIds.put(2131362251, 7);
        sViewsWithIds.put(2131362243, 8);
        sViewsWithIds.put(2131362255, 9);
        sViewsWithIds.put(2131362247, 10);
        sViewsWithIds.put(2131362240, 11);
        sViewsWithIds.put(2131362252, 12);
        sViewsWithIds.put(2131362244, 13);
        sViewsWithIds.put(2131362256, 14);
        sViewsWithIds.put(2131362248, 15);
        sViewsWithIds.put(2131362241, 16);
        sViewsWithIds.put(2131362253, 17);
        sViewsWithIds.put(2131362245, 18);
        sViewsWithIds.put(2131362257, 19);
        sViewsWithIds.put(2131362249, 20);
    }

    /**
     * Nothing to bind, so the pass only clears the word under the lock.
     */
    @Override // binding.BindingBase
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * True while a requested rebind has not run yet.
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
        // Assigns 1 rather than ORing it, then schedules a pass once the lock is released.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        scheduleRebind();
    }

    /**
     * Takes twenty-one views grouped by kind (four frames, four panels, four titles, four players,
     * four buttons and one footer) and forwards them unchanged, in that order, to the base.
     */
    public PlayerGridBinding(Object bindingComponent, View view, FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, TextView textView, TextView textView2, TextView textView3, TextView textView4, PlayerView playerView, PlayerView playerView2, PlayerView playerView3, PlayerView playerView4, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, LinearLayout linearLayout5) {
        super(bindingComponent, view, frameLayout, frameLayout2, frameLayout3, frameLayout4, linearLayout, linearLayout2, linearLayout3, linearLayout4, textView, textView2, textView3, textView4, playerView, playerView2, playerView3, playerView4, imageButton, imageButton2, imageButton3, imageButton4, linearLayout5);
    }
}
