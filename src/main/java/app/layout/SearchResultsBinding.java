/*
 * Keeps the search dialog's query input, clear button, close image and result list as final
 * fields, and maps four view ids to slots 2 to 5.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import net.obtefen.tv.R;

import binding.BindingBase;

/**
 * Channel search dialog: the query input, its clear and close controls and the result list (slot 1, by tag).
 */
public final class SearchResultsBinding extends BindingBase {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button clearButton;
    public final EditText searchInput;
    public final RecyclerView resultsList;
    public final ImageView closeButton;

    static {
        sViewsWithIds.put(R.id.search_bar, 2);
        sViewsWithIds.put(R.id.search_input, 3);
        sViewsWithIds.put(R.id.close_button, 4);
        sViewsWithIds.put(R.id.clear_button, 5);
    }

    /**
     * The constructor order is clear button, input, result list, close image.
     * ChannelSearchFragment wires clearButton, searchInput and closeButton to SearchClickListener
     * kinds 2, 1 and 0, and gives resultsList its adapter and layout manager.
     */
    public SearchResultsBinding(Object bindingComponent, View view, Button button, EditText editText, RecyclerView recyclerView, ImageView imageView) {
        super(bindingComponent, view, 0);
        this.clearButton = button;
        this.searchInput = editText;
        this.resultsList = recyclerView;
        this.closeButton = imageView;
    }
}
