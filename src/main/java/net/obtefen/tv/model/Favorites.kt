/*
 * The favourites channel list; Playlist.favorites holds the shared instance.
 */
package net.obtefen.tv.model

class Favorites {
    var channels: ArrayList<Channel> = ArrayList()
}
