// Stands in for androidx.databinding.DataBindingUtil.inflate(inflater, layoutId, parent, false).
package binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import a0.b_2;

public final class BindingInflater {
    public static BindingBase inflate(int layoutId, LayoutInflater inflater, ViewGroup parent) {
        return b_2.a(layoutId, inflater, parent);
    }
}
