/*
 * Stores the one image view handed to the constructor as a final field and forwards the rest to
 * BindingBase.
 */
package app.layout;

import android.view.View;
import android.widget.ImageView;

import binding.BindingBase;

public abstract class LogoBindingBase extends BindingBase {
    public static final int sNoFlags = 0;
    public final ImageView logoImage;

    public LogoBindingBase(Object obj, View view, ImageView imageView) {
        super(obj, view, 0);
        this.logoImage = imageView;
    }
}
