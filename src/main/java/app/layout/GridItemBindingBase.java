package app.layout;

import android.view.View;

import binding.BindingBase;

/**
 * Base for the channel placeholder bindings included by the main screen, which sets containingBinding on them.
 */
public abstract class GridItemBindingBase extends BindingBase {
    public GridItemBindingBase(Object obj, View view, int i) {
        super(obj, view, i);
    }
}
