package app.layout;

import android.view.View;

/**
 * Search result row of SearchResultAdapter (R.layout.channel_item).
 */
public final class ChannelItemBindingImpl extends ChannelItemBinding {
    public ChannelItemBindingImpl(View view) {
        super(view);
    }
}
