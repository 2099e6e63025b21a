/*
 * Stores the views of a four-player grid as final fields: for each position 1 to 4 a frame, a
 * channel panel, a title and a PlayerView, plus four control buttons and a footer panel. The
 * constructor takes them grouped by kind rather than by position, so the nth argument of each
 * group fills the field numbered n.
 */
package app.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import binding.BindingBase;

public abstract class PlayerGridBindingBase extends BindingBase {
    public static final int sNoFlags = 0;
    public final ImageButton controlButton1;
    public final ImageButton controlButton2;
    public final ImageButton controlButton3;
    public final ImageButton controlButton4;
    public final LinearLayout channelPanel1;
    public final LinearLayout channelPanel2;
    public final LinearLayout channelPanel3;
    public final LinearLayout channelPanel4;
    public final LinearLayout footerPanel;
    public final FrameLayout playerFrame1;
    public final FrameLayout playerFrame2;
    public final FrameLayout playerFrame3;
    public final FrameLayout playerFrame4;
    public final TextView titleText1;
    public final TextView titleText2;
    public final TextView titleText3;
    public final TextView titleText4;
    /**
     * playerView1 to playerView4 take the thirteenth to sixteenth view arguments, while the four
     * frames take the first four.
     */
    public final PlayerView playerView1;
    public final PlayerView playerView2;
    public final PlayerView playerView3;
    public final PlayerView playerView4;

    /**
     * Argument order is frames 1 to 4, panels 1 to 4, titles 1 to 4, player views 1 to 4, control
     * buttons 1 to 4, then the footer panel. The binding component and root view go to BindingBase
     * together with 0.
     */
    public PlayerGridBindingBase(Object obj, View view, FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, TextView textView, TextView textView2, TextView textView3, TextView textView4, PlayerView playerView, PlayerView playerView2, PlayerView playerView3, PlayerView playerView4, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, LinearLayout linearLayout5) {
        super(obj, view, 0);
        this.playerFrame1 = frameLayout;
        this.playerFrame2 = frameLayout2;
        this.playerFrame3 = frameLayout3;
        this.playerFrame4 = frameLayout4;
        this.channelPanel1 = linearLayout;
        this.channelPanel2 = linearLayout2;
        this.channelPanel3 = linearLayout3;
        this.channelPanel4 = linearLayout4;
        this.titleText1 = textView;
        this.titleText2 = textView2;
        this.titleText3 = textView3;
        this.titleText4 = textView4;
        this.playerView1 = playerView;
        this.playerView2 = playerView2;
        this.playerView3 = playerView3;
        this.playerView4 = playerView4;
        this.controlButton1 = imageButton;
        this.controlButton2 = imageButton2;
        this.controlButton3 = imageButton3;
        this.controlButton4 = imageButton4;
        this.footerPanel = linearLayout5;
    }
}
