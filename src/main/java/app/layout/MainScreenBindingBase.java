/*
 * Holds the main screen's views as final fields, filled from constructor arguments by position,
 * plus the two adapters the screen sets later. Several fields alias one view, so callers that use
 * different names reach the same list. The three header texts are looked up by id on the root view
 * during construction, so they are null if the layout lacks those ids.
 */
package app.layout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import net.obtefen.tv.R;
import net.obtefen.tv.extra.ScrollTextView;

import binding.BindingBase;
import app.epg.CategoryAdapter;
import app.epg.ChannelAdapter;

/**
 * Views of the main screen. The two lists are also known to the callers as categoryList / rvCategory and
 * channelList; the now/next header texts are not in the binding table and are found by id.
 */
public abstract class MainScreenBindingBase extends BindingBase {
    public final Button buttonAccount;
    public final Button buttonCode;
    public final Button buttonInfo;
    public final ImageButton buttonExit;
    public final ImageButton buttonRefresh;
    public final ImageButton buttonReload;
    public final ImageButton buttonSearch;
    public final ImageButton buttonSettings;
    public final LinearLayout headerView;
    public final LinearLayout panelMenu;
    public final LinearLayout panelCategory;
    public final LinearLayout panelChannel;
    public final ShimmerFrameLayout shimmerLayout;
    public final ShimmerFrameLayout shimmerLayout2;
    public final RecyclerView categoryRecyclerView;
    /**
     * categoryRecyclerView, categoryList and rvCategory are one RecyclerView, so setting an
     * adapter or layout manager through any of these names changes all three.
     */
    public final RecyclerView categoryList;
    public final RecyclerView rvCategory;
    public final RecyclerView channelRecyclerView;
    /**
     * channelList is the same view as channelRecyclerView.
     */
    public final RecyclerView channelList;
    public final Spinner menuSpinner;
    public final TextView textCode;
    public final TextView textExpiredDate;
    public final TextView infoText;
    public final ScrollTextView runningText;
    public final TextView titleText;
    public final TextView statusText;
    public final TextView subtitleText;
    /**
     * Not set by the constructor; both adapters start null until the screen assigns them.
     */
    public CategoryAdapter categoryAdapter;
    public ChannelAdapter channelAdapter;

    /**
     * Arguments map by position. The three Buttons are account, code and info. The five
     * ImageButtons are exit, refresh, reload, search and settings. The LinearLayouts are the
     * header, menu, category and channel panels. The first RecyclerView is the category list and
     * the second the channel grid. The TextViews are code, expiry date and info. Swapping two
     * arguments of the same type still compiles but wires the wrong view.
     */
    public MainScreenBindingBase(Object obj, View view, Button button, Button button2, Button button3, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, ShimmerFrameLayout shimmerFrameLayout, ShimmerFrameLayout shimmerFrameLayout2, RecyclerView recyclerView, RecyclerView recyclerView2, Spinner spinner, TextView textView, TextView textView2, TextView textView3, ScrollTextView scrollTextView) {
        super(obj, view, 0);
        this.buttonAccount = button;
        this.buttonCode = button2;
        this.buttonInfo = button3;
        this.buttonExit = imageButton;
        this.buttonRefresh = imageButton2;
        this.buttonReload = imageButton3;
        this.buttonSearch = imageButton4;
        this.buttonSettings = imageButton5;
        this.headerView = linearLayout;
        this.panelMenu = linearLayout2;
        this.panelCategory = linearLayout3;
        this.panelChannel = linearLayout4;
        this.shimmerLayout = shimmerFrameLayout;
        this.shimmerLayout2 = shimmerFrameLayout2;
        this.categoryRecyclerView = recyclerView;
        this.categoryList = recyclerView;
        this.rvCategory = recyclerView;
        this.channelRecyclerView = recyclerView2;
        this.channelList = recyclerView2;
        this.menuSpinner = spinner;
        this.textCode = textView;
        this.textExpiredDate = textView2;
        this.infoText = textView3;
        this.runningText = scrollTextView;
        // findViewById searches the whole tree under the root and takes the first match, so these
        // ids may sit anywhere under it.
        this.titleText = view.findViewById(R.id.title_text);
        this.statusText = view.findViewById(R.id.status_text);
        this.subtitleText = view.findViewById(R.id.subtitle_text);
    }

    /**
     * Abstract, so each concrete binding decides how the channel adapter is applied.
     */
    public abstract void setChannelAdapter(ChannelAdapter channelAdapter);
}
