/*
 * The multi-screen channel list; Playlist.multi_screen holds the shared instance.
 */
package net.obtefen.tv.model

class MultiScreen {
    var channels: ArrayList<Channel> = ArrayList()
}
