// Stands in for androidx.databinding.ViewDataBinding as DataBinderMapperImpl sees it, under its minified names
// (r0 = mapBindings, t0 = setRootTag, p0 = requestRebind); binding.BindingBase, its subclass, does the work.
package a0;

import android.util.SparseIntArray;
import android.view.View;

import binding.BindingBase;
import binding.IncludedLayouts;

public abstract class d_2 {
    public static Object[] r0(View root, int count, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return BindingBase.mapBindings(root, count, includes, viewsWithIds);
    }

    public abstract void t0(View root);

    public abstract void p0();
}
