// Stands in for androidx.databinding.DataBindingUtil: inflate() inflates a layout without attaching it and binds it
// through the app's mapper (net.obtefen.tv.DataBinderMapperImpl, then the mappers it lists).
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import a0.a_2;
import a0.d_2;

public final class DataBindingUtil {
    private static final a_2 MAPPER = new net.obtefen.tv.DataBinderMapperImpl();

    @SuppressWarnings("unchecked")
    public static <T extends d_2> T inflate(int layoutId, LayoutInflater inflater, ViewGroup parent) {
        // Never attaches to parent; the real inflate takes an attachToParent flag.
        return (T) bind(inflater.inflate(layoutId, parent, false), layoutId);
    }

    public static d_2 bind(View root, int layoutId) {
        d_2 binding = MAPPER.b(layoutId, root);
        if (binding != null) {
            return binding;
        }
        for (Object mapper : MAPPER.a()) {
            binding = ((a_2) mapper).b(layoutId, root);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }
}
