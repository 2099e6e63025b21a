/*
 * A named channel group; DeviceInfo recognises the favourites row by this list's identity.
 */
package net.obtefen.tv.model

class Category {
    var name: String? = null
    var channels: java.util.ArrayList<Channel>? = null
}
