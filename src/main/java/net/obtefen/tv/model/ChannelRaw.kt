package net.obtefen.tv.model

/** Scratch fields the parser gathers for one entry before it becomes a [Channel]. */
class ChannelRaw {
    var name: String? = null
    var group: String? = null
    var logoUrl: String? = null
    var tvgId: String? = null
    var tvgName: String? = null
    var tvgUrl: String? = null
    var userAgent: String? = null
    var referer: String? = null
    /**
     * drmType and drmKey are kept separately here; Channel carries only drmId.
     */
    var drmType: String? = null
    var drmKey: String? = null
    var streamUrl: String? = null
}
