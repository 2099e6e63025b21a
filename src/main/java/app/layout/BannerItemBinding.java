package app.layout;

import android.view.View;

import binding.BindingBase;

/**
 * Static banner item layout; it binds nothing.
 */
public final class BannerItemBinding extends BindingBase {
    public BannerItemBinding(View view) {
        super(null, view, 0);
        // The root tag is cleared before setRootTag stores this binding there.
        view.setTag(null);
        setRootTag(view);
        requestRebind();
    }
}
