/*
 * Binding for the player control panel: twelve image buttons, a constraint layout, two linear
 * layouts, a plain view and a vertical seek bar with its wrapper, all passed in ready-made and
 * stored by the base class. No variables are bound, so the dirty word only tracks whether a rebind
 * was requested. requestRebind sets it to 1 and schedules a pass, and executeBindings clears it.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;

public final class PlayerControlsBinding extends PlayerControlsBindingBase {
    /**
     * Twenty keys mapped to slots 1 to 20, filled once at class load.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(2131361908, 1);
        sViewsWithIds.put(2131362140, 2);
        sViewsWithIds.put(2131361920, 3);
        sViewsWithIds.put(2131361913, 4);
        sViewsWithIds.put(2131361916, 5);
        sViewsWithIds.put(2131362039, 6);
        sViewsWithIds.put(2131362038, 7);
        sViewsWithIds.put(2131361909, 8);
        sViewsWithIds.put(2131361912, 9);
        sViewsWithIds.put(2131362415, 10);
        sViewsWithIds.put(2131362514, 11);
        sViewsWithIds.put(2131361911, 12);
        sViewsWithIds.put(2131362358, 13);
        sViewsWithIds.put(2131361910, 14);
        sViewsWithIds.put(2131362151, 15);
        sViewsWithIds.put(2131362042, 16);
        sViewsWithIds.put(2131362045, 17);
        sViewsWithIds.put(2131362023, 18);
        sViewsWithIds.put(2131362550, 19);
        sViewsWithIds.put(2131362551, 20);
    }

    /**
     * Binds nothing; reaching here just marks the binding clean, so hasPendingBindings turns false
     * until the next requestRebind.
     */
    @Override // binding.BindingBase
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Reads the word under the same lock that the writers use.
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
     * Arguments are forwarded in the same order in which the base constructor assigns them, so
     * reordering a parameter here would put a view in the wrong field.
     */
    public PlayerControlsBinding(Object bindingComponent, View view, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5, ImageButton imageButton6, ImageButton imageButton7, ImageButton imageButton8, ConstraintLayout constraintLayout, ImageButton imageButton9, ImageButton imageButton10, LinearLayout linearLayout, LinearLayout linearLayout2, ImageButton imageButton11, View view2, ImageButton imageButton12, VerticalSeekBarWrapper verticalSeekBarWrapper, VerticalSeekBar verticalSeekBar) {
        super(bindingComponent, view, imageButton, imageButton2, imageButton3, imageButton4, imageButton5, imageButton6, imageButton7, imageButton8, constraintLayout, imageButton9, imageButton10, linearLayout, linearLayout2, imageButton11, view2, imageButton12, verticalSeekBarWrapper, verticalSeekBar);
    }
}
