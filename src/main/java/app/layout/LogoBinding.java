/*
 * Binding for a layout with a single image and no bound variables. Its dirty word is set to 1 by
 * requestRebind and cleared by executeBindings, which binds nothing.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

public final class LogoBinding extends LogoBindingBase {
    /**
     * Three keys mapped to slots 1 to 3, filled once at class load.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(2131362114, 1);
        sViewsWithIds.put(2131362534, 2);
        sViewsWithIds.put(2131362529, 3);
    }

    @Override // binding.BindingBase
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * True while the bit set by requestRebind has not yet been consumed by executeBindings.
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
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        scheduleRebind();
    }

    public LogoBinding(Object bindingComponent, View view, ImageView imageView) {
        super(bindingComponent, view, imageView);
    }
}
