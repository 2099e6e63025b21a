// Stands in for androidx.databinding.ViewDataBinding.IncludedLayouts: for a bound view, the slots and layout ids
// of the layouts included directly inside it.
package binding;

public final class IncludedLayouts {
    public final int[][] indexes;
    public final int[][] layoutIds;

    public IncludedLayouts(int bindingCount) {
        indexes = new int[bindingCount][];
        layoutIds = new int[bindingCount][];
    }

    // The names go unused: an included root carries its own layout's root tag, not androidx's "layout/<name>_0",
    // so BindingBase.mapBindings takes the includes in order.
    public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
        this.indexes[index] = indexes;
        this.layoutIds[index] = layoutIds;
    }
}
