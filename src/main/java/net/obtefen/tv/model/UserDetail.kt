/*
 * Decrypted user detail; when encryptPlaylist is true, each playlist URL is decrypted as well.
 */
package net.obtefen.tv.model

class UserDetail {
    var code: String? = null
    var expiredDate: String? = null
    var information: String? = null
    var encryptPlaylist: Boolean? = null
    var playlist: List<MenuPlaylist>? = null
}
