/*
 * One DRM entry of a playlist: id, key and type, each nullable.
 */
package net.obtefen.tv.model

class DrmLicense {
    var id: String? = null
    var key: String? = null
    var type: String? = null
}
