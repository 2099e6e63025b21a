/*
 * Stores the widgets of a program information view as final fields assigned once in the
 * constructor, and forwards the binding component and root view to BindingBase with 0.
 */
package app.layout;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import net.obtefen.tv.extra.ScrollTextView;

import binding.BindingBase;

public abstract class ProgramInfoBindingBase extends BindingBase {
    public static final int sNoFlags = 0;
    public final ScrollTextView scrollTitle1;
    public final ScrollTextView scrollTitle2;
    public final LinearLayout rowPanel1;
    public final LinearLayout rowPanel2;
    public final LinearLayout rowPanel3;
    public final HorizontalScrollView infoScroll;
    /**
     * labelText gets the first plain TextView argument; the other three TextView arguments go to
     * textLabel2 to textLabel4.
     */
    public final TextView labelText;
    public final ScrollTextView scrollTitle3;
    public final PlayerView playerView;
    public final ImageView logoImage;
    public final TextView textLabel2;
    public final TextView textLabel3;
    public final TextView textLabel4;

    /**
     * Argument order maps to fields: two scrolling titles, three row panels, the horizontal scroll
     * view, a label, the third scrolling title, the player view, the logo image, then three text
     * labels.
     */
    public ProgramInfoBindingBase(Object obj, View view, ScrollTextView scrollTextView, ScrollTextView scrollTextView2, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, HorizontalScrollView horizontalScrollView, TextView textView, ScrollTextView scrollTextView3, PlayerView playerView, ImageView imageView, TextView textView2, TextView textView3, TextView textView4) {
        super(obj, view, 0);
        this.scrollTitle1 = scrollTextView;
        this.scrollTitle2 = scrollTextView2;
        this.rowPanel1 = linearLayout;
        this.rowPanel2 = linearLayout2;
        this.rowPanel3 = linearLayout3;
        this.infoScroll = horizontalScrollView;
        this.labelText = textView;
        this.scrollTitle3 = scrollTextView3;
        this.playerView = playerView;
        this.logoImage = imageView;
        this.textLabel2 = textView2;
        this.textLabel3 = textView3;
        this.textLabel4 = textView4;
    }
}
