/*
 * Keeps the eight switches of a settings page, and maps their ids to slots 1 to 8, one slot per
 * setting.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import net.obtefen.tv.R;

import binding.BindingBase;

/**
 * Settings page of eight switches; switchN is slot N (the constructor takes them in another order).
 */
public final class SwitchSettingsBinding extends BindingBase {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final SwitchCompat switch1;
    public final SwitchCompat switch2;
    public final SwitchCompat switch3;
    public final SwitchCompat switch4;
    public final SwitchCompat switch5;
    public final SwitchCompat switch6;
    public final SwitchCompat switch7;
    public final SwitchCompat switch8;

    static {
        // By this table, slot 1 is launch at boot, 2 open last watched, 3 sort favourite, 4 sort
        // category, 5 sort channel, 6 optimise prebuffer, 7 reverse navigation and 8 running text.
        sViewsWithIds.put(R.id.switch_launch_at_boot, 1);
        sViewsWithIds.put(R.id.switch_open_last_watched, 2);
        sViewsWithIds.put(R.id.switch_sort_favorite, 3);
        sViewsWithIds.put(R.id.switch_sort_category, 4);
        sViewsWithIds.put(R.id.switch_sort_channel, 5);
        sViewsWithIds.put(R.id.switch_optimize_prebuffer, 6);
        sViewsWithIds.put(R.id.switch_reverse_navigation, 7);
        sViewsWithIds.put(R.id.switch_running_text, 8);
    }

    /**
     * The parameters arrive as switches 1, 2, 6, 7, 8, 4, 5, 3. For example, the third argument
     * becomes switch6 (optimise prebuffer) and the last becomes switch3 (sort favourite). Callers
     * must follow this order, not slot order.
     */
    public SwitchSettingsBinding(Object bindingComponent, View view, SwitchCompat switchCompat, SwitchCompat switchCompat2, SwitchCompat switchCompat6, SwitchCompat switchCompat7, SwitchCompat switchCompat8, SwitchCompat switchCompat4, SwitchCompat switchCompat5, SwitchCompat switchCompat3) {
        super(bindingComponent, view, 0);
        this.switch1 = switchCompat;
        this.switch2 = switchCompat2;
        this.switch3 = switchCompat3;
        this.switch4 = switchCompat4;
        this.switch5 = switchCompat5;
        this.switch6 = switchCompat6;
        this.switch7 = switchCompat7;
        this.switch8 = switchCompat8;
    }
}
