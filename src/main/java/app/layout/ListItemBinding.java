package app.layout;

import android.view.View;

/**
 * Grid item of ChannelAdapter (R.layout.item_channel).
 */
public final class ListItemBinding extends ChannelItemBinding {
    public ListItemBinding(View view) {
        super(view);
    }
}
