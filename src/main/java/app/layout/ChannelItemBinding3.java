package app.layout;

import android.view.View;

/**
 * Search result row of ChannelAdapter2 (R.layout.channel_item).
 */
public final class ChannelItemBinding3 extends ChannelItemBinding {
    public ChannelItemBinding3(View view) {
        super(view);
    }
}
