/*
 * Holds the player control panel's views as final fields assigned once in the constructor. The
 * base class gets the binding component, the root view and 0.
 */
package app.layout;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;

import binding.BindingBase;

public abstract class PlayerControlsBindingBase extends BindingBase {
    public static final int sNoFlags = 0;
    public final ImageButton controlButton1;
    public final ImageButton controlButton2;
    public final ImageButton controlButton3;
    public final ImageButton controlButton4;
    public final ImageButton controlButton5;
    public final ImageButton controlButton6;
    public final ImageButton controlButton7;
    public final ImageButton controlButton8;
    /**
     * There is no controlButton9: the ninth and tenth ImageButton parameters go to controlButton10
     * and controlButton11, and the eleventh and twelfth go to controlButton12 and controlButton13.
     */
    public final ImageButton controlButton10;
    public final ImageButton controlButton11;
    public final ImageButton controlButton12;
    public final ImageButton controlButton13;
    public final ConstraintLayout controlsLayout;
    public final LinearLayout panelLeft;
    public final LinearLayout panelRight;
    /**
     * Typed as plain View, so any view class in that position is accepted.
     */
    public final View divider;
    public final VerticalSeekBarWrapper volumeWrapper;
    public final VerticalSeekBar volumeSeekBar;

    /**
     * Parameter order is eight image buttons for controlButton1 to 8, the constraint layout, two
     * image buttons, the left and right panels, an image button, the divider view, another image
     * button, and finally the seek bar wrapper and the seek bar.
     */
    public PlayerControlsBindingBase(Object obj, View view, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5, ImageButton imageButton6, ImageButton imageButton7, ImageButton imageButton8, ConstraintLayout constraintLayout, ImageButton imageButton9, ImageButton imageButton10, LinearLayout linearLayout, LinearLayout linearLayout2, ImageButton imageButton11, View view2, ImageButton imageButton12, VerticalSeekBarWrapper verticalSeekBarWrapper, VerticalSeekBar verticalSeekBar) {
        super(obj, view, 0);
        this.controlButton1 = imageButton;
        this.controlButton2 = imageButton2;
        this.controlButton3 = imageButton3;
        this.controlButton4 = imageButton4;
        this.controlButton5 = imageButton5;
        this.controlButton6 = imageButton6;
        this.controlButton7 = imageButton7;
        this.controlButton8 = imageButton8;
        this.controlsLayout = constraintLayout;
        this.controlButton10 = imageButton9;
        this.controlButton11 = imageButton10;
        this.panelLeft = linearLayout;
        this.panelRight = linearLayout2;
        this.controlButton12 = imageButton11;
        this.divider = view2;
        this.controlButton13 = imageButton12;
        this.volumeWrapper = verticalSeekBarWrapper;
        this.volumeSeekBar = verticalSeekBar;
    }
}
