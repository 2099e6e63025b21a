/*
 * Binds one Category to a row with a name label. setCategory stores the item and sets bit 2,
 * requestRebind sets bit 4 for a full refresh, and executeBindings consumes the bits to decide
 * which views to touch. The dirty word is shared with whichever thread calls the setters, so every
 * read-and-clear or set of it happens under the instance lock.
 */
package app.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DeviceInfo;
import binding.BindingBase;
import net.obtefen.tv.model.Category;

public final class CategoryBinding extends BindingBase {
    public Category category;
    public CategoryHandler handler;
    /**
     * Bit 2 means the category changed and bit 4 means everything must be refreshed;
     * executeBindings clears the whole word at once.
     */
    public long mDirtyFlags;
    public final LinearLayout rootLayout;
    public final TextView nameText;

    public CategoryBinding(View view) {
        this(view, BindingBase.mapBindings(view, 3, null, null));
    }

    /**
     * Reads the three mapped views by slot: 0 is the outer frame, 1 the row layout, 2 the name
     * label. The -1 flags are replaced by 4 when requestRebind runs at the end.
     */
    private CategoryBinding(View root, Object[] bindings) {
        super(null, root, 0);
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        requestRebind();
    }

    @Override // binding.BindingBase
    public final void executeBindings() {
        long dirtyFlags;
        String categoryName = null;
        // Snapshot and clear under the lock, so a change made during binding sets a fresh bit and
        // gets its own pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean hasFocus;
        Category category = this.category;

        // Mask 5 covers bits 1 and 4, so a full rebind (flags 4) resets the listener while a bare
        // setCategory (flags 2) does not.
        hasFocus = (dirtyFlags & 5L) != 0;

        // The name is only read when the category or all bindings are dirty
        if ((dirtyFlags & 6L) != 0 && category != null) {
            categoryName = category.getName();
        }

        if (hasFocus) {
            rootLayout.setOnFocusChangeListener(null);
        }

        // Example: flags 2 or 4 give a non-zero result with mask 6, so the label is refreshed;
        // with a null category, null is passed as the name.
        if ((dirtyFlags & 6L) != 0) {
            DeviceInfo.setText(this.nameText, categoryName);
        }
        return;
    }

    @Override // binding.BindingBase
    public final boolean hasPendingBindings() {
        // Any set bit counts as pending; in this class only executeBindings puts the word back to
        // 0.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // binding.BindingBase
    public final void requestRebind() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        scheduleRebind();
    }

    @Override // binding.BindingBase
    public final boolean setVariable(Object value) {
        // A value that is not a Category fails the cast with ClassCastException; otherwise the
        // call always reports success.
        setCategory((Category) value);
        return true;
    }

    public final void setCategory(Category category) {
        // The field is written before bit 2 is set under the lock that executeBindings also takes
        // before reading the field, so a pass that sees bit 2 also sees the new category.
        this.category = category;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyChange();
        scheduleRebind();
    }
}
