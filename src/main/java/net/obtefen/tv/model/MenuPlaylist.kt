package net.obtefen.tv.model

/** A source entry of the panel's user detail, and the menu row that shows it. */
class MenuPlaylist {
    var code: String? = null
    var name: String? = null
    var url: String? = null
    var status: Boolean? = null
    /**
     * Source.sortn is copied from here with !!, so the panel must send it.
     */
    var sortn: Int? = null

    // Filled once the source is loaded; never part of the panel's JSON.
    @Transient
    var playlist: Playlist? = null
}
