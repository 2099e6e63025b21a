package net.obtefen.tv.model

/** One playlist source of the activated code; kept as a list under SOURCES_PLAYLIST. */
class Source {
    var id: String = ""
    var name: String = ""
    var path: String = ""
    var active: Boolean = false
    /**
     * Null until set; RootTvApiClient always fills it from the panel.
     */
    var sortn: Int? = null
}
