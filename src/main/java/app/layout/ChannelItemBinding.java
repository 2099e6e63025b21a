/*
 * Binds one channel row and sends its click, focus and menu-key events to whichever owner is set.
 * A ChannelAdapter is used when adapter is non-null; otherwise a ChannelActionListener is used.
 * executeBindings writes the channel's name, and setChannel triggers it through requestRebind. The
 * adapter path passes position and viewMode, while the listener path passes catId and chId, so
 * each owner must set its own fields before the row is used.
 */
package app.layout;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.obtefen.tv.model.Channel;

import binding.BindingBase;
import app.epg.ChannelActionListener;
import app.epg.ChannelAdapter;

/**
 * One channel row: a focusable container (slot 1) holding the logo (slot 2) and the name (slot 3). The grid
 * (ChannelAdapter) sets adapter, position and viewMode; the search results (SearchResultAdapter) set catId, chId and
 * listener. A click plays the channel, focus goes to the same owner.
 */
public abstract class ChannelItemBinding extends BindingBase {
    public final View itemContainer;
    public final View channelLayout;
    public final ImageView imageLogo;
    public final TextView nameText;
    public int viewMode;
    public int position;
    public ChannelAdapter adapter;
    private Channel channel;
    private int catId;
    private int chId;
    private ChannelActionListener listener;
    /**
     * Made together with the binding, so setListener can point it at the listener. The focus
     * handler uses it only on the listener path.
     */
    private final FocusChangeDispatcher focusDispatcher = new FocusChangeDispatcher();

    public ChannelItemBinding(View view) {
        // mapBindings reads 4 slots from the view's tags, and slot 0 is not kept.
        this(view, BindingBase.mapBindings(view, 4, null, null));
    }

    private ChannelItemBinding(View view, Object[] bindings) {
        super(null, view, 0);
        this.itemContainer = (View) bindings[1];
        // channelLayout is the same view as itemContainer, reachable under a second name.
        this.channelLayout = this.itemContainer;
        this.imageLogo = (ImageView) bindings[2];
        this.nameText = (TextView) bindings[3];
        view.setTag(null);
        this.itemContainer.setTag(null);
        this.imageLogo.setTag(null);
        this.nameText.setTag(null);
        this.itemContainer.setOnClickListener(v -> {
            // A click before setChannel does nothing, so an unbound row starts no playback.
            if (channel == null) {
                return;
            }
            // adapter takes precedence over listener: a row with both set plays through the grid
            // with position and viewMode and never reaches playChannel.
            if (adapter != null) {
                adapter.play(channel, position, viewMode);
            } else if (listener != null) {
                listener.playChannel(channel, catId, chId);
            }
        });
        this.itemContainer.setOnFocusChangeListener((v, hasFocus) -> {
            if (adapter != null) {
                adapter.onFocusChanged(v, hasFocus);
            } else if (listener != null) {
                focusDispatcher.onFocusChange(v, hasFocus);
            }
        });
        // A search result (listener set) takes the grid's channel-menu keys as "add to favourites";
        // the grid puts its own key listener here.
        this.itemContainer.setOnKeyListener((v, keyCode, event) -> {
            boolean menuKey = keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BUTTON_X || keyCode == KeyEvent.KEYCODE_PROG_BLUE;
            // Other keys, grid rows (no listener) and unbound rows return false, so the key goes
            // on to other handlers.
            if (!menuKey || listener == null || channel == null) {
                return false;
            }
            // Only the down event toggles, but the up event is consumed too, so one short press
            // toggles once.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                listener.toggleFavorite(channel, chId);
            }
            return true;
        });
        setRootTag(view);
        requestRebind();
    }

    @Override // binding.BindingBase
    public final void executeBindings() {
        Channel channel;
        // dirtyFlags is cleared and channel is read together under the instance lock; the text
        // update then runs outside the lock.
        synchronized (this) {
            this.dirtyFlags = 0L;
            channel = this.channel;
        }
        // A null channel clears the name text.
        this.nameText.setText(channel != null ? channel.getName() : null);
    }

    public final Channel getChannel() {
        return this.channel;
    }

    public final void setChannel(Channel channel) {
        this.channel = channel;
        requestRebind();
    }

    public final void setCatId(int catId) {
        this.catId = catId;
    }

    public final void setChId(int chId) {
        this.chId = chId;
    }

    public final void setListener(ChannelActionListener listener) {
        this.listener = listener;
        // The dispatcher is given the same listener, so focus changes on a search row reach it
        // through FocusChangeDispatcher.
        this.focusDispatcher.setTarget(listener);
    }
}
