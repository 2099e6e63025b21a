/*
 * Keeps the activation screen's six views as final fields, plus a static table that maps their
 * view ids to slots 1 to 6.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.obtefen.tv.R;

import binding.BindingBase;

/**
 * Activation (login) screen: the code input, the login button, the "get a code" link and the status text.
 */
public final class SearchBarBinding extends BindingBase {
    /**
     * Static and filled once when the class loads, so every instance shares the same id-to-slot
     * map.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button getCodeButton;
    public final Button loginButton;
    public final ImageView logoImage;
    public final EditText codeInput;
    public final TextView hintText;
    public final TextView statusText;

    static {
        sViewsWithIds.put(R.id.login_logo, 1);
        sViewsWithIds.put(R.id.code_input, 2);
        sViewsWithIds.put(R.id.login_button, 3);
        sViewsWithIds.put(R.id.get_code_button, 4);
        sViewsWithIds.put(R.id.hint_text, 5);
        sViewsWithIds.put(R.id.status_text, 6);
    }

    /**
     * Arguments are positional: the first Button is the get-code button and the second the login
     * button. This is the reverse of the slot table, where login is slot 3 and get-code slot 4.
     */
    public SearchBarBinding(Object bindingComponent, View view, Button button, Button button2, ImageView imageView, EditText editText, TextView textView, TextView textView2) {
        super(bindingComponent, view, 0);
        this.getCodeButton = button;
        this.loginButton = button2;
        this.logoImage = imageView;
        this.codeInput = editText;
        this.hintText = textView;
        this.statusText = textView2;
    }
}
