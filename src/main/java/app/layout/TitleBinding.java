package app.layout;

import android.util.SparseIntArray;
import android.view.View;

import net.obtefen.tv.R;

import binding.BindingBase;

/**
 * Static title layout; its text is looked up but not kept.
 */
public final class TitleBinding extends BindingBase {
    /**
     * Only the title label is listed, as slot 1, and no field keeps it.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_label, 1);
    }

    /**
     * The int is handed to the base class unchanged.
     */
    public TitleBinding(Object bindingComponent, View view, int i) {
        super(bindingComponent, view, i);
    }
}
