/*
 * Abstract binding type for the included category items; it forwards its constructor arguments
 * unchanged to BindingBase.
 */
package app.layout;

import android.view.View;

import binding.BindingBase;

public abstract class CategoryItemBindingBase extends BindingBase {
    public CategoryItemBindingBase(Object obj, View view, int i) {
        super(obj, view, i);
    }
}
