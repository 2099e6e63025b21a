/*
 * Holds the settings dialog's two buttons, tab strip and pager as final fields that the
 * constructor sets once. TabPagerBinding passes its views up through this class.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import binding.BindingBase;

/**
 * Views of the settings dialog (R.layout.dialog_settings, built as app.layout.TabPagerBinding).
 */
public abstract class SettingsDialogBinding extends BindingBase {
    public final Button cancelButton;
    public final Button okButton;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    /**
     * The first Button becomes cancelButton and the second okButton, so callers must pass them in
     * that order.
     */
    public SettingsDialogBinding(Object obj, View view, Button button, Button button2, TabLayout tabLayout, ViewPager viewPager) {
        super(obj, view, 0);
        this.cancelButton = button;
        this.okButton = button2;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
