package app.layout;

import android.view.View;

/**
 * One category placeholder of the main screen's loading shimmer; it binds nothing.
 */
public final class FooterItemBinding extends CategoryItemBindingBase {
    public FooterItemBinding(View view) {
        super(null, view, 0);
        view.setTag(null);
        setRootTag(view);
        requestRebind();
    }
}
