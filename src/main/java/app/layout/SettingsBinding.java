/*
 * Keeps three buttons and two labels of one settings page, and maps seven view ids to slots 1 to
 * 7.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.obtefen.tv.R;

import binding.BindingBase;

/**
 * Settings page with two labels and three buttons.
 */
public final class SettingsBinding extends BindingBase {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final TextView textLabel1;
    public final TextView textLabel2;

    static {
        // Slots 1 and 4 are panels with no field, slots 2 and 3 are texts, and slots 5 to 7 are
        // buttons.
        sViewsWithIds.put(R.id.settings_panel1, 1);
        sViewsWithIds.put(R.id.settings_text2, 2);
        sViewsWithIds.put(R.id.settings_text3, 3);
        sViewsWithIds.put(R.id.settings_panel4, 4);
        sViewsWithIds.put(R.id.settings_button5, 5);
        sViewsWithIds.put(R.id.settings_button6, 6);
        sViewsWithIds.put(R.id.settings_button7, 7);
    }

    /**
     * The fields are generic, so which button or label is which rests only on the order in which
     * the caller passes them.
     */
    public SettingsBinding(Object bindingComponent, View view, Button button, Button button2, Button button3, TextView textView, TextView textView2) {
        super(bindingComponent, view, 0);
        this.button1 = button;
        this.button2 = button2;
        this.button3 = button3;
        this.textLabel1 = textView;
        this.textLabel2 = textView2;
    }
}
