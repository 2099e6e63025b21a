package app.layout;

import android.view.View;

/**
 * One channel placeholder of the main screen's loading shimmer; it binds nothing.
 */
public final class GridItemBinding extends GridItemBindingBase {
    public GridItemBinding(View view) {
        super(null, view, 0);
        view.setTag(null);
        setRootTag(view);
        requestRebind();
    }
}
