/*
 * An app release: version number and name, changelog lines and download link.
 */
package net.obtefen.tv.model

class Release {
    var versionCode: Int = 0
    var versionName: String = ""
    var changelog: List<String> = emptyList()
    var downloadUrl: String = ""
}
