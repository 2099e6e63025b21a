/*
 * Supplies the settings dialog's id-to-slot table and passes its views unchanged to
 * SettingsDialogBinding.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.obtefen.tv.R;

import app.databinding.SettingsDialogBinding;

/**
 * Settings dialog layout: a pager with its tabs and the cancel / OK buttons.
 */
public final class TabPagerBinding extends SettingsDialogBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The pager is slot 1, the tabs 2, cancel 3 and OK 4, while the constructor takes the two
        // buttons first.
        sViewsWithIds.put(R.id.settings_pager, 1);
        sViewsWithIds.put(R.id.settings_tabs, 2);
        sViewsWithIds.put(R.id.settings_cancel, 3);
        sViewsWithIds.put(R.id.settings_ok, 4);
    }

    /**
     * In the parent, button becomes cancelButton and button2 becomes okButton.
     */
    public TabPagerBinding(Object bindingComponent, View view, Button button, Button button2, TabLayout tabLayout, ViewPager viewPager) {
        super(bindingComponent, view, button, button2, tabLayout, viewPager);
    }
}
