/*
 * Maps five panel view ids to slots 2 to 6 and keeps only the RecyclerView passed to the
 * constructor.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.obtefen.tv.R;

import binding.BindingBase;

/**
 * Search panel layout; only its result list (slot 1, by tag) is kept.
 */
public final class SearchPanelBinding extends BindingBase {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RecyclerView recyclerView;

    static {
        // No id entry exists for slot 1, so the id table never yields the result list.
        sViewsWithIds.put(R.id.panel_bar, 2);
        sViewsWithIds.put(R.id.panel_button3, 3);
        sViewsWithIds.put(R.id.panel_button4, 4);
        sViewsWithIds.put(R.id.panel_input_layout, 5);
        sViewsWithIds.put(R.id.panel_input, 6);
    }

    /**
     * Only recyclerView is stored; the views in the id table have no fields.
     */
    public SearchPanelBinding(Object bindingComponent, View view, RecyclerView recyclerView) {
        super(bindingComponent, view, 0);
        this.recyclerView = recyclerView;
    }
}
