// Stands in for androidx.databinding.DataBinderMapper under its minified names: a() lists the mappers to ask
// after this one, b(layoutId, view) builds the binding of a layout root, c(views, layoutId) of several roots.
// A mapper that overrides nothing maps no layout.
package a0;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class a_2 {
    public List a() {
        return Collections.emptyList();
    }

    public d_2 b(int layoutId, View view) {
        return null;
    }

    public d_2 c(View[] views, int layoutId) {
        return null;
    }
}
