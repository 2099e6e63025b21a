/*
 * Holds the two buttons and two text labels of a dialog button row as final fields, assigned in
 * constructor argument order.
 */
package app.layout;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import binding.BindingBase;

public abstract class DialogButtonsBindingBase extends BindingBase {
    public static final int sNoFlags = 0;
    public final Button button1;
    public final Button button2;
    public final TextView textLabel1;
    public final TextView textLabel2;

    public DialogButtonsBindingBase(Object obj, View view, Button button, Button button2, TextView textView, TextView textView2) {
        // Passes 0 as the third BindingBase argument; the first two are forwarded unchanged.
        super(obj, view, 0);
        this.button1 = button;
        this.button2 = button2;
        this.textLabel1 = textView;
        this.textLabel2 = textView2;
    }
}
