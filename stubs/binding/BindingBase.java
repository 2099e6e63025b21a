// Stands in for androidx.databinding.ViewDataBinding (the data-binding runtime is not served): maps the views of an
// inflated layout into slots, stores the binding on its root and runs executeBindings on the main looper.
package binding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import a0.d_2;

public abstract class BindingBase extends d_2 {
    // Pinned in stable-ids.txt; DataBinderMapperImpl uses the same number.
    private static final int BINDING_TAG = net.obtefen.tv.R.id.dataBinding;
    private static Handler mainHandler;

    public final View root;
    public BindingBase containingBinding;
    // The pending flag of bindings that keep none of their own.
    public long dirtyFlags;
    private boolean rebindPending;
    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (BindingBase.this) {
                rebindPending = false;
            }
            executePendingBindings();
        }
    };

    public BindingBase(Object bindingComponent, View root, int localFieldCount) {
        // bindingComponent and localFieldCount are ignored here, unlike the real ViewDataBinding.
        this.root = root;
    }

    /**
     * Slot 0 is the root; a view tagged "binding_N" goes to slot N, a view whose id is in viewsWithIds to its slot,
     * and the layouts included in a bound view are bound as their own bindings into the slots of includes.
     */
    public static Object[] mapBindings(View root, int count, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[count];
        bindings[0] = root;
        mapChildren(root, 0, bindings, includes, viewsWithIds);
        return bindings;
    }

    private static void mapChildren(View view, int index, Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        int[] includeSlots = includes != null && index >= 0 ? includes.indexes[index] : null;
        int included = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Object tag = child.getTag();
            int childIndex = -1;
            if (tag instanceof String && ((String) tag).startsWith("binding_")) {
                childIndex = Integer.parseInt(((String) tag).substring(8));
            } else if (tag instanceof String && includeSlots != null && included < includeSlots.length) {
                bindings[includeSlots[included]] = DataBindingUtil.bind(child, includes.layoutIds[index][included]);
                included++;
                continue;
            } else if (viewsWithIds != null) {
                childIndex = viewsWithIds.get(child.getId(), -1);
            }
            if (childIndex > 0 && bindings[childIndex] == null) {
                bindings[childIndex] = child;
            }
            mapChildren(child, childIndex, bindings, includes, viewsWithIds);
        }
    }

    public void setRootTag(View view) {
        view.setTag(BINDING_TAG, this);
    }

    @Override
    public final void t0(View view) {
        setRootTag(view);
    }

    @Override
    public final void p0() {
        requestRebind();
    }

    /** Marks everything dirty and schedules a pass. */
    public void requestRebind() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        scheduleRebind();
    }

    /** An included binding leaves the pass to the binding that contains it. */
    protected void scheduleRebind() {
        if (containingBinding != null) {
            containingBinding.scheduleRebind();
            return;
        }
        synchronized (this) {
            if (rebindPending) {
                return;
            }
            rebindPending = true;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Posts straight to the main looper; the real binding waits for the next Choreographer
        // frame.
        mainHandler.post(rebindRunnable);
    }

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    /** No property-change callbacks are ever registered in this app, so there is nobody to tell. */
    public void notifyChange() {
    }

    /**
     * Always false, where the real class leaves it abstract.
     */
    public boolean setVariable(Object value) {
        return false;
    }
}
