/*
 * One playable entry: stream URL, optional logo, guide ids, DRM id and request headers, each of
 * which may be null.
 */
package net.obtefen.tv.model

class Channel {
    var name: String? = null
    var logoUrl: String? = null
    var streamUrl: String? = null
    var tvgId: String? = null
    var tvgName: String? = null
    var tvgUrl: String? = null
    var drmId: String? = null
    var userAgent: String? = null
    var referer: String? = null
}
