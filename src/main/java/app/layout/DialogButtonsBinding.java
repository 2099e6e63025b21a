/*
 * Concrete binding for a layout with two buttons and two text labels and no bound variables.
 * executeBindings only clears the dirty word, and requestRebind sets it to 1 before scheduling a
 * pass. The views arrive ready-made through the constructor and are stored by the base class.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class DialogButtonsBinding extends DialogButtonsBindingBase {
    /**
     * Fixed table of 17 keys mapped to slot indices 1 through 17, filled once when the class
     * loads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * In this class only requestRebind makes it non-zero, and executeBindings clears it.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(2131362145, 1);
        sViewsWithIds.put(2131361808, 2);
        sViewsWithIds.put(2131362492, 3);
        sViewsWithIds.put(2131362470, 4);
        sViewsWithIds.put(2131362472, 5);
        sViewsWithIds.put(2131362484, 6);
        sViewsWithIds.put(2131362485, 7);
        sViewsWithIds.put(2131362491, 8);
        sViewsWithIds.put(2131362477, 9);
        sViewsWithIds.put(2131362478, 10);
        sViewsWithIds.put(2131362479, 11);
        sViewsWithIds.put(2131362480, 12);
        sViewsWithIds.put(2131362481, 13);
        sViewsWithIds.put(2131362482, 14);
        sViewsWithIds.put(2131362135, 15);
        sViewsWithIds.put(2131362121, 16);
        sViewsWithIds.put(2131362122, 17);
    }

    @Override // binding.BindingBase
    public final void executeBindings() {
        // Nothing is bound here, so a pass just marks the binding clean and hasPendingBindings
        // turns false.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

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
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        scheduleRebind();
    }

    public DialogButtonsBinding(Object bindingComponent, View view, Button button, Button button2, TextView textView, TextView textView2) {
        super(bindingComponent, view, button, button2, textView, textView2);
    }
}
